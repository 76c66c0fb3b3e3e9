package com.alibaba.wireless.home.newb.v2.view;

import com.alibaba.wireless.workbench.v2.nativecomponent.profile.UserProfileViewV14;
import com.alibaba.wireless.melvitro.view.GrayConfig;
import com.alibaba.wireless.melvitro.view.VoiceInputHelper;
import com.alipay.android.msp.tools.QuickpayToolsEnv;

import org.json.JSONObject;

public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind selects the action, and target must be of the type cast for that kind, or a
        // ClassCastException is thrown. Every kind other than 0 to 2 falls into the default
        // branch.
        switch (this.kind) {
            case 0:
                RecommendHotWordsView.checkExposureAfterVisibilityChange((RecommendHotWordsView) this.target);
                return;
            case 1:
                UserProfileViewV14.dismissGuide((UserProfileViewV14) this.target);
                return;
            case 2:
                GrayConfig.clearVoiceInput((VoiceInputHelper) this.target);
                return;
            default:
                QuickpayToolsEnv.a((JSONObject) this.target);
                return;
        }
    }
}
