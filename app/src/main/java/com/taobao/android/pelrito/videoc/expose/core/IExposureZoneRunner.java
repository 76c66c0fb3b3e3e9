// Stand-in for the DinamicX template-rendering SDK interface IExposureZoneRunner: only what the app calls.
package com.taobao.android.pelrito.videoc.expose.core;

import java.util.Collection;
import java.util.List;

/** Keeps exposure zones by scene name and starts or stops their detection. */
public interface IExposureZoneRunner<ExposeKey, ExposeData> {
    void clear();

    IExposureZone<ExposeKey, ExposeData> findZoneBySceneName(String sceneName);

    <ZoneType extends IExposureZone<ExposeKey, ExposeData>> ZoneType findZoneBySceneName(Class<ZoneType> type, String sceneName);

    List<IExposureZone<ExposeKey, ExposeData>> findZonesBySceneName(String sceneName);

    <ZoneType extends IExposureZone<ExposeKey, ExposeData>> List<ZoneType> findZonesBySceneName(Class<ZoneType> type, String sceneName);

    void registerExposureZone(IExposureZone<ExposeKey, ExposeData> exposureZone);

    void runZone();

    void runZone(IExposureZone<ExposeKey, ExposeData> exposureZone);

    void runZone(String sceneName);

    void stopZone();

    void stopZone(IExposureZone<ExposeKey, ExposeData> exposureZone);

    void stopZone(String sceneName);

    void unregisterExposureZone(IExposureZone<ExposeKey, ExposeData> exposureZone);

    Collection<IExposureZone<ExposeKey, ExposeData>> zones();
}
