// Stand-in for Minecraft's ArmorFeatureRenderer (class_970): every armor slot is worn.
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> {
    private final A innerModel;
    private final A outerModel;

    public class_970(A innerModel, A outerModel) {
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    public void render(class_4587 matrices, class_4597 vertexConsumers, int light, T entity) {
        method_4169(matrices, vertexConsumers, entity, class_1304.field_6174, light, outerModel);
        method_4169(matrices, vertexConsumers, entity, class_1304.field_6172, light, innerModel);
        method_4169(matrices, vertexConsumers, entity, class_1304.field_6166, light, outerModel);
        method_4169(matrices, vertexConsumers, entity, class_1304.field_6169, light, outerModel);
    }

    /** Draws the parts that the slot covers. */
    private void method_4169(class_4587 matrices, class_4597 vertexConsumers, T entity, class_1304 slot, int light, A model) {
        boolean head = slot == class_1304.field_6169;
        boolean chest = slot == class_1304.field_6174;
        boolean legs = slot == class_1304.field_6172 || slot == class_1304.field_6166;
        model.field_3398.field_3665 = head;
        model.field_3394.field_3665 = head;
        model.field_3391.field_3665 = chest || slot == class_1304.field_6172;
        model.field_3401.field_3665 = chest;
        model.field_27433.field_3665 = chest;
        model.field_3392.field_3665 = legs;
        model.field_3397.field_3665 = legs;
        // Draws without first copying the body model's pose, so the armor parts keep their own
        // pivots; the game copies that pose in before each slot.
        model.method_2828(matrices, vertexConsumers.getBuffer("armor " + slot.method_5923()), light, 0, -1);
    }
}
