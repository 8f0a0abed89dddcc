package com.xiaomi.ad.common.device;

import android.os.Build;

// The device information of the library maker's own devices.
public class DeviceInfoImpl extends DeviceInfo {
    public static boolean isAvailable() {
        // Case-insensitive match of the build's manufacturer against one fixed name.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
