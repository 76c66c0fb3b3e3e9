/*
 * Forwards status notifications to a wrapped StatusObserveble and drops them when that delegate is
 * null.
 */
package com.alibaba.android.split.status;

public class StatusObservebleInternal implements StatusObserveble {
    private StatusObserveble delegate;

    public StatusObservebleInternal(StatusObserveble statusObserveble) {
        delegate = statusObserveble;
    }

    @Override
    public void notifyFeatureStatusChange(String featureName, int status) {
        if (delegate != null) {
            delegate.notifyFeatureStatusChange(featureName, status);
        }
    }

    @Override
    public void invalidHistoryFeatureInfo(String sh, String featureName) {
        if (delegate != null) {
            delegate.invalidHistoryFeatureInfo(sh, featureName);
        }
    }
}
