/*
 * Stand-in for the camera cloud SDK's client update answer (com.arcsoft.esd); filled by the
 * stand-in LeCam from its data file; not the SDK itself.
 */
package com.arcsoft.esd;

public class CheckClientRet {
    public String sVersion = "";
    public String sUrl = "";
    public int iUrlType;
    public String sChecksum = "";
}
