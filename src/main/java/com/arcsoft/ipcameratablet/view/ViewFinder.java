package com.arcsoft.ipcameratablet.view;

public class ViewFinder {
}
