// Stand-in for the enum com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The monitor features whose viability (does the reflection/hook they rely on work on this device) is checked and reported.
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public enum ViabilityType {
    FIX_ABORT,
    MESSAGE_QUEUE,
    DEAD_LOCK_DETECT,
    BARRIER_LEAK_DETECT
}
