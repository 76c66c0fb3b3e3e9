// Stand-in for the outside interface StatusObserveble (com.alibaba.android.split.status, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.status;

public interface StatusObserveble {
    void invalidHistoryFeatureInfo(String a0, String a1);

    void notifyFeatureStatusChange(String a0, int a1);
}
