package com.arcsoft.closeli.ui;

public class LiveControl {
}
