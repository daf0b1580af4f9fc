// Stand-in for Minecraft's client player (intermediary class_746): prints the messages it is sent.
package net.minecraft;

public class class_746 extends class_1297 {
    /** The last message, as printed. */
    public String last;

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(last = (overlay ? "Overlay: " : "Chat: ") + message);
    }
}
