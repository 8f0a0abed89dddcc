/*
 * Wraps the ad's JSON object. Getters read fields on each call, the setters write back into the
 * same object, and cloneByJson gives an independent copy. Missing fields read as null for strings
 * and false for flags.
 */
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONException;
import org.json.JSONObject;

// An ad as the ad server sends it: the getters read the ad's JSON fields.
public class BaseAdInfo {
    private final JSONObject json;

    public BaseAdInfo(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    private String string(String key) {
        // isNull is true for a missing key as well as for a JSON null, so both return null rather
        // than an empty string.
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getActionUrl() {
        return string("actionUrl");
    }

    public String getLandingPageUrl() {
        return string("landingPageUrl");
    }

    public String getJumpTargetType() {
        return string("jumpTargetType");
    }

    public boolean isAppDownloadAd() {
        return json.optBoolean("appDownloadAd");
    }

    public String getPackageName() {
        return string("packageName");
    }

    public String getDeeplink() {
        return string("deeplink");
    }

    public String getFloatCardData() {
        return string("floatCardData");
    }

    public boolean isButtonDownload() {
        return json.optBoolean("buttonDownload");
    }

    public boolean isHandleDeeplinkViaMsaEnable() {
        return json.optBoolean("handleDeeplinkViaMsaEnable");
    }

    public String getUpId() {
        return string("upId");
    }

    public String getValidationInfo() {
        return string("validationInfo");
    }

    public boolean isShowSdkPopup() {
        return json.optBoolean("showSdkPopup");
    }

    // the click type the ad gives for an area, e.g. {"clickEventTypes": {"BUTTON": "CLICK_DISABLE"}}
    public ClickEventType typeOf(ClickAreaType area) {
        JSONObject types = json.optJSONObject("clickEventTypes");
        // Keys are constant names such as "BUTTON". With only {"OTHER": "CLICK_AUTO_DOWNLOAD"}
        // present, BUTTON reads as DEFAULT.
        String type = types == null ? null : types.optString(area.name(), null);
        // A name that matches no constant makes valueOf throw IllegalArgumentException.
        return type == null ? ClickEventType.DEFAULT : ClickEventType.valueOf(type);
    }

    public void setClickEventType(ClickEventType type) {
        put("clickEventType", type.name());
    }

    public void setDownloadStartTime(long time) {
        put("downloadStartTime", time);
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Turns the checked JSON error, such as one for a NaN number, into an unchecked one.
            throw new IllegalArgumentException(key, e);
        }
    }

    public BaseAdInfo cloneByJson() {
        try {
            // Round-trips through text, so later setters on the copy leave this ad unchanged.
            return new BaseAdInfo(json.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
