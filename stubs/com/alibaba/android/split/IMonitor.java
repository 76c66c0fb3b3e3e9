// Stand-in for the outside interface IMonitor (com.alibaba.android.split, not served): the split-install (dynamic feature) SDK's monitor of split installs (see BeanFactory).
package com.alibaba.android.split;

public interface IMonitor {
    void commit(String featureName, boolean success, String stage, long cost, int errorCode, String errorMessage, Object extra);
}
