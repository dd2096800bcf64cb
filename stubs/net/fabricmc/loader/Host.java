// Stand-in for the game and Fabric Loader: an example host. Run with MixinLoader as its
// -javaagent, it calls the entrypoints that fabric.mod.json names, then reads one command a line from
// standard input and prints what happens (see the README).
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;
import com.velradex.pekhuisyn.network.PekhuiPayloads;
import com.velradex.skinchanger.network.RawBytePayloads;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1531;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_8710;
import net.minecraft.class_922;
import net.minecraft.class_970;

public final class Host {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final PacketSender SERVER = payload -> System.out.println("sent " + decode(payload));
    private static final class_922<class_742, class_591<class_742>> RENDERER =
        new class_922<>(new class_591<>(), new class_970<>(new class_572<>(), new class_572<>()));
    private static boolean started;

    private Host() {}

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("can't read '" + line + "': " + e.getMessage());
            }
        }
    }

    /** Calls the main, then the client entrypoints, once, with the client in an empty world. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        JsonObject entrypoints = MixinLoader.modJson().getAsJsonObject("entrypoints");
        // Each entrypoint must be a plain class-name string whose class has a public no-argument
        // constructor. Fabric Loader also accepts entrypoint objects with an adapter and
        // Class::member references.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        ClientPlayNetworking.connection = SERVER;
        // The client has a world before any join here, while in the game the client's world stays
        // null until a world is joined.
        CLIENT.field_1687 = new class_638();
    }

    private static void run(String[] words) {
        switch (words[0]) {
            case "join" -> {
                CLIENT.field_1724 = enter(words[1]);
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), SERVER, CLIENT);
            }
            case "load" -> ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(enter(words[1]), CLIENT.field_1687);
            case "scale" -> {
                int ordinal = words[2].matches("\\d+") ? Integer.parseInt(words[2]) : BodyPart.valueOf(words[2].toUpperCase(Locale.ROOT)).ordinal();
                Long version = words.length > 6 ? Long.valueOf(words[6]) : null;
                UUID uuid = uuid(words[1]);
                ClientPlayNetworking.receive(scalePacket(uuid, ordinal, Float.parseFloat(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]), version));
                // Queued client tasks run right after the packet here; the game runs them when its
                // client thread next works through its task queue.
                CLIENT.runTasks();
                BodyPartScaleData data = BodyPartScaleData.get(uuid);
                StringBuilder line = new StringBuilder(words[1] + ":");
                for (BodyPart part : BodyPart.values()) {
                    var scale = data.getScale(part);
                    line.append(String.format(Locale.ROOT, " %s %.2f/%.2f/%.2f", part, scale.x, scale.y, scale.z));
                }
                System.out.println(line);
            }
            case "render" -> {
                class_742 player = player(words[1]);
                player.sneaking = words[2].equals("sneaking");
                render(player, layer -> {
                    System.out.println(layer + ":");
                    return part -> System.out.println("  " + describe(part));
                });
            }
            case "sit" -> {
                class_1531 stand = new class_1531(UUID.randomUUID());
                stand.invisible = words[2].equals("invisible");
                stand.marker = words[2].equals("marker");
                System.out.println("seat " + stand.method_52538(player(words[1])));
            }
            case "disconnect" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), CLIENT);
                // Disconnect leaves a new empty world in place, where the game's client has no
                // world after leaving one.
                CLIENT.field_1687 = new class_638();
                CLIENT.field_1724 = null;
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    /** A name stands for the UUID made from it; a UUID stands for itself. */
    private static UUID uuid(String name) {
        return name.length() == 36 ? UUID.fromString(name) : UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    private static class_742 player(String name) {
        return (class_742) Objects.requireNonNull(CLIENT.field_1687.method_18470(uuid(name)), "no player " + name);
    }

    /** Puts the player into the world, if not there yet. */
    private static class_742 enter(String name) {
        if (CLIENT.field_1687.method_18470(uuid(name)) == null) {
            CLIENT.field_1687.players.add(new class_742(uuid(name)));
            System.out.println(name + " is " + uuid(name));
        }
        return player(name);
    }

    public static void render(class_742 player, class_4597 vertexConsumers) {
        RENDERER.method_4054(player, 0f, 0f, new class_4587(), vertexConsumers, 0xF000F0);
    }

    public static String describe(class_630 part) {
        return String.format(Locale.ROOT, "%s scale %.2f %.2f %.2f pivot %.2f %.2f %.2f", part.name,
            part.field_37938, part.field_37939, part.field_37940, part.field_3657, part.field_3656, part.field_3655);
    }

    /** The scale packet in its wire layout: UUID as two longs, part ordinal, three floats, optional version. */
    public static PekhuiPayloads.BodyPartsPayload scalePacket(UUID uuid, int ordinal, float x, float y, float z, Long version) {
        ByteBuffer buf = ByteBuffer.allocate(version == null ? 36 : 44);
        buf.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).putInt(ordinal);
        buf.putFloat(x).putFloat(y).putFloat(z);
        if (version != null) {
            buf.putLong(version);
        }
        return new PekhuiPayloads.BodyPartsPayload(buf.array());
    }

    /** A subscribe payload as its three fields: command, UUID, version. */
    public static String decode(class_8710 payload) {
        var in = new DataInputStream(new ByteArrayInputStream(((RawBytePayloads.SubscribeChannelPayload) payload).data()));
        try {
            return in.readUTF() + " " + in.readUTF() + " " + in.readLong();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
