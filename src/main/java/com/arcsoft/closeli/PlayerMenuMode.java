package com.arcsoft.closeli;

enum PlayerMenuMode {
}
