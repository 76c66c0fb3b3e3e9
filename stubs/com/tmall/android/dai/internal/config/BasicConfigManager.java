// Stand-in for the DAI on-device computing SDK class BasicConfigManager: only what the app calls.
package com.tmall.android.dai.internal.config;

public class BasicConfigManager {
}
