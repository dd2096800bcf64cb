package com.velradex.bodyparts.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;
import com.velradex.pekhuisyn.network.PekhuiPayloads;
import com.velradex.skinchanger.network.RawBytePayloads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1531;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_8710;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BodyPartsClientTest {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final List<class_8710> SENT = new ArrayList<>();
    private final class_742 local = new class_742(UUID.randomUUID());
    private final class_742 other = new class_742(UUID.randomUUID());

    @BeforeAll
    static void load() {
        if (ClientPlayNetworking.connection == null) {
            new BodyPartsClient().onInitializeClient();
        }
        ClientPlayNetworking.connection = SENT::add;
    }

    @BeforeEach
    void join() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, CLIENT);
        SENT.clear();
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1687.players.addAll(List.of(local, other));
        CLIENT.field_1724 = local;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, SENT::add, CLIENT);
    }

    @Test
    void joinSubscribesTheLocalPlayerOnce() throws IOException {
        load(local);
        assertEquals(List.of("subscribe_player " + local.method_5667() + " 0"), sent());
    }

    @Test
    void anotherPlayerIsSubscribedOnFirstSightOnly() throws IOException {
        SENT.clear();
        load(other);
        load(other);
        load(new class_1531(UUID.randomUUID()));
        assertEquals(List.of("subscribe_player " + other.method_5667() + " 0"), sent());
    }

    @Test
    void scalePacketAppliesOnTheClientThread() {
        receive(other.method_5667(), BodyPart.RIGHT_ARM.ordinal(), 1.5f, null);
        assertEquals(new Vector3f(1, 1, 1), scale(other, BodyPart.RIGHT_ARM));
        CLIENT.runTasks();
        assertEquals(new Vector3f(1.5f, 2, 0.5f), scale(other, BodyPart.RIGHT_ARM));
    }

    @Test
    void olderVersionsAreDroppedAndUnversionedPacketsApply() {
        float[] expected = {5, 5, 6, 7, 8};
        Long[] versions = {5L, 4L, 5L, 7L, null};
        float[] sizes = {5, 4, 6, 7, 8};
        for (int i = 0; i < versions.length; i++) {
            receive(other.method_5667(), BodyPart.HEAD.ordinal(), sizes[i], versions[i]);
            CLIENT.runTasks();
            assertEquals(expected[i], scale(other, BodyPart.HEAD).x, "packet " + i);
        }
        assertEquals(7L, BodyPartsSubscriptionState.getVersion(other.method_5667()));
    }

    @Test
    void unknownPartsAndPlayersChangeNothing() {
        UUID stranger = UUID.randomUUID();
        receive(other.method_5667(), BodyPart.values().length, 3f, null);
        receive(stranger, BodyPart.HEAD.ordinal(), 3f, 1L);
        CLIENT.runTasks();
        for (BodyPart part : BodyPart.values()) {
            assertEquals(new Vector3f(1, 1, 1), scale(other, part));
        }
        assertEquals(new Vector3f(1, 1, 1), BodyPartScaleData.get(stranger).getScale(BodyPart.HEAD));
        assertEquals(0L, BodyPartsSubscriptionState.getVersion(stranger));
    }

    @Test
    void disconnectClearsSubscriptionsAndVersions() throws IOException {
        load(other);
        receive(other.method_5667(), BodyPart.TORSO.ordinal(), 2f, 9L);
        CLIENT.runTasks();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, CLIENT);
        SENT.clear();
        load(other);
        receive(other.method_5667(), BodyPart.TORSO.ordinal(), 3f, 1L);
        CLIENT.runTasks();
        assertEquals(List.of("subscribe_player " + other.method_5667() + " 0"), sent());
        assertEquals(3f, scale(other, BodyPart.TORSO).x);
    }

    private static Vector3f scale(class_742 player, BodyPart part) {
        return BodyPartScaleData.get(player).getScale(part);
    }

    private static void load(net.minecraft.class_1297 entity) {
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, CLIENT.field_1687);
    }

    private static void receive(UUID uuid, int ordinal, float x, Long version) {
        ByteBuffer buf = ByteBuffer.allocate(version == null ? 36 : 44);
        buf.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).putInt(ordinal);
        buf.putFloat(x).putFloat(2).putFloat(0.5f);
        if (version != null) {
            buf.putLong(version);
        }
        assertTrue(ClientPlayNetworking.receive(new PekhuiPayloads.BodyPartsPayload(buf.array())));
    }

    private static List<String> sent() throws IOException {
        List<String> lines = new ArrayList<>();
        for (class_8710 payload : SENT) {
            var in = new DataInputStream(new ByteArrayInputStream(((RawBytePayloads.SubscribeChannelPayload) payload).data()));
            lines.add(in.readUTF() + " " + in.readUTF() + " " + in.readLong());
        }
        return lines;
    }
}
