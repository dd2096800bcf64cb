// Stand-in for Minecraft's MatrixStack (intermediary class_4587): not the game's code; nothing is transformed here.
package net.minecraft;

public class class_4587 {
}
