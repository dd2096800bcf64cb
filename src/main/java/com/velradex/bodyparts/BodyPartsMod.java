/*
 * Common entry point with an empty initializer, holding the mod id and a static class_1309 slot.
 */
package com.velradex.bodyparts;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1309;

public class BodyPartsMod implements ModInitializer {
    public static final String MOD_ID = "bodyparts";

    public static class_1309 livingEntity;

    @Override
    public void onInitialize() {
    }
}
