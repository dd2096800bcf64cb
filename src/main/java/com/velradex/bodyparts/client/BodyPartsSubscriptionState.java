package com.velradex.bodyparts.client;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_8710;

/**
 * Manages client-side subscription tracking so we don't spam
 * subscribe packets every time an entity reloads.
 *
 * Strategy:
 *   - Subscribe a player the FIRST time we see them.
 *   - On world join, subscribe the local player.
 *   - Incoming data carrying an older version than the cached one is ignored.
 *   - On disconnect: reset everything so server data is re-fetched fresh.
 */
public final class BodyPartsSubscriptionState {

    /**
     * Concurrent collections because the subscribe calls and packet handling may run on different
     * threads.
     */
    private static final Set<UUID> subscribed = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, Long> versions = new ConcurrentHashMap<>();

    private static volatile Constructor<?> subscribePayloadCtor;

    private BodyPartsSubscriptionState() {}

    private static class_8710 buildSubscribePayload(byte[] bytes)
            throws Exception {
        // Double-checked lookup: the volatile field makes the constructor cached once by
        // reflection visible to all threads.
        Constructor<?> ctor = subscribePayloadCtor;
        if (ctor == null) {
            synchronized (BodyPartsSubscriptionState.class) {
                ctor = subscribePayloadCtor;
                if (ctor == null) {
                    Class<?> cls = Class.forName(
                        "com.velradex.skinchanger.network.RawBytePayloads" +
                        "$SubscribeChannelPayload"
                    );
                    ctor = cls.getConstructor(byte[].class);
                    subscribePayloadCtor = ctor;
                }
            }
        }
        // The cast to Object passes the array as one argument instead of spreading it as varargs.
        return (class_8710) ctor.newInstance((Object) bytes);
    }

    /**
     * Subscribes to player data on first entity load.
     * Safe to call multiple times — only subscribes once per UUID per
     * session.
     */
    public static void subscribe(UUID targetUuid) {
        // add returns false for UUIDs already seen, so each UUID is sent at most once until reset.
        if (subscribed.add(targetUuid)) {
            sendSubscribe(targetUuid, 0L);
        }
    }

    /**
     * Subscribes immediately from the JOIN event with the proper PacketSender.
     */
    public static void subscribeViaSender(
        PacketSender sender,
        UUID targetUuid
    ) {
        // Shares the subscribed set with subscribe, so a later entity load for this UUID sends
        // nothing.
        if (!subscribed.add(targetUuid)) return;
        try {
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            // Payload: UTF command, UTF UUID string, then the known version (always 0 here).
            out.writeUTF("subscribe_player");
            out.writeUTF(targetUuid.toString());
            out.writeLong(0L);
            sender.sendPacket(buildSubscribePayload(bytes.toByteArray()));
        } catch (Throwable ignored) {
        }
    }

    public static long getVersion(UUID uuid) {
        // Unknown UUIDs report 0.
        return versions.getOrDefault(uuid, 0L);
    }

    public static boolean tryUpdateVersion(UUID uuid, long incoming) {
        Long cached = versions.get(uuid);
        // Example: cached 5, incoming 4 is rejected; incoming 5 or 7 replaces it.
        if (cached != null && incoming < cached) return false;
        versions.put(uuid, incoming);
        return true;
    }

    public static void reset() {
        subscribed.clear();
        versions.clear();
    }

    private static void sendSubscribe(UUID targetUuid, long knownVersion) {
        try {
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            out.writeUTF("subscribe_player");
            out.writeUTF(targetUuid.toString());
            out.writeLong(knownVersion);
            // Any failure, including a missing payload class, is swallowed and the UUID stays
            // marked as subscribed.
            ClientPlayNetworking.send(buildSubscribePayload(bytes.toByteArray()));
        } catch (Throwable ignored) {
        }
    }
}
