// Stand-in for Minecraft's Screen (intermediary class_437): a plain open screen.
package net.minecraft;

public class class_437 {}
