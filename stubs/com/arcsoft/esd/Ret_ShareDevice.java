/*
 * Stand-in for the camera cloud SDK's answer to sharing a camera (com.arcsoft.esd.Ret_ShareDevice);
 * not the SDK itself.
 */
package com.arcsoft.esd;

public class Ret_ShareDevice {
    /** 0 when the camera is shared, else the error. */
    public int ret;
    /** The link that opens the shared camera. */
    public String sShareUrl = "";

    public Ret_ShareDevice(int ret) {
        this.ret = ret;
    }
}
