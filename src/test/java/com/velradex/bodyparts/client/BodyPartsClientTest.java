/*
 * Drives the mod's entrypoints, started by Host.start, through the Fabric event and networking
 * classes. Each test disconnects, then joins a world that holds a local and another player. It
 * then checks which subscribe payloads go out and how scale packets change BodyPartScaleData.
 * Payloads sent through ClientPlayNetworking collect in SENT, and those the join handler sends
 * through its own sender collect in sentOnJoin. Both are decoded to "command uuid version" strings
 * for comparison. A scale packet only takes effect once CLIENT.runTasks() runs.
 */
package com.velradex.bodyparts.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.Host;
import net.minecraft.class_1297;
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
    /**
     * JUnit makes a new instance for each test method, so this list and both players are fresh for
     * every test.
     */
    private final List<class_8710> sentOnJoin = new ArrayList<>();
    private final class_742 local = new class_742(UUID.randomUUID());
    private final class_742 other = new class_742(UUID.randomUUID());

    @BeforeAll
    static void start() throws Exception {
        Host.start();
        // Set once for the class, after Host.start has set its own printing connection, so every
        // later send lands in SENT instead.
        ClientPlayNetworking.connection = SENT::add;
    }

    @BeforeEach
    void join() {
        // Disconnecting first clears subscriptions and versions left by the previous test. SENT is
        // emptied afterwards, before the join, so a test sees only what it causes itself.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, CLIENT);
        SENT.clear();
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1687.players.addAll(List.of(local, other));
        CLIENT.field_1724 = local;
        // The join gets sentOnJoin::add as its sender, which keeps what the join handler sends
        // apart from SENT.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, sentOnJoin::add, CLIENT);
    }

    @Test
    void joinSubscribesTheLocalPlayerOnce() {
        load(local);
        // The local player's single subscribe, with version 0, went out at join. Loading it
        // afterwards sends nothing more.
        assertEquals(List.of("subscribe_player " + local.method_5667() + " 0"), sent(sentOnJoin));
        assertEquals(List.of(), sent(SENT));
    }

    @Test
    void anotherPlayerIsSubscribedOnFirstSightOnly() {
        load(other);
        load(other);
        // A second load of the same player and the load of a non-player entity each add no
        // payload.
        load(new class_1531(UUID.randomUUID()));
        assertEquals(List.of("subscribe_player " + other.method_5667() + " 0"), sent(SENT));
    }

    @Test
    void scalePacketAppliesOnTheClientThread() {
        receive(other.method_5667(), BodyPart.RIGHT_ARM.ordinal(), 1.5f, null);
        // Before the client runs its queued tasks, the player still has the default scale.
        assertEquals(new Vector3f(1, 1, 1), scale(other, BodyPart.RIGHT_ARM));
        CLIENT.runTasks();
        // x comes from the packet (1.5); y 2 and z 0.5 are the fixed values that receive always
        // puts in.
        assertEquals(new Vector3f(1.5f, 2, 0.5f), scale(other, BodyPart.RIGHT_ARM));
    }

    @Test
    void olderVersionsAreDroppedAndUnversionedPacketsApply() {
        // Trace: version 5 applies (5); 4 is older and is dropped (still 5); an equal 5 applies
        // (6); 7 applies (7); an unversioned packet applies (8) and leaves the stored version at
        // 7.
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
        // An ordinal equal to the number of parts is one past LEFT_LEG.
        receive(other.method_5667(), BodyPart.values().length, 3f, null);
        // This UUID belongs to no player in the world, so its scale stays default and no version
        // is recorded for it.
        receive(stranger, BodyPart.HEAD.ordinal(), 3f, 1L);
        CLIENT.runTasks();
        for (BodyPart part : BodyPart.values()) {
            assertEquals(new Vector3f(1, 1, 1), scale(other, part));
        }
        assertEquals(new Vector3f(1, 1, 1), BodyPartScaleData.get(stranger).getScale(BodyPart.HEAD));
        assertEquals(0L, BodyPartsSubscriptionState.getVersion(stranger));
    }

    @Test
    void disconnectClearsSubscriptionsAndVersions() {
        load(other);
        receive(other.method_5667(), BodyPart.TORSO.ordinal(), 2f, 9L);
        CLIENT.runTasks();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, CLIENT);
        SENT.clear();
        load(other);
        receive(other.method_5667(), BodyPart.TORSO.ordinal(), 3f, 1L);
        CLIENT.runTasks();
        // After the disconnect, the same player is subscribed again from version 0. Version 1 then
        // applies even though 9 came earlier.
        assertEquals(List.of("subscribe_player " + other.method_5667() + " 0"), sent(SENT));
        assertEquals(3f, scale(other, BodyPart.TORSO).x);
    }

    private static Vector3f scale(class_742 player, BodyPart part) {
        return BodyPartScaleData.get(player).getScale(part);
    }

    private static void load(class_1297 entity) {
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, CLIENT.field_1687);
    }

    private static void receive(UUID uuid, int ordinal, float x, Long version) {
        // assertTrue only shows that a receiver is registered for the payload's id, not that the
        // packet changed anything.
        assertTrue(ClientPlayNetworking.receive(Host.scalePacket(uuid, ordinal, x, 2, 0.5f, version)));
    }

    private static List<String> sent(List<class_8710> payloads) {
        // Host.decode casts each payload to the subscribe type, so a payload of any other type
        // would make this throw.
        return payloads.stream().map(Host::decode).toList();
    }
}
