// Stand-in for the DAI on-device computing SDK interface ConfigService: only what the app calls.
package com.tmall.android.dai.internal.config;

public interface ConfigService {
    String getModelConfig(String modelName);

    void syncConfig();
}
