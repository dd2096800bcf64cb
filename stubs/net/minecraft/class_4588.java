// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): not the game's code; takes whole parts, not vertices.
package net.minecraft;

public interface class_4588 {
    void draw(class_630 part);
}
