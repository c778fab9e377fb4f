/*
 * Stand-in for the camera cloud SDK's plan description (com.arcsoft.esd.ServicePurInfo): one
 * cloud-recording plan that can be bought; not the SDK.
 */
package com.arcsoft.esd;

public class ServicePurInfo {
    public int iServiceID;
    public double dPrice;
    public String sServiceName = "";
    public String sProductId = "";
}
