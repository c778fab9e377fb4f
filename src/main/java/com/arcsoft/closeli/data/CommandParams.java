package com.arcsoft.closeli.data;

/** A setting command's numbers for the service path: the value, then mode and sub-mode. */
public class CommandParams {
    public final int value;
    public final int mode;
    public final int subMode;

    public CommandParams(int value, int mode, int subMode) {
        this.value = value;
        this.mode = mode;
        this.subMode = subMode;
    }

    /** As the camera reads it: mode, sub-mode, value. */
    @Override
    public String toString() { return mode + "," + subMode + "," + value; }
}
