/*
 * Runs the mod end to end: Launcher starts it once for all tests, and an AWT Robot presses real
 * keys into the GLFW window. Every test rewrites the config and reloads the shared
 * SmoothLookState. Key presses are acted on only inside client.tick(), so the helpers wait for
 * GLFW to report the key state and then tick. Results are read from the player's last overlay
 * message, the HUD strings recorded in a frame, the player's yaw and the saved file.
 */
package com.example.smoothlook;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.example.smoothlook.client.SmoothLookState;
import host.Launcher;
import java.awt.Robot;
import java.nio.file.*;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.*;

/** Starts the mod as the program does and types into its window; target/ is the game directory. */
class SmoothLookTest {
    static final Path CONFIG = Path.of("config/smoothlook.json");
    static Robot robot;
    static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        robot = new Robot();
        robot.mouseMove(400, 200); // keys go to the window under the pointer
        Files.createDirectories(CONFIG.getParent());
        // Written before the client starts so the startup read sees it; a smoothness of 3 is out
        // of range.
        Files.writeString(CONFIG, "{\"enabled\": true, \"smoothness\": 3}");
        client = Launcher.start();
        assertTrue(SmoothLookState.isEnabled()); // read at start, smoothness held to 95%
        assertEquals(95, SmoothLookState.getSmoothnessPercent());
    }

    static void settings(String json) throws Exception {
        // Reloading after each write makes the shared state match the file, and later toggles save
        // over it.
        Files.writeString(CONFIG, json);
        SmoothLookState.load();
    }

    /** AWT and GLFW share the codes of K, [ and ]. */
    static String hold(int key, Runnable whileDown) {
        // Waiting for the press lets ticks inside whileDown see the key down; the return is
        // whatever overlay message came last, which may be from an earlier step if nothing new was
        // sent.
        robot.keyPress(key);
        await(key, GLFW_PRESS);
        whileDown.run();
        robot.keyRelease(key);
        await(key, GLFW_RELEASE);
        client.tick();
        return client.field_1724.last;
    }

    static void await(int key, int state) {
        // Pumps events for up to 300 waits of 0.01 s, about 3 s, and returns quietly on timeout,
        // leaving a later assertion to fail.
        for (int i = 0; i < 300 && glfwGetKey(client.method_22683().method_4490(), key) != state; i++) glfwWaitEventsTimeout(0.01);
    }

    static String press(int key) { return hold(key, client::tick); }

    @Test
    void kTogglesAndSaves() throws Exception {
        settings("{\"smoothness\": 0.65}");
        // The file sets no enabled value, and this press turns the mod on, showing 0.65 as 65%.
        assertEquals("Overlay: Mouse smoothing: [green On 65%]", press('K'));
        assertTrue(Files.readString(CONFIG).contains("\"enabled\": true"));
        assertEquals("Overlay: Mouse smoothing: [red Off]", press('K'));
        assertTrue(Files.readString(CONFIG).contains("\"enabled\": false"));
    }

    @Test
    void bracketsStepFivePointsWithinLimits() throws Exception {
        settings("{\"smoothness\": 0.65}");
        // 65 − 5 gives 60; at 95 a step up stays at 95, and with no smoothness in the file a step
        // down shows 0%.
        assertEquals("Overlay: Smoothing strength: [aqua 60%]", press('['));
        settings("{\"smoothness\": 0.95}");
        assertEquals("Overlay: Smoothing strength: [aqua 95%]", press(']'));
        settings("{}");
        assertEquals("Overlay: Smoothing strength: [aqua 0%]", press('['));
    }

    @Test
    void lookIsBufferedAndDrainedEachFrameWhileOn() throws Exception {
        settings("{\"enabled\": true, \"smoothness\": 0.6}");
        class_746 player = client.field_1724;
        double yaw = player.yaw;
        player.method_5872(100, 0);
        assertEquals(yaw, player.yaw);
        client.frame();
        // Smoothness 0.6 lets 40% of the 100 buffered units through in a frame: 40 units at 0.15
        // degrees each is 6 degrees.
        assertEquals(yaw + 40 * 0.15, player.yaw, 1e-9);
        client.frame();
        // The second frame takes 40% of the remaining 60, which is 24 units, for 64 in all.
        assertEquals(yaw + 64 * 0.15, player.yaw, 1e-9);
        class_1297 other = new class_1297();
        other.method_5872(100, 0);
        assertEquals(15, other.yaw, 1e-9); // another entity turns at once
        press('K'); // off
        player.method_5872(100, 0);
        // While off, the 100 units turn the player at once: 64 + 100 = 164.
        assertEquals(yaw + 164 * 0.15, player.yaw, 1e-9);
        press('K'); // on: the 36 units left before were dropped
        client.frame();
        assertEquals(yaw + 164 * 0.15, player.yaw, 1e-9);
    }

    @Test
    void badgeOnlyWhileOnAndHudShown() throws Exception {
        settings("{\"enabled\": true, \"smoothness\": 0.65}");
        client.frame();
        // "Smooth 65%" is 10 characters, 60 px with class_327, so the box around text at x 10 ends
        // at 10 + 60 + 4 = 74.
        assertEquals(List.of("fill 6,6 to 74,23 #90000000", "text \"Smooth 65%\" at 10,10 #FF77DDFF"), client.hud);
        client.field_1690.field_1842 = true;
        client.frame();
        assertEquals(List.of(), client.hud);
        client.field_1690.field_1842 = false;
        settings("{}");
        client.frame();
        assertEquals(List.of(), client.hud);
    }

    @Test
    void brokenOrMissingFileKeepsValues() throws Exception {
        settings("{\"enabled\": true, \"smoothness\": 0.95}");
        // Neither the unparsable text nor the deleted file changes the on state and 95% read just
        // before.
        settings("{broken");
        Files.delete(CONFIG);
        SmoothLookState.load();
        assertTrue(SmoothLookState.isEnabled());
        assertEquals(95, SmoothLookState.getSmoothnessPercent());
    }

    @Test
    void heldKeyActsOnceAndNotUnderAScreen() throws Exception {
        settings("{}");
        // With the key held, a tick under an open screen leaves the state as it was; the state
        // first reads on in the second pass, after the ticks with no screen.
        hold('K', () -> {
            for (int i = 0; i < 2; i++) {
                client.field_1755 = new class_437();
                client.tick();
                assertEquals(i == 1, SmoothLookState.isEnabled());
                client.field_1755 = null;
                client.tick();
                client.tick();
            }
        });
        assertFalse(SmoothLookState.isEnabled());
    }
}
