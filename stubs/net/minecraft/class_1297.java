// Stand-in for Minecraft's Entity (class_1297): only what bodyparts and the host use.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    public class_243 pos = new class_243(0, 0, 0);
    public boolean sneaking;
    public boolean invisible;

    public class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /**
     * Sneak flag here; the game checks pose.
     */
    public boolean method_18276() {
        return sneaking;
    }

    public boolean method_5767() {
        return invisible;
    }

    /** Where a passenger sits on this entity: here, the entity's own position. */
    public class_243 method_52538(class_1297 passenger) {
        return pos;
    }
}
