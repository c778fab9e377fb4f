package com.arcsoft.closeli.data;

/** One camera's answer to a setup request: its name and whether it succeeded. */
public class ConfigResult {
    private final String title;
    private final boolean success;

    public ConfigResult(String title, boolean success) {
        this.title = title;
        this.success = success;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSuccess() {
        return success;
    }
}
