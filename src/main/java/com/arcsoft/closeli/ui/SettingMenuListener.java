package com.arcsoft.closeli.ui;

public interface SettingMenuListener {
}
