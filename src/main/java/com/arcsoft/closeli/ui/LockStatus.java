package com.arcsoft.closeli.ui;

public class LockStatus {
}
