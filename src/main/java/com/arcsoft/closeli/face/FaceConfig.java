package com.arcsoft.closeli.face;

public class FaceConfig {
}
