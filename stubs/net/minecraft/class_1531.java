// Stand-in for Minecraft's ArmorStandEntity (class_1531).
package net.minecraft;

import java.util.UUID;

public class class_1531 extends class_1309 {
    public boolean marker;

    public class_1531(UUID uuid) {
        super(uuid);
    }

    /**
     * Plain field here; the game reads a tracked flag.
     */
    public boolean method_6912() {
        return marker;
    }
}
