package com.arcsoft.closeli.purchase;

/**
 * Told when a camera's cloud-recording plan has run out, or when billing could not be asked.
 */
public interface StartSubscriptionListener {
    void subscriptionExpired();

    void subscriptionExpired(Throwable source);
}
