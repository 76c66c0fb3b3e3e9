// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
package com.alibaba.android.dingtalk.anrcanary.lost;

/** How sure a dead-loop finding is: LOW after a fast detection, HIGH when the app had no foreground time. */
public enum DeadLoopDegree {
    LOW, MIDDLE, HIGH
}
