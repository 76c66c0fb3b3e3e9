// Stand-in for the Huawei HMS/push SDK class ConnectionResult.
package com.huawei.hms.api;

public class ConnectionResult {
}
