// Stand-in for the Meizu push SDK class MinSdkChecker.
package com.meizu.cloud.pushsdk.util;

public class MinSdkChecker {
}
