// Stand-in for the Huawei HMS/push SDK class HuaweiApiAvailability.
package com.huawei.hms.api;

public class HuaweiApiAvailability {
}
