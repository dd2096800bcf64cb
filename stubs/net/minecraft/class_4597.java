// Stand-in for Minecraft's VertexConsumerProvider (class_4597).
package net.minecraft;

public interface class_4597 {
    /** The consumer that a layer (the model, or an armor slot) is drawn into. */
    class_4588 getBuffer(String layer);
}
