/*
 * Stand-in for the JsBridge library's answer callback (com.github.lzyzsd.jsbridge, not on Maven
 * Central): how a handler answers the page.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
