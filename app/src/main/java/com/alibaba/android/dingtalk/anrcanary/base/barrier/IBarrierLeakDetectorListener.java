// Stand-in for the interface com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.base.barrier.IBarrierLeakDetectorListener (app/src/main/java/com/alibaba/android/dingtalk/landanor/base/barrier/IBarrierLeakDetectorListener.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import com.alibaba.android.dingtalk.landanor.base.barrier.*;

public interface IBarrierLeakDetectorListener extends com.alibaba.android.dingtalk.landanor.base.barrier.IBarrierLeakDetectorListener {
}
