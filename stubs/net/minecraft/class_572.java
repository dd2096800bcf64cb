// Stand-in for Minecraft's BipedEntityModel (class_572).
package net.minecraft;

import java.util.List;

public class class_572<T extends class_1309> extends class_4592<T> {
    public final class_630 field_3398 = new class_630("head");
    public final class_630 field_3394 = new class_630("hat");
    public final class_630 field_3391 = new class_630("body");
    public final class_630 field_3401 = new class_630("right_arm");
    public final class_630 field_27433 = new class_630("left_arm");
    public final class_630 field_3392 = new class_630("right_leg");
    public final class_630 field_3397 = new class_630("left_leg");

    /** Puts the parts' pivots in the standing or the sneaking pose. */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Reads only the sneaking flag and sets no rotations, unlike the game, which turns limbs
        // and head from the other arguments.
        boolean sneaking = entity.method_18276();
        field_3398.setPivot(0f, sneaking ? 4.2f : 0f, 0f);
        field_3394.copyTransform(field_3398);
        field_3391.setPivot(0f, sneaking ? 3.2f : 0f, 0f);
        field_3401.setPivot(-5f, sneaking ? 5.2f : 2f, 0f);
        field_27433.setPivot(5f, sneaking ? 5.2f : 2f, 0f);
        field_3392.setPivot(-1.9f, sneaking ? 12.2f : 12f, sneaking ? 4f : 0f);
        field_3397.setPivot(1.9f, sneaking ? 12.2f : 12f, sneaking ? 4f : 0f);
    }

    @Override
    protected List<class_630> parts() {
        return List.of(field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397);
    }
}
