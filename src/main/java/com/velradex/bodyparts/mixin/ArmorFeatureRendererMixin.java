/*
 * Resizes the armor model's parts for players before each armor piece is drawn. While the player
 * sneaks, it also shifts some part pivots and puts them back after drawing. The HEAD injection of
 * renderArmor copies per-part scales from the player's BodyPartScaleData onto the armor model,
 * choosing the parts by equipment slot. The TAIL injection undoes only the pivot shifts, using
 * saved values and flags held in fields of this renderer instance. Each shifting HEAD call must be
 * followed by the TAIL call for the same slot before that slot shifts again, or the saved
 * originals are overwritten.
 */
package com.velradex.bodyparts.mixin;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_970;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for ArmorFeatureRenderer to scale armor parts.
 */
@Mixin(class_970.class)
public abstract class ArmorFeatureRendererMixin<T extends class_1309, M extends class_572<T>, A extends class_572<T>> {
    /**
     * Set when the head pivot was shifted at HEAD and cleared at TAIL once the saved pivot X and Y
     * are written back; while false, TAIL leaves the head alone.
     */
    private boolean adjustedHead = false;
    private float originalHeadPivotX = 0f;
    private float originalHeadPivotY = 0f;

    /**
     * Same role for the slot that scales the torso and both arms; the six fields below hold those
     * three parts' pivots from before the shift.
     */
    private boolean adjustedChest = false;
    private float originalBodyPivotX = 0f;
    private float originalBodyPivotY = 0f;
    private float originalRightArmPivotX = 0f;
    private float originalRightArmPivotY = 0f;
    private float originalLeftArmPivotX = 0f;
    private float originalLeftArmPivotY = 0f;

    /**
     * Scales armor model parts at render time based on player body part scales.
     */
    @Inject(method = "renderArmor", at = @At("HEAD"))
    private void scaleArmorModels(class_4587 matrices, class_4597 vertexConsumers, T entity, class_1304 slot, int light, A armorModel, CallbackInfo ci) {
        // Only players carry body part scales; other entities get no changes, and since no flag
        // gets set, restorePivots writes nothing for them either.
        if (!(entity instanceof class_1657)) return;
        BodyPartScaleData data = BodyPartScaleData.get((class_1657) entity);
        if ((Object) armorModel instanceof class_572<?> model) {
            boolean isSneaking = entity.method_5715();
            switch (slot) {
                case field_6169:
                    applyScale(model.field_3398, data.getScale(BodyPart.HEAD));
                    applyScale(model.field_3394, data.getScale(BodyPart.HEAD));
                    // Originals are saved before the shift so TAIL can write back exact values; a
                    // pivot of (0, 0) becomes (0.1, 1) for drawing and returns to (0, 0)
                    // afterwards.
                    if (isSneaking) {
                        this.originalHeadPivotX = model.field_3398.field_3657;
                        this.originalHeadPivotY = model.field_3398.field_3656;

                        model.field_3398.field_3657 += 0.1f;
                        model.field_3398.field_3656 += 1f;

                        this.adjustedHead = true;
                    }
                    break;
                // Torso and both arms get the same shift, but each part's pivot is saved
                // separately because their starting pivots differ.
                case field_6174:
                    // Apply scale for torso, right arm and left arm
                    applyScale(model.field_3391, data.getScale(BodyPart.TORSO));
                    applyScale(model.field_3401, data.getScale(BodyPart.RIGHT_ARM));
                    applyScale(model.field_27433, data.getScale(BodyPart.LEFT_ARM));

                    if (isSneaking) {
                        // Store/apply chest offsets
                        this.originalBodyPivotX = model.field_3391.field_3657;
                        this.originalBodyPivotY = model.field_3391.field_3656;

                        model.field_3391.field_3657 += 0.1f;
                        model.field_3391.field_3656 += 1f;

                        // Store/apply right arm offsets
                        this.originalRightArmPivotX = model.field_3401.field_3657;
                        this.originalRightArmPivotY = model.field_3401.field_3656;

                        model.field_3401.field_3657 += 0.1f;
                        model.field_3401.field_3656 += 1f;

                        // Store/apply left arm offsets
                        this.originalLeftArmPivotX = model.field_27433.field_3657;
                        this.originalLeftArmPivotY = model.field_27433.field_3656;

                        model.field_27433.field_3657 += 0.1f;
                        model.field_27433.field_3656 += 1f;

                        this.adjustedChest = true;
                    }
                    break;
                // Torso and legs are scaled here with no pivot shift, so TAIL has nothing to
                // restore for this slot.
                case field_6172:
                    applyScale(model.field_3391, data.getScale(BodyPart.TORSO));
                    applyScale(model.field_3392, data.getScale(BodyPart.RIGHT_LEG));
                    applyScale(model.field_3397, data.getScale(BodyPart.LEFT_LEG));
                    break;
                // Only the two legs are scaled, again with no sneak offset.
                case field_6166:
                    applyScale(model.field_3392, data.getScale(BodyPart.RIGHT_LEG));
                    applyScale(model.field_3397, data.getScale(BodyPart.LEFT_LEG));
                    break;
            }
        }
    }

    /**
     * Runs after the armor piece is drawn; the slot test keeps one slot's restore from touching
     * parts shifted for another. Scales set at HEAD stay on the model until the next HEAD call
     * writes them again.
     */
    @Inject(method = "renderArmor", at = @At("TAIL"))
    private void restorePivots(class_4587 matrices, class_4597 vertexConsumers, T entity, class_1304 slot, int light, A armorModel, CallbackInfo ci) {
        if (!((Object) armorModel instanceof class_572<?> model)) return;

        if (this.adjustedHead && slot == class_1304.field_6169) {
            model.field_3398.field_3657 = this.originalHeadPivotX;
            model.field_3398.field_3656 = this.originalHeadPivotY;
            this.adjustedHead = false;
        }

        if (this.adjustedChest && slot == class_1304.field_6174) {
            model.field_3391.field_3657 = this.originalBodyPivotX;
            model.field_3391.field_3656 = this.originalBodyPivotY;

            model.field_3401.field_3657 = this.originalRightArmPivotX;
            model.field_3401.field_3656 = this.originalRightArmPivotY;

            model.field_27433.field_3657 = this.originalLeftArmPivotX;
            model.field_27433.field_3656 = this.originalLeftArmPivotY;

            this.adjustedChest = false;
        }
    }

    /**
     * Overwrites the part's three scale fields with the vector's x, y and z instead of
     * multiplying, so repeated calls do not compound.
     */
    private void applyScale(class_630 part, Vector3f scale) {
        part.field_37938 = scale.x();
        part.field_37939 = scale.y();
        part.field_37940 = scale.z();
    }
}
