/*
 * Shows a one-time introductory prompt about screenshot feedback, tracked by a boolean in private
 * shared preferences. setup() acts only in settings mode 0 and only while that flag is still set.
 * It clears the flag, then waits for the activity manager to report a top activity and shows the
 * prompt on it.
 */
package com.alibaba.wireless.voiceofusers.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;

public class InnerRemindDialog {

    public static void setup(Context context) {
        if (FDSettings.getMode(context) == 0) {
            if (isRemind(context)) {
                // Clearing the flag before the callback fires means the prompt is attempted at
                // most once per stored preferences, even if no top activity is ever reported.
                InnerRemindDialog.setRemind(context, false);
                FeedbackMgr.getInstance().getActivityMgr().registTopSetCallback(new ActivityMgr.OnTopActivitySetCallback() {
                    @Override
                    public void onTopSet(final Activity activity) {
                        // Unregistering inside the callback limits the prompt to the first top
                        // activity reported.
                        FeedbackMgr.getInstance().getActivityMgr().unregistTopSetCallback(this);
                        DialogUtils.showPromptDialog(activity, "有问题，截屏反馈", "功能故障或产品建议，截屏立即反馈，开发GG会跟进解决，可在AONE查询记录，此功能仅限内网用户使用",
                                "了解使用", "我知道了",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Nav.from(activity).to(Uri.parse("https://view.marketplace.example/cms/mobile/aboutscreenshot.html"));
                                    }
                                }, null);
                    }
                });
            }
        }
    }

    public static void setRemind(Context context, boolean isRemind) {
        SharedPreferences.Editor editor = context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("com.alibaba.wireless.voiceofusers.InnerRemind", isRemind);
        editor.apply();
    }

    public static boolean isRemind(Context context) {
        // Defaults to true when the key was never written, so a run with no stored value is
        // reminded.
        return context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).getBoolean("com.alibaba.wireless.voiceofusers.InnerRemind", true);
    }

}
