/*
 * Turns key presses into toggle and strength changes on each client tick, and on each HUD frame
 * releases part of the look movement buffered in SmoothLookState to the player through
 * method_5872. That call runs with SmoothLookState.applying set so the buffering interceptor lets
 * it through, and the strength label is drawn after it.
 */
package com.example.smoothlook.client;

import com.example.smoothlook.SmoothLook;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

public class SmoothLookClient implements ClientModInitializer {
    private static final int TOGGLE_KEY = GLFW.GLFW_KEY_K;
    private static final int DECREASE_KEY = GLFW.GLFW_KEY_LEFT_BRACKET; // [
    private static final int INCREASE_KEY = GLFW.GLFW_KEY_RIGHT_BRACKET; // ]
    /**
     * One press moves smoothness by 0.05, shown as five percentage points, for example 65% to 70%.
     */
    private static final double STEP = 0.05;
    private static boolean stickyKeysSet = false;
    /**
     * Key states from the previous tick; an action fires only on a change from false to true.
     */
    private static boolean toggleWasDown = false;
    private static boolean decreaseWasDown = false;
    private static boolean increaseWasDown = false;

    @Override
    public void onInitializeClient() {
        // Loading before the handlers are registered lets the first tick and frame see the saved
        // enabled flag and strength.
        SmoothLookState.load();
        ClientTickEvents.END_CLIENT_TICK.register(SmoothLookClient::onClientTick);
        HudRenderCallback.EVENT.register(SmoothLookClient::onHudRender);
    }

    private static void onClientTick(class_310 client) {
        try {
        // Nothing can be queried until method_22683() returns a value, because its handle feeds
        // every GLFW call below.
        if (client == null || client.method_22683() == null) return;
        long handle = client.method_22683().method_4490();

        // Enable sticky keys once so we always see PRESS even if quickly tapped
        if (!stickyKeysSet) {
            GLFW.glfwSetInputMode(handle, GLFW.GLFW_STICKY_KEYS, GLFW.GLFW_TRUE);
            stickyKeysSet = true;
        }

        // Ignore while any screen is open
        if (client.field_1755 != null) {
            // Clearing the flags means a key still held when the screen closes counts as a new
            // press on the next tick.
            toggleWasDown = decreaseWasDown = increaseWasDown = false;
            return;
        }

        // Edge-detect toggle
        boolean toggleDown = GLFW.glfwGetKey(handle, TOGGLE_KEY) == GLFW.GLFW_PRESS;
        if (toggleDown && !toggleWasDown) {
            boolean on = SmoothLookState.toggle();
            sendStatus(client, on
                    ? class_2561.method_43470("Mouse smoothing: ").method_10852(class_2561.method_43470("On " + SmoothLookState.getSmoothnessPercent() + "%").method_27692(class_124.field_1060))
                    : class_2561.method_43470("Mouse smoothing: ").method_10852(class_2561.method_43470("Off").method_27692(class_124.field_1061)));
        }
        // Stored after the check, so holding the key fires the toggle once rather than every tick.
        toggleWasDown = toggleDown;

        // Edge-detect smoothness decrease ([ key)
        boolean decreaseDown = GLFW.glfwGetKey(handle, DECREASE_KEY) == GLFW.GLFW_PRESS;
        if (decreaseDown && !decreaseWasDown) {
            // The value is clamped, so at 0% a further press still reports 0% and writes the
            // config again.
            int pct = SmoothLookState.adjustSmoothness(-STEP);
            sendStatus(client, smoothnessMessage(pct));
        }
        decreaseWasDown = decreaseDown;

        // Edge-detect smoothness increase (] key)
        boolean increaseDown = GLFW.glfwGetKey(handle, INCREASE_KEY) == GLFW.GLFW_PRESS;
        if (increaseDown && !increaseWasDown) {
            int pct = SmoothLookState.adjustSmoothness(STEP);
            sendStatus(client, smoothnessMessage(pct));
        }
        increaseWasDown = increaseDown;
        } catch (Throwable t) {
            SmoothLook.LOGGER.error("SmoothLook tick failed", t);
        }
    }

    private static class_2561 smoothnessMessage(int pct) {
        return class_2561.method_43470("Smoothing strength: ")
                .method_10852(class_2561.method_43470(pct + "%").method_27692(class_124.field_1075));
    }

    private static void sendStatus(class_310 client, class_2561 msg) {
        if (client.field_1724 != null) {
            // overlay=true shows the message above the hotbar instead of in chat
            client.field_1724.method_7353(msg, true);
        }
    }

    /**
     * Runs once per frame, so the release rate follows the frame rate: each frame applies the
     * fraction 1 - smoothness of whatever is still buffered.
     */
    private static void onHudRender(class_332 context, class_9779 tickCounter) {
        try {
        if (!SmoothLookState.isEnabled()) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1687 == null) return;

        // Apply a fraction of the buffered movement this frame
        double ax = SmoothLookState.takeX();
        double ay = SmoothLookState.takeY();
        if (ax != 0 || ay != 0) {
            // Without this flag the interceptor would buffer this call again; the finally block
            // clears the flag even if the call throws.
            SmoothLookState.applying = true;
            try {
                client.field_1724.method_5872(ax, ay);
            } finally {
                SmoothLookState.applying = false;
            }
        }

        // HUD overlay
        if (client.field_1690 != null && client.field_1690.field_1842) return;
        String text = "Smooth " + SmoothLookState.getSmoothnessPercent() + "%";
        int textW = client.field_1772.method_1727(text);
        int pad = 4;
        int x = 6, y = 6;
        // For text 50 pixels wide the box is 58 by 17, drawn from (6,6).
        int w = textW + pad * 2;
        int h = 9 + pad * 2;
        context.method_25294(x, y, x + w, y + h, 0x90000000);
        context.method_27535(client.field_1772, class_2561.method_43470(text), x + pad, y + pad, 0xFF77DDFF);
        } catch (Throwable t) {
            SmoothLook.LOGGER.error("SmoothLook HUD render failed", t);
        }
    }
}
