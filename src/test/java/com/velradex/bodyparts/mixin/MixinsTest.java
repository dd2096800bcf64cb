/*
 * Renders a player through Host with the mod's mixins woven in. Each drawn part comes out as a
 * line of name, scale and pivot from Host.describe, and the lines are compared with fixed
 * expectations. The render helper keeps only layers whose names start with a prefix: "model" gives
 * the player model's twelve parts and "armor" gives the armor slots. Tests set scales through
 * BodyPartScaleData and switch the player's sneaking flag between renders.
 */
package com.velradex.bodyparts.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velradex.bodyparts.api.BodyPart;
import com.velradex.bodyparts.api.BodyPartScaleData;
import com.velradex.bodyparts.client.RenderingPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.Host;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_4592;
import net.minecraft.class_742;
import net.minecraft.class_922;
import net.minecraft.class_970;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Runs under the host's loader, which applies the mixins to the stand-ins as they load. */
class MixinsTest {
    /**
     * The random UUID keys this player's scales apart from those of earlier tests' players.
     */
    private final class_742 player = new class_742(UUID.randomUUID());

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void hostAppliesTheMixinsAndCallsTheEntrypoints() {
        // Mixin marks the methods it merges with MixinMerged, so finding one shows the agent
        // transformed each of these four classes.
        for (Class<?> target : List.of(class_1309.class, class_970.class, class_4592.class, class_922.class)) {
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(MixinMerged.class)), target.getName());
        }
        // true means an entrypoint registered a receiver for the scale packet's id.
        assertTrue(ClientPlayNetworking.receive(Host.scalePacket(UUID.randomUUID(), 0, 1, 1, 1, null)));
    }

    @Test
    void playerModelTakesItsPartsScalesWithModelMixinPivotsStandingAndTorsoPivotsSneaking() {
        // z is ordinal + 2 (HEAD 2 up to LEFT_LEG 7), so each line shows which part's scale it
        // took. Hat follows head, jacket follows body, sleeves follow arms and pants follow legs.
        for (BodyPart part : BodyPart.values()) {
            BodyPartScaleData.get(player).setScale(part, new Vector3f(1, 1, part.ordinal() + 2));
        }
        // The torso is given x 2 and y 1.5, the two values that drive the pivot changes, so both
        // differ from 1.
        BodyPartScaleData.get(player).setScale(BodyPart.TORSO, new Vector3f(2, 1.5f, 3));
        assertEquals(List.of(
            "model head scale 1.00 1.00 2.00 pivot 0.00 -6.00 0.00",
            "model hat scale 1.00 1.00 2.00 pivot 0.00 -6.00 0.00",
            "model body scale 2.00 1.50 3.00 pivot 0.00 -6.00 0.00",
            "model right_arm scale 1.00 1.00 4.00 pivot -10.00 -4.00 0.00",
            "model left_arm scale 1.00 1.00 5.00 pivot 10.00 -4.00 0.00",
            "model right_leg scale 1.00 1.00 6.00 pivot -3.80 12.00 0.00",
            "model left_leg scale 1.00 1.00 7.00 pivot 3.80 12.00 0.00",
            "model jacket scale 2.00 1.50 3.00 pivot 0.00 -6.00 0.00",
            "model right_sleeve scale 1.00 1.00 4.00 pivot -10.00 -4.00 0.00",
            "model left_sleeve scale 1.00 1.00 5.00 pivot 10.00 -4.00 0.00",
            "model right_pants scale 1.00 1.00 6.00 pivot -3.80 12.00 0.00",
            "model left_pants scale 1.00 1.00 7.00 pivot 3.80 12.00 0.00"), render("model"));
        // The standing block checks the pivots that ModelMixin sets; the sneaking block checks the
        // torso-based pivots instead.
        player.sneaking = true;
        assertEquals(List.of(
            "model head scale 1.00 1.00 2.00 pivot 0.00 -1.30 0.00",
            "model hat scale 1.00 1.00 2.00 pivot 0.00 -1.30 0.00",
            "model body scale 2.00 1.50 3.00 pivot 0.00 -2.30 0.00",
            "model right_arm scale 1.00 1.00 4.00 pivot -9.25 -0.30 0.00",
            "model left_arm scale 1.00 1.00 5.00 pivot 9.25 -0.30 0.00",
            "model right_leg scale 1.00 1.00 6.00 pivot -3.90 12.20 7.30",
            "model left_leg scale 1.00 1.00 7.00 pivot 3.90 12.20 7.30",
            "model jacket scale 2.00 1.50 3.00 pivot 0.00 -2.30 0.00",
            "model right_sleeve scale 1.00 1.00 4.00 pivot -9.25 -0.30 0.00",
            "model left_sleeve scale 1.00 1.00 5.00 pivot 9.25 -0.30 0.00",
            "model right_pants scale 1.00 1.00 6.00 pivot -3.90 12.20 7.30",
            "model left_pants scale 1.00 1.00 7.00 pivot 3.90 12.20 7.30"), render("model"));
        // After both renders the RETURN hook has left no rendering player behind.
        assertNull(RenderingPlayer.CURRENT.get());
    }

    @Test
    void eachArmorSlotTakesItsOwnPartsScales() {
        for (BodyPart part : BodyPart.values()) {
            // x is ordinal + 2, so the torso reads 3, and the legs slot shows that its body part
            // takes the torso scale as well.
            BodyPartScaleData.get(player).setScale(part, new Vector3f(part.ordinal() + 2, 1, 1));
        }
        assertEquals(List.of(
            "armor chest body scale 3.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor chest right_arm scale 4.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor chest left_arm scale 5.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor legs body scale 3.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor legs right_leg scale 6.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor legs left_leg scale 7.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor feet right_leg scale 6.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor feet left_leg scale 7.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor head head scale 2.00 1.00 1.00 pivot 0.00 0.00 0.00",
            "armor head hat scale 2.00 1.00 1.00 pivot 0.00 0.00 0.00"), render("armor"));
    }

    @Test
    void sneakingShiftsHeadAndChestArmorOnlyWhileTheirSlotDraws() {
        player.sneaking = true;
        List<String> first = render("armor");
        // While sneaking, the chest slot's parts and the head draw with pivot (0.10, 1.00, 0.00);
        // the legs and feet lines are not checked here.
        assertEquals(List.of(
            "armor chest body scale 1.00 1.00 1.00 pivot 0.10 1.00 0.00",
            "armor chest right_arm scale 1.00 1.00 1.00 pivot 0.10 1.00 0.00",
            "armor chest left_arm scale 1.00 1.00 1.00 pivot 0.10 1.00 0.00"), first.subList(0, 3));
        assertEquals("armor head head scale 1.00 1.00 1.00 pivot 0.10 1.00 0.00", first.get(8));
        // A second render gives the same lines, so the shift is set for each draw rather than
        // added on top of the last one.
        assertEquals(first, render("armor"));
        player.sneaking = false;
        // Once standing, every armor pivot is back to zero.
        assertTrue(render("armor").stream().allMatch(line -> line.endsWith("pivot 0.00 0.00 0.00")));
    }

    @Test
    void onlyPlayersOnInvisibleOrMarkerStandsAreLifted() {
        class_1531 invisible = new class_1531(UUID.randomUUID());
        invisible.invisible = true;
        class_1531 marker = new class_1531(UUID.randomUUID());
        marker.marker = true;
        class_1531 plain = new class_1531(UUID.randomUUID());
        class_1297 notAPlayer = new class_1531(UUID.randomUUID());
        // method_52538 gives the y lift for the given passenger. It is 0.25 for a player on an
        // invisible or marker stand.
        assertEquals(0.25, invisible.method_52538(player).y());
        assertEquals(0.25, marker.method_52538(player).y());
        assertEquals(0.0, plain.method_52538(player).y());
        // A non-player passenger is not lifted, even on an invisible stand.
        assertEquals(0.0, invisible.method_52538(notAPlayer).y());
    }

    /** What the player's render drew into the layers whose names start with the prefix. */
    private List<String> render(String layerPrefix) {
        List<String> drawn = new ArrayList<>();
        // Host.render takes a function from layer name to a consumer of that layer's parts; here
        // parts from layers outside the prefix are dropped.
        Host.render(player, layer -> part -> {
            if (layer.startsWith(layerPrefix)) {
                drawn.add(layer + " " + Host.describe(part));
            }
        });
        return drawn;
    }
}
