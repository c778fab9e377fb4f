package com.arcsoft.closeli;

class PlayerState {
}
