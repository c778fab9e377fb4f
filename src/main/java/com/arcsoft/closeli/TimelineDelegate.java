package com.arcsoft.closeli;

class TimelineDelegate {
}
