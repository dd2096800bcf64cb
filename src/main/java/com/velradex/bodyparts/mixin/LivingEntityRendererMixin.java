/*
 * Wraps each call of the renderer's render method in three hooks. At HEAD the entity is stored in
 * RenderingPlayer.CURRENT, but only when it is a player. Right after the model's setAngles, the
 * torso scale goes to LivingEntityRendererFunc. At RETURN, CURRENT is emptied. The pivot hook sits
 * after setAngles so it works on the pose that setAngles has just written. The RETURN hook checks
 * no entity type, so a non-player render still clears whatever is stored.
 */
package com.velradex.bodyparts.mixin;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;
import com.velradex.bodyparts.client.RenderingPlayer;
import com.velradex.bodyparts.functions.LivingEntityRendererFunc;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_922;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for LivingEntityRenderer: tells ModelMixin which player is rendered, and moves the player
 * model's pivots by the torso scale once setAngles has posed it.
 */
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {
    /**
     * All three injections share this one descriptor, so they all hook the same render overload.
     */
    private static final String RENDER = "render(Lnet/minecraft/entity/LivingEntity;FFLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V";

    @Inject(method = RENDER, at = @At("HEAD"))
    private void setRenderingPlayer(class_1309 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (entity instanceof class_1657 player) {
            RenderingPlayer.CURRENT.set(player);
        }
    }

    @Inject(method = RENDER, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/entity/model/EntityModel;setAngles(Lnet/minecraft/entity/Entity;FFFFF)V", shift = At.Shift.AFTER))
    @SuppressWarnings("unchecked")
    private void adjustPlayerPivots(class_1309 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Acts only when the model that method_4038 returns is a player model and the entity is a
        // player. The cast goes through Object because Java does not see this mixin class as a
        // class_922.
        if (((class_922<?, ?>) (Object) this).method_4038() instanceof class_591<?> model && entity instanceof class_1657 player) {
            Vector3f torso = BodyPartScaleData.get(player).getScale(BodyPart.TORSO);
            // The torso's x and y drive two separate pivot adjustments; its z is not used for
            // pivots.
            LivingEntityRendererFunc.adjustPivotsX(player, (class_591<class_1657>) model, torso.x());
            LivingEntityRendererFunc.adjustPivotsY(player, (class_591<class_1657>) model, torso.y());
        }
    }

    @Inject(method = RENDER, at = @At("RETURN"))
    private void clearRenderingPlayer(CallbackInfo ci) {
        RenderingPlayer.CURRENT.remove();
    }
}
