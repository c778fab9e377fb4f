package com.arcsoft.closeli;

interface PlayerMenuListener {
}
