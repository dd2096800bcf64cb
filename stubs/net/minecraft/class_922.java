// Stand-in for Minecraft's LivingEntityRenderer (class_922).
package net.minecraft;

public class class_922<T extends class_1309, M extends class_583<T>> {
    protected final M field_4737;
    private final class_970<T, ?, ?> armor;

    public class_922(M model, class_970<T, ?, ?> armor) {
        this.field_4737 = model;
        this.armor = armor;
    }

    public M method_4038() {
        return field_4737;
    }

    /** Poses the model, draws it, then draws the armor feature. */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Passes zero limb, age and head values; the game derives them from the entity.
        field_4737.method_2819(entity, 0f, 0f, 0f, 0f, 0f);
        field_4737.method_2828(matrices, vertexConsumers.getBuffer("model"), light, 0, -1);
        armor.render(matrices, vertexConsumers, light, entity);
    }
}
