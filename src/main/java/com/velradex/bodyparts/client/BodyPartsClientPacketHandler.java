/*
 * Receives the scale for one body part of one player and applies it to that player's
 * BodyPartScaleData on the client thread. The buffer holds two longs forming the UUID, an int part
 * ordinal, three floats and an optional long version, so a packet is 36 bytes, or 44 with a
 * version.
 */
package com.velradex.bodyparts.client;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;
import com.velradex.pekhuisyn.network.PekhuiPayloads;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2540;

public class BodyPartsClientPacketHandler {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(PekhuiPayloads.BodyPartsPayload.ID, (payload, context) -> {
            class_2540 buf = new class_2540(Unpooled.wrappedBuffer(payload.data()));
            long msb = buf.readLong();
            long lsb = buf.readLong();
            UUID playerUuid = new UUID(msb, lsb);
            int ordinal = buf.readInt();
            float x = buf.readFloat();
            float y = buf.readFloat();
            float z = buf.readFloat();

            // The version field is optional; -1 means none was sent.
            long incomingVersion = -1L;
            if (buf.readableBytes() >= 8) {
                incomingVersion = buf.readLong();
            }
            final long finalVersion = incomingVersion;

            // Parsing stays on the network thread; the world lookup and the mutation are queued
            // onto the client thread with execute.
            context.client().execute(() -> {
                if (context.client().field_1687 != null) {
                    class_1657 player = context.client().field_1687.method_18470(playerUuid);
                    if (player != null) {
                        // Versions older than the cached one are rejected and equal ones pass:
                        // with 5 cached, an incoming 4 is dropped and 5 is accepted. If the player
                        // isn't in the world, the whole update is dropped, version included.
                        if (finalVersion >= 0 && !BodyPartsSubscriptionState.tryUpdateVersion(playerUuid, finalVersion)) {
                            return;
                        }
                        BodyPartScaleData data = BodyPartScaleData.get(player);
                        // Ordinals past the enum's last value are ignored.
                        if (ordinal < BodyPart.values().length) {
                            BodyPart part = BodyPart.values()[ordinal];
                            data.getScale(part).set(x, y, z);
                        }
                    }
                }
            });
        });
    }
}
