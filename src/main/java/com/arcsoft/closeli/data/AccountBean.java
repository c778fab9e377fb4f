/*
 * Holds one signed-in account's details, set once by the constructor and read only through
 * getters, so a bean never changes after it is built.
 */
package com.arcsoft.closeli.data;

/**
 * A signed-in account as the cloud describes it.
 */
public class AccountBean {
    private final String username;
    private final String password;
    private final String phoneNumber;
    private final String cloudToken;
    private final String shortToken;
    private final String unifiedId;
    private final boolean subscribeNewsletters;
    private final int vipNumber;

    /**
     * Stores each argument exactly as given, nulls included; nothing is checked, trimmed or
     * defaulted here.
     */
    public AccountBean(String username, String password, String phoneNumber, String cloudToken,
                       String shortToken, String unifiedId, boolean subscribeNewsletters, int vipNumber) {
        this.username = username;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.cloudToken = cloudToken;
        this.shortToken = shortToken;
        this.unifiedId = unifiedId;
        this.subscribeNewsletters = subscribeNewsletters;
        this.vipNumber = vipNumber;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public String getShortToken() {
        return shortToken;
    }

    public String getUnifiedId() {
        return unifiedId;
    }

    /**
     * This boolean getter uses the get prefix rather than is, and callers rely on that name.
     */
    public boolean getSubscribeNewsletters() {
        return subscribeNewsletters;
    }

    public int getVipNumber() {
        return vipNumber;
    }
}
