// Stand-in for the outside class com.uc.crashsdk.core.SdkEnv.
package com.uc.crashsdk.core;

public class SdkEnv {
}
