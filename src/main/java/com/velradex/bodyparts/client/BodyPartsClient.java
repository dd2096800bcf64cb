/*
 * Client entry point that registers the scale receiver, then ties subscriptions to connection and
 * entity events. The local player is subscribed on join through that event's sender, and other
 * player entities are subscribed as they load. All tracking is reset on disconnect so the next
 * session subscribes again.
 */
package com.velradex.bodyparts.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;
import net.minecraft.class_742;

public class BodyPartsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BodyPartsClientPacketHandler.register();
        registerSubscriptionHooks();
    }

    private void registerSubscriptionHooks() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            if (client.field_1724 != null) {
                BodyPartsSubscriptionState.subscribeViaSender(sender, client.field_1724.method_5667());
            }
        });

        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_742) {
                class_310 client = class_310.method_1551();
                // The local player is skipped here because the join hook covers it; repeated loads
                // do no harm, since subscribe sends only once per UUID.
                if (client.field_1724 != null && !entity.method_5667().equals(client.field_1724.method_5667())) {
                    BodyPartsSubscriptionState.subscribe(entity.method_5667());
                }
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> BodyPartsSubscriptionState.reset());
    }
}
