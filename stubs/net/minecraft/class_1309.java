// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public class_1309(UUID uuid) {
        super(uuid);
    }

    /** Declared here too, as in the game, so that a mixin on this class has it to target. */
    @Override
    public class_243 method_52538(class_1297 passenger) {
        return super.method_52538(passenger);
    }
}
