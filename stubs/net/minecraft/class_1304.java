// Stand-in for Minecraft's EquipmentSlot (class_1304): the armor slots only.
package net.minecraft;

public enum class_1304 {
    field_6166("feet"),
    field_6172("legs"),
    field_6174("chest"),
    field_6169("head");

    private final String name;

    class_1304(String name) {
        this.name = name;
    }

    public String method_5923() {
        return name;
    }
}
