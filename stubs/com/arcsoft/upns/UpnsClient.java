/*
 * Stand-in for the UPNS push service client (the outside service that delivers camera alerts to
 * the phone). It is not the service: a registration is an id kept in memory for this process;
 * nothing is ever pushed.
 */
package com.arcsoft.upns;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UpnsClient {
    /** Registration id -> account that receives its pushes. */
    private static final Map<String, String> registrations = new HashMap<>();
    private static String connected;

    /** Registers an account of this phone for pushes; returns the registration id. */
    public static synchronized String register(String account, String deviceId) {
        for (Map.Entry<String, String> e : registrations.entrySet()) {
            if (e.getValue().equals(account + "/" + deviceId)) {
                return e.getKey();
            }
        }
        String id = UUID.randomUUID().toString();
        registrations.put(id, account + "/" + deviceId);
        return id;
    }

    /** Opens the push channel of a registration; 0 when the registration is known. */
    public static synchronized int connect(String registrationId) {
        if (!registrations.containsKey(registrationId)) {
            return -1;
        }
        connected = registrationId;
        return 0;
    }

    public static synchronized void disconnect() {
        connected = null;
    }


    /** Ends a registration: 0 when it was known, -14 when there was none to end. */
    public static synchronized int unregister(String registrationId) {
        if (registrationId != null && registrationId.equals(connected)) {
            connected = null;
        }
        return registrationId != null && registrations.remove(registrationId) != null ? 0 : -14;
    }
}
