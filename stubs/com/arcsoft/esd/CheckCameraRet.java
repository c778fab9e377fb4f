/*
 * Stand-in for the camera cloud SDK's camera check answer for one camera (com.arcsoft.esd): the
 * state the cloud last saw the camera in; not the SDK itself.
 */
package com.arcsoft.esd;

public class CheckCameraRet {
    /** The camera is connected to the cloud. */
    public boolean online;
    /** The camera's status as command 1815 sets it: 1 on, 4 off. */
    public int status = 1;
}
