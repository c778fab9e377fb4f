package com.arcsoft.closeli.event;

/**
 * A change the player screen hears of on the event bus: 1 new faces were recognised.
 */
public class PlayerEvent {
    public static final int TYPE_NEW_FACE = 1;
    private final int type;

    public PlayerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
