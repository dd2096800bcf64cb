/*
 * Checks BodyPartScaleData by itself. A new player's parts all start at (1, 1, 1), scales written
 * to an NBT compound come back whole in another player's data, and reading a partial tag changes
 * only the parts it has keys for.
 */
package com.velradex.bodyparts.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import net.minecraft.class_2487;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class BodyPartScaleDataTest {
    @Test
    void scalesStartAtOneAndTravelThroughNbt() {
        BodyPartScaleData data = BodyPartScaleData.get(UUID.randomUUID());
        for (BodyPart part : BodyPart.values()) {
            assertEquals(new Vector3f(1, 1, 1), data.getScale(part));
            // Each part gets its own x (HEAD 1 up to LEFT_LEG 6), so a part read back into the
            // wrong slot would fail the check.
            data.setScale(part, new Vector3f(part.ordinal() + 1, 0.5f, 2));
        }
        class_2487 tag = new class_2487();
        data.writeToNbt(tag);

        BodyPartScaleData copy = BodyPartScaleData.get(UUID.randomUUID());
        copy.readFromNbt(tag);
        for (BodyPart part : BodyPart.values()) {
            assertEquals(new Vector3f(part.ordinal() + 1, 0.5f, 2), copy.getScale(part));
        }
    }

    @Test
    void partsMissingFromTheTagKeepTheirScale() {
        BodyPartScaleData data = BodyPartScaleData.get(UUID.randomUUID());
        data.setScale(BodyPart.HEAD, new Vector3f(3, 3, 3));
        class_2487 tag = new class_2487();
        tag.method_10548("torso_x", 2f);
        data.readFromNbt(tag);
        assertEquals(new Vector3f(3, 3, 3), data.getScale(BodyPart.HEAD));
        // Only torso_x is present, so TORSO takes x 2 and reads its missing y and z as 0. The
        // result is (2, 0, 0) rather than the (1, 1, 1) the part had before.
        assertEquals(new Vector3f(2, 0, 0), data.getScale(BodyPart.TORSO));
    }
}
