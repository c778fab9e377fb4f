package com.arcsoft.closeli.data;

/** An emergency contact: name, number, and whether it is one of the built-in presets (police, fire). */
public class ContactInfo {
    private final String name;
    private final String number;
    private final int presetIndex;

    public ContactInfo(String name, String number, int presetIndex) {
        this.name = name;
        this.number = number;
        this.presetIndex = presetIndex;
    }

    /** A contact the user saved (index -1). */
    public ContactInfo(String name, String number) {
        this(name, number, -1);
    }

    public String getName() { return name; }
    public String getNumber() { return number; }
    public boolean isBuiltIn() { return presetIndex >= 0; }
}
