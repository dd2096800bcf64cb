package com.velradex.bodyparts.api;

/**
 * The scalable parts of a player; the ordinal travels in the scale packet, so the order is fixed.
 */
public enum BodyPart {
    /**
     * A received ordinal past LEFT_LEG (5) changes no scale.
     */
    HEAD,
    TORSO,
    RIGHT_ARM,
    LEFT_ARM,
    RIGHT_LEG,
    LEFT_LEG
}
