// Stand-in for the interface com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public interface ILostThreadDetectorListener {

    // A listener answers the form of detection it handles; the other form is ignored.
    default void onDetectSelnoRel(com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelEntry p0) {
    }

    default void onDetectSelnoRel(priridor.DetectContext p0) {
    }
}
