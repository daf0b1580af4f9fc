// Stand-in for Minecraft's DrawContext (intermediary class_332): records instead of drawing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Records the fill as text; Minecraft's DrawContext draws it.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
    }
}
