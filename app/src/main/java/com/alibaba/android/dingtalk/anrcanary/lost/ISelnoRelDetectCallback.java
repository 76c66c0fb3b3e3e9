// Stand-in for the interface com.alibaba.android.dingtalk.anrcanary.lost.ISelnoRelDetectCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.lost;

public interface ISelnoRelDetectCallback {

    void detectDeadLockOnly(priridor.BaseSelnoRelDetector p0);

    void onFinish();

    void onFoundSelnoRel(java.util.Map<Thread, com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo> p0);
}
