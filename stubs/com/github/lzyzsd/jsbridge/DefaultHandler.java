/*
 * Stand-in for the JsBridge library's default handler (com.github.lzyzsd.jsbridge, not on Maven
 * Central): answers every message with a fixed acknowledgement, as the library does.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
