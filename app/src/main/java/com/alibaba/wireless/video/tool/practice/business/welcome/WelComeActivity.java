/*
 * Launch screen that either asks for privacy-policy consent or starts the app. On first launch,
 * while the stored flag is still 0, it shows the privacy dialog and stops; the dialog's OK handler
 * saves 1, runs InitTaskManager and opens the main screen. On later launches it runs
 * InitTaskManager and opens the main screen straight away. goMain finishes this activity so back
 * navigation does not return to it.
 */
package com.alibaba.wireless.video.tool.practice.business.welcome;

import android.os.Bundle;

import com.alibaba.wireless.video.tool.practice.base.BaseActivity;
import com.alibaba.wireless.video.tool.practice.business.startup.InitTaskManager;
import com.alibaba.wireless.video.tool.practice.common.constant.SpConst;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.alibaba.wireless.video.tool.practice.common.sp.PreferencesUtils;
import com.taobao.tixel.magicwand.business.privacy.PrivacyDialog;

/**
 * function: launch activity
 */
public class WelComeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips initialisation until the user accepts; the OK listener then does
        // the same init and navigation itself.
        if (showPrivacyDialogIfNeed()) {
            return;
        }

        InitTaskManager inintTaskManager = new InitTaskManager();
        inintTaskManager.init(this);

        goMain();
    }

    private boolean showPrivacyDialogIfNeed() {
        // A missing key reads as the default 0, so a fresh install counts as a first open.
        boolean isFirstOpenApp = PreferencesUtils.getInt(this, SpConst.KEY_PRIVACY_POLICY_ACCEPT, 0) == 0;
        if (isFirstOpenApp) {
            PrivacyDialog.show(this);
            // The listener is set after show(); it saves the flag before init, so a crash during
            // init will not bring the dialog back.
            PrivacyDialog.setOnBtnOkClickListener(() -> {
                PreferencesUtils.putInt(this, SpConst.KEY_PRIVACY_POLICY_ACCEPT, 1);
                new InitTaskManager().init(this);
                goMain();
                return null;
            });
        }
        return isFirstOpenApp;
    }

    private void goMain() {
        NavigateHelper.toMainActivity(this);
        finish();
    }
}
