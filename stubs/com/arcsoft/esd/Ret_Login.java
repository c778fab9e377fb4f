/*
 * Stand-in for the camera cloud SDK's sign-in answer (com.arcsoft.esd). Filled by the stand-in
 * LeCam from its data file; not the SDK itself.
 */
package com.arcsoft.esd;

public class Ret_Login {
    /** 0 on success, else one of LeCam's ERR_ codes. */
    public int iResult;
    public String strUserName = "";
    public String strPhone = "";
    /** Long-lived token: signs in again without the password. */
    public String strToken = "";
    public String strUnifiedID = "";
    /** This sign-in's session, ended by Logout/SMBLogout. */
    public String strSessionId = "";
    public boolean bNewsletter;
    public int iVipNumber;

    Ret_Login(int result) {
        this.iResult = result;
    }
}
