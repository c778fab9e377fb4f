package com.arcsoft.closeli;

/**
 * The service that the app's account belongs to.
 */
public enum ServiceType {
    Closeli, ChangXing, HongTu
}
