/*
 * Factory that creates a new WVWhitePageTracker on each call and reuses one lazily created
 * WVWhitePageAlgorithmImpl for every getAlgorithm call on this service.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

public class WVWhitePageTrackServiceImpl implements WVWhitePageTrackService {

    private WVWhitePageAlgorithm mAWhitePageAlgorithm;

    @Override
    public WVWhitePageTracker createTracker() {
        return new WVWhitePageTracker();
    }

    @Override
    public WVWhitePageAlgorithm getAlgorithm() {
        if (null == mAWhitePageAlgorithm) {
            mAWhitePageAlgorithm = new WVWhitePageAlgorithmImpl();
        }
        return mAWhitePageAlgorithm;
    }
}
