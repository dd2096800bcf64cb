// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): not the game's code, only handed to listeners.
package net.minecraft;

public class class_634 {
}
