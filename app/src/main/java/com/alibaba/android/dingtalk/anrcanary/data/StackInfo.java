// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.StackInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.StackInfo (app/src/main/java/com/alibaba/android/dingtalk/landanor/data/StackInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.landanor.data.*;

public class StackInfo extends com.alibaba.android.dingtalk.landanor.data.StackInfo {

    public StackInfo(int stackCount, int maxDeep, int startFrameIndex, int endFrameIndex, float normalizeDuration, float normalizeDeep, int continuousSimilarDeep) {
        super(stackCount, maxDeep, startFrameIndex, endFrameIndex, normalizeDuration, normalizeDeep, continuousSimilarDeep);
    }
}
