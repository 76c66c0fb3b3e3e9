// Stand-in for the Meizu push SDK class MzSystemUtils.
package com.meizu.cloud.pushsdk.util;

public class MzSystemUtils {
}
