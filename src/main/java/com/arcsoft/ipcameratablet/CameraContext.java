package com.arcsoft.ipcameratablet;

public class CameraContext {
}
