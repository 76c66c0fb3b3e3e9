// Stand-in for the DinamicX template-rendering SDK interface IExposureZoneRunner: only what the app calls.
package com.taobao.android.pelrito.videoc.expose.core;

public interface IExposureZoneRunner<T, U> {
    void clear();
    Object findZoneBySceneName(String sceneName);
    java.util.List findZonesBySceneName(String sceneName);
    void registerExposureZone(Object exposureZone);
    void runZone();
    void runZone(Object exposureZone);
    void runZone(String sceneName);
    void stopZone();
    void stopZone(Object exposureZone);
    void stopZone(String sceneName);
    void unregisterExposureZone(Object exposureZone);
    java.util.Collection zones();
}
