// Stand-in for Minecraft's Formatting (intermediary class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060, field_1061, field_1075;

    @Override
    public String toString() { return new String[] {"green", "red", "aqua"}[ordinal()]; }
}
