/*
 * Repositions player model parts when the torso is scaled. adjustPivotsX scales arms and sleeves
 * from their current field_3657, but it sets legs and pants to absolute values. adjustPivotsY
 * moves every part above the legs by the torso's height change in field_3656, and it shifts legs
 * and pants along field_3655 when method_18276 is true. Both methods leave the model untouched at
 * a scale of exactly 1.
 */
package com.velradex.bodyparts.functions;

import net.minecraft.class_1309;
import net.minecraft.class_591;
import net.minecraft.class_630;

public final class LivingEntityRendererFunc {


    public static <T extends class_1309> void adjustPivotsX(
        T livingEntity,
        class_591<T> playerEntityModel,
        float torsoScaleX
    ) {
        var rightArm = playerEntityModel.field_3401;
        var leftArm = playerEntityModel.field_27433;
        var rightSleeve = playerEntityModel.field_3486;
        var leftSleeve = playerEntityModel.field_3484;
        var rightLeg = playerEntityModel.field_3392;
        var leftLeg = playerEntityModel.field_3397;
        var rightPants = playerEntityModel.field_3479;
        var leftPants = playerEntityModel.field_3482;

        if (torsoScaleX != 1) {
            float standardArmHorizontalOffset = 0.75f;
            float standardArmAdjustment = -0.75f;
            // Equals (x + 0.75) * s - 0.75, which scales the distance from -0.75: at s = 2, an arm
            // at -5 moves to -9.25.
            rightArm.field_3657 = rightArm.field_3657 * torsoScaleX + standardArmHorizontalOffset * torsoScaleX + standardArmAdjustment;
            rightSleeve.field_3657 = rightSleeve.field_3657 * torsoScaleX + standardArmHorizontalOffset * torsoScaleX + standardArmAdjustment;
            // Mirror of the right side, (x - 0.75) * s + 0.75: at s = 2, an arm at 5 moves to
            // 9.25.
            leftArm.field_3657 = leftArm.field_3657 * torsoScaleX - standardArmHorizontalOffset * torsoScaleX - standardArmAdjustment;
            leftSleeve.field_3657 = leftSleeve.field_3657 * torsoScaleX - standardArmHorizontalOffset * torsoScaleX - standardArmAdjustment;

            float standardLegHorizontalOffset = 2F;
            float legAdjustment = 0.1f;
            // Legs are overwritten rather than scaled, so their prior value is discarded: at s =
            // 1.5, the right leg goes to -2.9 and the left to 2.9.
            rightLeg.field_3657 = -standardLegHorizontalOffset * torsoScaleX + legAdjustment;
            leftLeg.field_3657 = standardLegHorizontalOffset * torsoScaleX - legAdjustment;

            rightPants.field_3657 = -standardLegHorizontalOffset * torsoScaleX + legAdjustment;
            leftPants.field_3657 = standardLegHorizontalOffset * torsoScaleX - legAdjustment;
        }
    }

    public static <T extends class_1309> void adjustPivotsY(
        T livingEntity,
        class_591<T> playerEntityModel,
        float torsoScaleY
    ) {
        var rightArm = playerEntityModel.field_3401;
        var leftArm = playerEntityModel.field_27433;
        var rightSleeve = playerEntityModel.field_3486;
        var leftSleeve = playerEntityModel.field_3484;
        var head = playerEntityModel.field_3398;
        var hat = playerEntityModel.field_3394;
        var body = playerEntityModel.field_3391;
        var jacket = playerEntityModel.field_3483;
        var rightLeg = playerEntityModel.field_3392;
        var leftLeg = playerEntityModel.field_3397;
        var rightPants = playerEntityModel.field_3479;
        var leftPants = playerEntityModel.field_3482;

        if (torsoScaleY != 1) {

            // Uses a height of 12 below 1 and 11 above, and deltaY = (s - 1) * height. At s = 1.5,
            // deltaY is 5.5 and deltaZ is 3.3; at s = 0.5, deltaY is -6 and deltaZ is -3.
            float standardTorsoHeight = torsoScaleY <= 1 ? 12f : 11f;
            float deltaY = (torsoScaleY - 1) * standardTorsoHeight;

            float deltaZ = (torsoScaleY - 1) * standardTorsoHeight * (torsoScaleY <= 1 ? 0.5f : 0.6f);

            // The torso, head and arms all shift by the same deltaY, while the legs keep their
            // field_3656.
            body.field_3656 -= deltaY;
            jacket.field_3656 -= deltaY;

            head.field_3656 -= deltaY;
            hat.field_3656 -= deltaY;

            rightArm.field_3656 -= deltaY;
            rightSleeve.field_3656 -= deltaY;
            leftArm.field_3656 -= deltaY;
            leftSleeve.field_3656 -= deltaY;

            if (livingEntity.method_18276()) {
                rightLeg.field_3655 += deltaZ;
                leftLeg.field_3655 += deltaZ;
                rightPants.field_3655 += deltaZ;
                leftPants.field_3655 += deltaZ;
            }
        }
    }
}
