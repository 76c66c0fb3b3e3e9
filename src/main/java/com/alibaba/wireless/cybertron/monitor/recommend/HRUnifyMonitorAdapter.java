/*
 * Fans each monitoring call out to two trackers, HomeGuessTrackDpAdapter and HomeRecommendMonitor,
 * always calling the first one first. Both receive the same arguments unchanged.
 */
package com.alibaba.wireless.cybertron.monitor.recommend;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

public class HRUnifyMonitorAdapter implements IHRUnifyMonitor {
    private HomeRecommendMonitor mSlsTrack;
    private HomeGuessTrackDpAdapter mDp2Track;
    /**
     * Eager singleton, though the public constructor still allows more instances.
     */
    private static final HRUnifyMonitorAdapter mInstance = new HRUnifyMonitorAdapter();

    public static HRUnifyMonitorAdapter getInstance() {
        return mInstance;
    }

    /**
     * Builds its own HomeGuessTrackDpAdapter rather than using that class's getInstance, so the
     * timings live in a separate object.
     */
    public HRUnifyMonitorAdapter() {
        if (mDp2Track == null) {
            mDp2Track = new HomeGuessTrackDpAdapter();
        }
        if (mSlsTrack == null) {
            mSlsTrack = new HomeRecommendMonitor();
        }
    }

    @Override
    public void trackConfig(Map result, MtopApi mtopApi, int packageSize) {
        if (mDp2Track != null) {
            mDp2Track.parseDimension(result, mtopApi, packageSize);
        }
        if (mSlsTrack != null) {
            mSlsTrack.parseDimension(result, mtopApi, packageSize);
        }
    }

    @Override
    public void trackHome(MtopApi mtopApi, String step) {
        if (mDp2Track != null) {
            mDp2Track.trackHomeDp2(mtopApi, step);
        }
        if (mSlsTrack != null) {
            mSlsTrack.trackHomeSLS(mtopApi, step);
        }
    }

}
