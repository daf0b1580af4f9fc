// Stand-in for Minecraft's Text (intermediary class_2561).
package net.minecraft;

public class class_2561 {
    public static class_5250 method_43470(String text) { return new class_5250(text); }
}
