// Stand-in for Minecraft's PlayerEntityModel (class_591).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3483 = new class_630("jacket");
    public final class_630 field_3486 = new class_630("right_sleeve");
    public final class_630 field_3484 = new class_630("left_sleeve");
    public final class_630 field_3479 = new class_630("right_pants");
    public final class_630 field_3482 = new class_630("left_pants");

    /** The overlays follow the parts that they cover. */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_2819(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3483.copyTransform(field_3391);
        field_3486.copyTransform(field_3401);
        field_3484.copyTransform(field_27433);
        field_3479.copyTransform(field_3392);
        field_3482.copyTransform(field_3397);
    }

    @Override
    protected List<class_630> parts() {
        List<class_630> parts = new ArrayList<>(super.parts());
        parts.addAll(List.of(field_3483, field_3486, field_3484, field_3479, field_3482));
        return parts;
    }
}
