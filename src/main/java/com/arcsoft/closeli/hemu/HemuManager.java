package com.arcsoft.closeli.hemu;

public class HemuManager {
}
