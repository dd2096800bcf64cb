// Stand-in for Minecraft's VertexConsumer (class_4588): takes whole parts, not vertices.
package net.minecraft;

public interface class_4588 {
    void draw(class_630 part);
}
