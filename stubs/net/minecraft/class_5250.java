// Stand-in for Minecraft's MutableText (intermediary class_5250): a coloured part shows as [colour text].
package net.minecraft;

public class class_5250 extends class_2561 {
    private String text;

    class_5250(String text) { this.text = text; }

    public class_5250 method_10852(class_2561 text) {
        this.text += text;
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        text = "[" + formatting + " " + text + "]";
        return this;
    }

    @Override
    public String toString() { return text; }
}
