// Stand-in for the Huawei HMS/push SDK class ServiceOpenIdResponse.
package com.huawei.hms.kit.awareness.donate;

public class ServiceOpenIdResponse {
}
