// Stand-in for Minecraft's NbtCompound (class_2487): holds float entries only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Float> floats = new HashMap<>();

    public boolean method_10545(String key) {
        return floats.containsKey(key);
    }

    public float method_10583(String key) {
        return floats.getOrDefault(key, 0f);
    }

    public void method_10548(String key, float value) {
        floats.put(key, value);
    }
}
