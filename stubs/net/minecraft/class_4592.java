// Stand-in for Minecraft's AnimalModel (class_4592).
package net.minecraft;

import java.util.List;

public abstract class class_4592<E extends class_1297> extends class_583<E> {
    protected abstract List<class_630> parts();

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        for (class_630 part : parts()) {
            part.render(matrices, vertices, light, overlay, color);
        }
    }
}
