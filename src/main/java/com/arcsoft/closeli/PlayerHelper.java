package com.arcsoft.closeli;

class PlayerHelper {
}
