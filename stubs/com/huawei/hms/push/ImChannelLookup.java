// Stand-in for the Huawei HMS/push SDK class ImChannelLookup.
package com.huawei.hms.push;

public class ImChannelLookup {
}
