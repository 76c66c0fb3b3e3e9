// Stand-in for the Huawei HMS/push SDK class ServiceOpenIdStatus.
package com.huawei.hms.kit.awareness.status;

public class ServiceOpenIdStatus {
}
