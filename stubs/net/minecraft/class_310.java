// Stand-in for the Minecraft client (intermediary class_310): a window, a player in a world, the loop.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;
    private final class_1041 window = new class_1041();
    public class_437 field_1755;
    public class_746 field_1724 = new class_746();
    public class_638 field_1687 = new class_638();
    public class_315 field_1690 = new class_315();
    public class_327 field_1772 = new class_327();
    /** What the HUD drew in the last frame. */
    public List<String> hud = List.of();
    private double cursorX = Double.NaN, cursorY;
    private String look = "";

    public class_310() {
        instance = this;
        // Only Escape and F1 do anything here, unlike Minecraft's keyboard handler.
        GLFW.glfwSetKeyCallback(window.method_4490(), (w, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_ESCAPE) field_1755 = field_1755 == null ? new class_437() : null;
            if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F1) field_1690.field_1842 ^= true;
        });
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public void run() throws InterruptedException {
        for (long next = System.nanoTime(); !GLFW.glfwWindowShouldClose(window.method_4490()); Thread.sleep(16)) {
            for (; System.nanoTime() - next >= 0; next += 50_000_000) tick();
            frame();
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        String now = String.format("Look: yaw %.2f pitch %.2f", field_1724.yaw, field_1724.pitch);
        if (!now.equals(look)) System.out.println(look = now);
    }

    public void frame() {
        GLFW.glfwPollEvents();
        double[] x = {0}, y = {0};
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        // The raw pixel change goes straight to the player, while Minecraft's mouse handler first
        // scales it by the sensitivity option.
        if (!Double.isNaN(cursorX) && (x[0] != cursorX || y[0] != cursorY)) field_1724.method_5872(x[0] - cursorX, y[0] - cursorY);
        cursorX = x[0];
        cursorY = y[0];
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        if (!context.drawn.equals(hud)) System.out.println("HUD: " + context.drawn);
        hud = context.drawn;
    }
}
