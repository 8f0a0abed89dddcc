/*
 * Empty base type for device information.
 */
package com.xiaomi.ad.common.device;

public class DeviceInfo {
}
