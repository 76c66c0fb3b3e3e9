/*
 * Runs one of six deferred actions, chosen by an integer, against an untyped target object given
 * at construction. The target is cast to the class that the chosen action expects, so the type
 * code and the target must be created as a matching pair.
 */
package com.alibaba.wireless.guess.cyberv2.model;

import app.tracker.TrackerManager;
import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2;
import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2$onViewCreated$1;
import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabBarLayout;
import com.alibaba.wireless.home.v11.custom.tab.V11CyberV2ToCRecFragment;
import com.alibaba.wireless.launcher.biz.task.InitLaunchTrackerTask$3;
import com.alibaba.wireless.melvitro.entry.AiFloatTextSwitcher;
import com.alibaba.wireless.melvitro.entry.HintScrollTask;

public final class CyberV2TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    /**
     * The target must be an instance of the class its taskType casts to, or run throws
     * ClassCastException.
     */
    public CyberV2TaskRunnable(final int taskType, final Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        final Object taskTarget = this.target;
        // Codes 0 to 4 each map to one action; the default branch catches every other value.
        switch (this.taskType) {
            case 0:
                ((TrackerManager) taskTarget).onPageLeave();
                break;
            case 1:
                CyberV2HaoHuoRecFragmentV2$onViewCreated$1.onRecommendFinished((CyberV2HaoHuoRecFragmentV2) taskTarget);
                break;
            case 2:
                HaoHuoTabBarLayout.showIndicatorLater((HaoHuoTabBarLayout) taskTarget);
                break;
            case 3:
                V11CyberV2ToCRecFragment.postScrollBackTop((V11CyberV2ToCRecFragment) taskTarget);
                break;
            case 4:
                InitLaunchTrackerTask$3.finishFromLaunch((InitLaunchTrackerTask$3) taskTarget);
                break;
            // Any code outside 0 to 4 casts the target to AiFloatTextSwitcher and calls
            // HintScrollTask.showNextHint.
            default:
                HintScrollTask.showNextHint((AiFloatTextSwitcher) taskTarget);
        }
    }
}
