package com.arcsoft.closeli.event;

public class PlayerEvent {
}
