package com.alibaba.wireless.zenlarex.pha.preRender;

/**
 * What a preloaded page starts from: the address of its static data, which is downloaded ahead
 * of time.
 */
public class AppInitializer {

    public final String staticData;

    public AppInitializer(String staticData) {
        this.staticData = staticData;
    }
}
