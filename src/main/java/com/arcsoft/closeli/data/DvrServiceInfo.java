package com.arcsoft.closeli.data;

/** A camera's cloud-recording plan as the plan screens show it. */
public class DvrServiceInfo implements java.io.Serializable {
    public final int serviceId;
    public final String startTime;
    public final String endTime;
    public final int autoPayment;

    public DvrServiceInfo(int serviceId, String startTime, String endTime, int autoPayment) {
        this.serviceId = serviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.autoPayment = autoPayment;
    }
}
