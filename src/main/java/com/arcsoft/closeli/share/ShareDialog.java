package com.arcsoft.closeli.share;

public class ShareDialog {
}
