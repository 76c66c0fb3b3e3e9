// Stand-in for the TNode layout-manager SDK interface IAppMonitor: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IAppMonitor {
    void alarmCommitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);
    void alarmCommitSuccess(String module, String monitorPoint, String arg);
    void countCommit(String module, String monitorPoint, String measure, Object times);
    void registerStat(String module, String monitorPoint, java.util.List<String> dimensions, java.util.List<String> measures, boolean canCommit);
    void statCommit(String module, String monitorPoint, java.util.Map<String, Double> measureMap, java.util.Map<String, String> dimensionMap);
}
