/*
 * Keeps a set of registered exposure zones and starts or stops them by calling attach or detach on
 * one zone, on every zone, or on each zone whose key equals a scene name. Every lookup scans the
 * whole set and compares each zone's key to the scene name, and the typed lookups also require the
 * zone to be an instance of the given class. Unregistering detaches a zone before removing it,
 * while clear drops all zones without detaching them.
 */
package com.taobao.android.pelrito.videoc.expose.impl;

import androidx.annotation.NonNull;

import com.taobao.android.pelrito.videoc.expose.core.IExposureZone;
import com.taobao.android.pelrito.videoc.expose.core.IExposureZoneRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultExposureZoneRunner<ExposeKey, ExposeData>  implements IExposureZoneRunner<ExposeKey, ExposeData> {

    // 当前运行的曝光区域
    private final Set<IExposureZone<ExposeKey, ExposeData>> mZones;

    public DefaultExposureZoneRunner() {
        // Being a HashSet, a zone registered twice is held once, and iteration does not follow
        // registration order, so the single-result lookups return whichever match the hash order
        // reaches first.
        mZones = new HashSet<>();
    }

    @Override
    public IExposureZone<ExposeKey, ExposeData> findZoneBySceneName(@NonNull String sceneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            // A zone whose key() returns null makes this equals call throw NullPointerException.
            if (zone.key().equals(sceneName)) {
                return zone;
            }
        }
        // Null means no zone's key matched, so callers must check before use.
        return null;
    }

    @Override
    public List<IExposureZone<ExposeKey, ExposeData>> findZonesBySceneName(@NonNull String sceneName) {
        ArrayList<IExposureZone<ExposeKey, ExposeData>> runningZones = new ArrayList<>();
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            if (zone.key().equals(sceneName)) {
                runningZones.add(zone);
            }
        }
        return runningZones;
    }

    @Override
    public void runZone() {
        // 遍历运行所有的曝光区域
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            runZone(zone);
        }
    }

    @Override
    public void stopZone() {
        // 遍历暂停所有的曝光区域
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            stopZone(zone);
        }
    }

    @Override
    public void unregisterExposureZone(@NonNull IExposureZone<ExposeKey, ExposeData> exposureZone) {
        // Detaching first stops a zone from staying attached after the runner no longer tracks it.
        stopZone(exposureZone);
        mZones.remove(exposureZone);
    }

    @Override
    public <ZoneType extends IExposureZone<ExposeKey, ExposeData>> ZoneType findZoneBySceneName(@NonNull Class<ZoneType> type, @NonNull String sceneName) {
        for (IExposureZone<ExposeKey, ExposeData> exposureZone : mZones) {
            if (exposureZone.key().equals(sceneName)
                    && type.isInstance(exposureZone)) {
                // This cast cannot fail, because isInstance was checked in the condition above.
                return (ZoneType) exposureZone;
            }
        }
        return null;
    }

    @Override
    public void runZone(@NonNull IExposureZone<ExposeKey, ExposeData> exposureZone) {
        exposureZone.attach();
    }

    @Override
    public void stopZone(@NonNull IExposureZone<ExposeKey, ExposeData> exposureZone) {
        exposureZone.detach();
    }

    @Override
    public void runZone(@NonNull String sceneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            if (zone.key().equals(sceneName)) {
                // Calls attach directly, which has the same effect as runZone(zone) here.
                zone.attach();
            }
        }
    }

    @Override
    public void stopZone(@NonNull String sceneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            if (zone.key().equals(sceneName)) {
                stopZone(zone);
            }
        }
    }

    @Override
    public <ZoneType extends IExposureZone<ExposeKey, ExposeData>> List<ZoneType> findZonesBySceneName(@NonNull Class<ZoneType> type, @NonNull String sceneName) {
        ArrayList<ZoneType> runningZones = new ArrayList<>();
        for (IExposureZone<ExposeKey, ExposeData> zone : mZones) {
            if (zone.key().equals(sceneName) && type.isInstance(zone)) {
                runningZones.add((ZoneType) zone);
            }
        }
        return runningZones;
    }

    @Override
    public void clear() {
        // Zones that are attached stay attached, since detach is not called.
        mZones.clear();
    }

    @Override
    public void registerExposureZone(@NonNull IExposureZone<ExposeKey, ExposeData> exposureZone) {
        mZones.add(exposureZone);
    }

    @Override
    public Collection<IExposureZone<ExposeKey, ExposeData>> zones() {
        // Returns the backing set itself, so adding or removing through it changes what every loop
        // in this runner sees.
        return mZones;
    }
}
