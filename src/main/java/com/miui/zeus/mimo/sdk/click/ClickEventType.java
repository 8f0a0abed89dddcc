package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    /**
     * What typeOf returns when an ad names no type for an area.
     */
    DEFAULT,
    CLICK_DISABLE,
    CLICK_NO_AUTO_DOWNLOAD,
    CLICK_AUTO_DOWNLOAD
}
