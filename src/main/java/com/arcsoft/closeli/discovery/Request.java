package com.arcsoft.closeli.discovery;

/**
 * Where a camera records: destination "ArcSoftCloud" or a NAS id, and the NAS address.
 */
public class Request {
    public String address;
    public String destination;
}
