package com.arcsoft.closeli;

/**
 * How the app treats its servers: a page whose certificate is not valid is refused unless the
 * system property closeli.acceptInvalidCertificates is "true" (a test server).
 */
public class EnvironmentConfig {
    public static boolean rejectsInvalidCertificates() {
        return !Boolean.getBoolean("closeli.acceptInvalidCertificates");
    }
}
