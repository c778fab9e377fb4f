package com.arcsoft.closeli.manager;

public class PlayerManager {
}
