// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): only handed to listeners.
package net.minecraft;

public class class_634 {
}
