/*
 * Returns a DeviceInfoImpl when DeviceInfoImpl.isAvailable() holds, otherwise a plain DeviceInfo.
 */
package com.xiaomi.ad.common.device;

public class DeviceFactory {
    private DeviceFactory() {
    }

    public static DeviceInfo create() {
        if (DeviceInfoImpl.isAvailable()) {
            return new DeviceInfoImpl();
        }
        return new DeviceInfo();
    }
}
