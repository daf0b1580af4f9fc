// Stand-in for Minecraft's Window (intermediary class_1041): a real GLFW window with no OpenGL context.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private final long handle;

    public class_1041() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("no display");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(854, 480, "SmoothLook", 0, 0);
    }

    public long method_4490() { return handle; }
}
