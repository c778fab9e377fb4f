package com.arcsoft.closeli;

/**
 * Error codes the cloud's stream and plan services answer with.
 */
public class BaseStreamClient {
    /** The camera asked about is not known to the cloud. */
    public static final String ERROR_DEVICE_NOT_EXIST = "DeviceNotExist";
}
