// Stand-in for the DAI on-device computing SDK class ConfigService: only what the app calls.
package com.tmall.android.dai.internal.config;

public class ConfigService {
    public String getModelConfig(String modelName) { return null; }
    public void syncConfig() { }
}
