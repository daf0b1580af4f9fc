/*
 * Keeps the enabled flag and the smoothness factor, collects look deltas captured by the
 * interceptor, and hands them back a fraction at a time through takeX and takeY. Each toggle or
 * strength change is written to smoothlook.json in the loader's config directory, which load reads
 * at startup.
 */
package com.example.smoothlook.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class SmoothLookState {
    private SmoothLookState() {}

    private static volatile boolean enabled = false;
    /**
     * Kept within 0 to MAX_SMOOTHNESS by adjustSmoothness and load.
     */
    private static volatile double smoothness = 0.65;

    private static double bufX = 0;
    private static double bufY = 0;

    // Flag to bypass mixin buffering when we apply the virtual look
    public static boolean applying = false;

    public static boolean isEnabled() { return enabled; }

    public static boolean toggle() {
        enabled = !enabled;
        // Dropping leftover movement on disable keeps it from being applied when smoothing is
        // turned back on.
        if (!enabled) {
            bufX = 0;
            bufY = 0;
        }
        save();
        return enabled;
    }

    public static double getSmoothness() { return smoothness; }

    // Max allowed smoothness factor (higher = slower but still applies some movement)
    private static final double MAX_SMOOTHNESS = 0.95;

    public static int getSmoothnessPercent() {
        // Repeated 0.05 steps can leave the value just below a whole percentage, so rounding gives
        // the intended number where a plain cast could come out one lower.
        return (int)Math.round(smoothness * 100.0);
    }

    public static int adjustSmoothness(double delta) {
        smoothness = clamp(smoothness + delta, 0.0, MAX_SMOOTHNESS);
        save();
        return getSmoothnessPercent();
    }

    public static void addBuffer(double dx, double dy) {
        bufX += dx;
        bufY += dy;
    }

    /**
     * The buffer shrinks geometrically, leaving bufX times smoothness^n after n frames; the cap of
     * 0.95 still moves at least 5% each frame, while 0 releases everything at once.
     */
    public static double takeX() {
        double out = bufX * factor();
        bufX -= out;
        return out;
    }

    public static double takeY() {
        double out = bufY * factor();
        bufY -= out;
        return out;
    }

    private static double factor() {
        return 1.0 - smoothness;
    }

    private static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    // ---- Simple persistence ----
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("smoothlook.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final class Saved {
        boolean enabled;
        double smoothness;
    }

    public static void load() {
        try {
            // A missing, empty or unreadable file leaves the defaults in place, since a null
            // result and any exception are ignored.
            if (!Files.exists(CONFIG_PATH)) return;
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                Saved s = GSON.fromJson(r, Saved.class);
                if (s != null) {
                    enabled = s.enabled;
                    smoothness = clamp(s.smoothness, 0.0, MAX_SMOOTHNESS);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Write failures are ignored, so the setting still changes in memory even when it is not
     * persisted.
     */
    private static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Saved s = new Saved();
            s.enabled = enabled;
            s.smoothness = smoothness;
            try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(s, w);
            }
        } catch (Exception ignored) {
        }
    }
}
