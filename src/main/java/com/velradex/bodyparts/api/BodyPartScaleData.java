/*
 * Keeps one set of per-part scale vectors for each player UUID in a static map. A set is created
 * on first get, with every BodyPart at (1,1,1). readFromNbt and writeToNbt copy the vectors to and
 * from a tag under keys "<lowercased part name>_x", "_y" and "_z".
 */
package com.velradex.bodyparts.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.joml.Vector3f;

public class BodyPartScaleData {
    private static final Map<UUID, BodyPartScaleData> SCALE_DATA = new HashMap<>();

    private final UUID playerUuid;
    private final Map<BodyPart, Vector3f> scales = new HashMap<>();

    public BodyPartScaleData(UUID playerUuid) {
        this.playerUuid = playerUuid;
        for (BodyPart part : BodyPart.values()) {
            this.scales.put(part, new Vector3f(1.0f, 1.0f, 1.0f));
        }
    }

    public static BodyPartScaleData get(class_1657 player) {
        return get(player.method_5667());
    }

    public static BodyPartScaleData get(UUID uuid) {
        // An absent UUID gets a fresh all-ones instance that is stored in the map, so repeated
        // calls return the same object.
        return SCALE_DATA.computeIfAbsent(uuid, BodyPartScaleData::new);
    }

    public void setScale(BodyPart part, Vector3f scale) {
        scales.put(part, scale);
    }

    /**
     * Returns the stored vector itself, so calling set on the result changes this player's scale
     * in place.
     */
    public Vector3f getScale(BodyPart part) {
        return scales.getOrDefault(part, new Vector3f(1.0f, 1.0f, 1.0f));
    }

    public void readFromNbt(class_2487 tag) {
        for (BodyPart part : BodyPart.values()) {
            String name = part.name().toLowerCase();
            // Only the _x key is tested; parts without it keep their current scale, and the y and
            // z reads assume their keys came with it.
            if (tag.method_10545(name + "_x")) {
                float x = tag.method_10583(name + "_x");
                float y = tag.method_10583(name + "_y");
                float z = tag.method_10583(name + "_z");
                scales.put(part, new Vector3f(x, y, z));
            }
        }
    }

    public void writeToNbt(class_2487 tag) {
        for (Map.Entry<BodyPart, Vector3f> entry : scales.entrySet()) {
            String name = entry.getKey().name().toLowerCase();
            tag.method_10548(name + "_x", entry.getValue().x());
            tag.method_10548(name + "_y", entry.getValue().y());
            tag.method_10548(name + "_z", entry.getValue().z());
        }
    }
}
