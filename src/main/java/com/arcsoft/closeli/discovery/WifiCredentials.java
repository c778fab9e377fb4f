package com.arcsoft.closeli.discovery;

import android.widget.EditText;

import com.arcsoft.closeli.data.WifiItem;

/**
 * The Wi-Fi dialog's fields, read when the user confirms: the network (typed in for "Other"),
 * the password twice.
 */
public class WifiCredentials {
    private final WifiItem item;
    private final EditText ssidField;
    private final EditText passwordField;
    private final EditText confirmField;

    public WifiCredentials(WifiItem item, EditText ssidField, EditText passwordField, EditText confirmField) {
        this.item = item;
        this.ssidField = ssidField;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    /** The chosen network; for "Other" the name typed in. */
    public WifiItem getNetwork() {
        if (item.getSsid().length() == 0 && ssidField != null) {
            item.ssid = ssidField.getText().toString().trim();
        }
        return item;
    }

    public boolean isNetworkEmpty() {
        return getNetwork().getSsid().length() == 0;
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    public boolean isPasswordConfirmed() {
        return getPassword().equals(confirmField.getText().toString());
    }

    public int getSecurityType() {
        return item.getSecurityType();
    }
}
