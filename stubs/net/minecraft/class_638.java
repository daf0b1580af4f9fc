// Stand-in for Minecraft's client world (intermediary class_638): the player's world.
package net.minecraft;

public class class_638 {}
