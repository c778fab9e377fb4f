package com.arcsoft.closeli.utils;

public class NetworkMonitor {
}
