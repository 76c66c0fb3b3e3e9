// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.lost;

public class DeadLoopDegree {
    public static final java.lang.String HIGH = "high";
    public static final com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree LOW = new DeadLoopDegree();
    public static final java.lang.Object MIDDLE = null;

    public DeadLoopDegree() {
    }
}
