package com.arcsoft.closeli.screenshot;

public class ScreenshotManager {
}
