package com.velradex.bodyparts.client;

import net.minecraft.class_1657;

public final class RenderingPlayer {
    /** The player currently being rendered. */
    public static final ThreadLocal<class_1657> CURRENT = new ThreadLocal<>();

    private RenderingPlayer() {}
}
