// Stand-in for Minecraft's Entity (intermediary class_1297): only its look direction, in degrees.
package net.minecraft;

public class class_1297 {
    public double yaw, pitch;

    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        yaw += cursorDeltaX * 0.15;
        pitch = Math.max(-90, Math.min(90, pitch + cursorDeltaY * 0.15));
    }
}
