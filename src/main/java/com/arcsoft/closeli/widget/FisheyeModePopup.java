package com.arcsoft.closeli.widget;

public class FisheyeModePopup {
}
