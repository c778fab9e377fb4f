package com.arcsoft.closeli.service;

public class ServiceManager {
}
