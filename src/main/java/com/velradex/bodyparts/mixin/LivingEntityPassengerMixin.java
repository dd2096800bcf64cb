package com.velradex.bodyparts.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lifts a player passenger's riding position when the vehicle is an invisible or marker
 * armor stand, so a sitting player sits higher. Other vehicles are untouched.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityPassengerMixin {

    /**
     * Added to the vanilla riding position in world units; 0.25 raises a seated player a quarter
     * block.
     */
    private static final double SITTING_LIFT = 0.25D;

    @Inject(
            method = "getPassengerRidingPos",
            at = @At("RETURN"),
            cancellable = true
    )
    private void votive$liftPassengerOnMeMount(class_1297 passenger, CallbackInfoReturnable<class_243> cir) {
        // Only player passengers are lifted; other entities riding the same stand keep the vanilla
        // position.
        if (!(passenger instanceof class_1657)) return;
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1531 mount)) return;
        // A stand that is neither method_5767 nor method_6912 returns here unchanged, so ordinary
        // armor stands keep the normal seat height.
        if (!mount.method_5767() && !mount.method_6912()) return;
        // Works from the value already computed at RETURN, so any vanilla x/z placement is kept
        // and only y rises.
        cir.setReturnValue(cir.getReturnValue().method_1031(0.0D, SITTING_LIFT, 0.0D));
    }
}
