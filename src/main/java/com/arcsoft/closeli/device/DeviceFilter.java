package com.arcsoft.closeli.device;

public class DeviceFilter {
}
