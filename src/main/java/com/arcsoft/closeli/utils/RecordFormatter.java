package com.arcsoft.closeli.utils;

/** A short text id of a cloud record's section or event, for logs and thumbnail tasks. */
public class RecordFormatter {
    public static String format(Object info) {
        return info == null ? "" : info.toString();
    }
}
