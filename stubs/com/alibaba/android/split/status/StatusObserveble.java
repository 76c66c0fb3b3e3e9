// Stand-in for the outside interface StatusObserveble (com.alibaba.android.split.status, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.status;

public interface StatusObserveble {
    void invalidHistoryFeatureInfo(Object a0, Object a1);

    void notifyFeatureStatusChange(Object a0, int a1);
}
