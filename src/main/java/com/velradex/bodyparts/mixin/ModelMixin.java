/*
 * Before a player-style model is drawn, resizes each body part and its overlay from the scales
 * stored for the player currently being rendered. Unless that player sneaks, it then recomputes
 * part pivots so the resized parts stay joined. The player comes from RenderingPlayer.CURRENT,
 * which the caller must set around the draw; with no player set, or a model of another type,
 * rendering goes on unchanged. Pivots are built bottom-up: legs from the ground, torso from the
 * hips, head and arms from the torso top, and horizontal spacing from torso width.
 */
package com.velradex.bodyparts.mixin;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;
import com.velradex.bodyparts.client.RenderingPlayer;

import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4592;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for Model to scale body parts of the player model.
 */
@Mixin(class_4592.class)
public abstract class ModelMixin {
    /**
     * Scales body parts before rendering based on player body part scales.
     */
    @Inject(method = "render(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumer;III)V", at = @At("HEAD"))
    private void applyBodyPartsBeforeRender(class_4587 matrices, class_4588 vc, int light, int overlay, int color, CallbackInfo ci) {
        // Every Model render passes through here, so this check limits the changes to class_591
        // instances.
        if (!((Object) this instanceof class_591<?> model)) {
            return;
        }
        // A null value means no player is being drawn through this path, so the parts keep
        // whatever state they already had.
        class_1657 player = RenderingPlayer.CURRENT.get();
        if (player == null) return;

        BodyPartScaleData data = BodyPartScaleData.get(player);

        Vector3f headS = data.getScale(BodyPart.HEAD);
        Vector3f bodyS = data.getScale(BodyPart.TORSO);
        Vector3f rArmS = data.getScale(BodyPart.RIGHT_ARM);
        Vector3f lArmS = data.getScale(BodyPart.LEFT_ARM);
        Vector3f rLegS = data.getScale(BodyPart.RIGHT_LEG);
        Vector3f lLegS = data.getScale(BodyPart.LEFT_LEG);

        // Apply scale to parts (both base and overlay)
        applyScale(model.field_3398, headS);
        // Each base part and its overlay get the same vector so the overlay stays the same size as
        // the part beneath it.
        applyScale(model.field_3394, headS);
        applyScale(model.field_3391, bodyS);
        applyScale(model.field_3483, bodyS);
        applyScale(model.field_3401, rArmS);
        applyScale(model.field_3486, rArmS);
        applyScale(model.field_27433, lArmS);
        applyScale(model.field_3484, lArmS);
        applyScale(model.field_3392, rLegS);
        applyScale(model.field_3479, rLegS);
        applyScale(model.field_3397, lLegS);
        applyScale(model.field_3482, lLegS);

        // Pivots are left untouched while sneaking
        if (player.method_18276()) return;

        // Only y scales feed vertical pivots and only torso x feeds horizontal spacing; no z scale
        // moves any pivot.
        float bodyX = bodyS.x();
        float bodyY = bodyS.y();

        float lLy = lLegS.y();
        float rLy = rLegS.y();
        float lAy = lArmS.y();
        float rAy = rArmS.y();

        // 1) Legs: keep feet planted at y=24 in the world
        float leftLegPivot = 24f - 12f * lLy;
        // A 12-unit leg scaled by y hangs from its pivot, so pivot = 24 - 12*y: y = 1 gives 12 and
        // y = 1.5 gives 6, keeping the foot at 24.
        float rightLegPivot = 24f - 12f * rLy;
        model.field_3397.field_3656 = leftLegPivot;
        model.field_3482.field_3656 = leftLegPivot;
        model.field_3392.field_3656 = rightLegPivot;
        model.field_3479.field_3656 = rightLegPivot;

        // 2) Torso & head: torso sits on top of the legs, head pivots at the torso's top
        float hipBase = (leftLegPivot + rightLegPivot) * 0.5f;
        // With unequal legs the torso rests on the mean of the two leg tops; leg pivots 12 and 6
        // give a hip base of 9, and a torso y of 1 then puts bodyPivot at -3.
        float bodyPivot = hipBase - 12f * bodyY;
        model.field_3391.field_3656 = bodyPivot;
        model.field_3483.field_3656 = bodyPivot;
        // The head shares the torso pivot, so a taller torso carries the head up with it.
        model.field_3398.field_3656 = bodyPivot;
        model.field_3394.field_3656 = bodyPivot;

        // 3) Arms: pivot below the torso's top, offset by arm scale
        float leftArmPivot = bodyPivot + 2f * lAy;
        // With bodyPivot 0 and arm y 1, the arm pivots at 2; each extra unit of arm scale moves it
        // down 2 more.
        float rightArmPivot = bodyPivot + 2f * rAy;
        model.field_3401.field_3656 = rightArmPivot;
        model.field_3486.field_3656 = rightArmPivot;
        model.field_27433.field_3656 = leftArmPivot;
        model.field_3484.field_3656 = leftArmPivot;

        // 4) Horizontal placement: spread limbs with torso width
        float legOffset = 1.9f * bodyX;
        // Right-side parts take the negative offset and left-side parts the positive one; torso x
        // 1 gives legs at ±1.9, and torso x 1.2 gives ±2.28.
        model.field_3392.field_3657 = -legOffset;
        model.field_3479.field_3657 = -legOffset;
        model.field_3397.field_3657 = legOffset;
        model.field_3482.field_3657 = legOffset;

        // Arms use the wider factor 5, so torso x 1.2 places them at ±6.
        float armOffset = 5f * bodyX;
        model.field_3401.field_3657 = -armOffset;
        model.field_3486.field_3657 = -armOffset;
        model.field_27433.field_3657 = armOffset;
        model.field_3484.field_3657 = armOffset;
    }

    /**
     * Assigns the three scale fields directly, so each render replaces the previous scale rather
     * than stacking on it.
     */
    private static void applyScale(class_630 part, Vector3f scale) {
        part.field_37938 = scale.x;
        part.field_37939 = scale.y;
        part.field_37940 = scale.z;
    }
}
