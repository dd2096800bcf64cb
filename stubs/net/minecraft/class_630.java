// Stand-in for Minecraft's ModelPart (class_630): a named part with pivot and scale.
package net.minecraft;

public class class_630 {
    public final String name;
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_37938 = 1f;
    public float field_37939 = 1f;
    public float field_37940 = 1f;
    public boolean field_3665 = true;

    public class_630(String name) {
        this.name = name;
    }

    public void setPivot(float x, float y, float z) {
        field_3657 = x;
        field_3656 = y;
        field_3655 = z;
    }

    /**
     * Copies the pivot only; the game's version also copies the rotation.
     */
    public void copyTransform(class_630 part) {
        setPivot(part.field_3657, part.field_3656, part.field_3655);
    }

    public void render(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (field_3665) {
            vertices.draw(this);
        }
    }
}
