package com.arcsoft.closeli.database;

public class DeviceDatabase {
}
