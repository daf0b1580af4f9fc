// Stand-in for Minecraft's client world (intermediary class_638): the world the player stands in.
package net.minecraft;

public class class_638 {}
