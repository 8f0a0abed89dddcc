package com.miui.zeus.mimo.sdk.click;

// The clickable parts of an ad.
public enum ClickAreaType {
    BUTTON("button"),
    OTHER("other");

    /**
     * Lower-case label for each area. typeOf looks areas up by constant name, not by this label.
     */
    private final String describe;

    ClickAreaType(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }
}
