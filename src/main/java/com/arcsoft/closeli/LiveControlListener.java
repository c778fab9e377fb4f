package com.arcsoft.closeli;

class LiveControlListener {
}
