/*
 * Stand-in for the JsBridge library's message handler (com.github.lzyzsd.jsbridge, not on Maven
 * Central): gets what the page sends.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
