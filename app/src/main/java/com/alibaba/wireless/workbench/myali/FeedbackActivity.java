/*
 * Shows the feedback screen and keeps an optional screenshot path that is passed in when the
 * screen is opened through the static launcher. The static fromScreenshot puts the path into the
 * launching intent under "screenshotPath", and onCreate reads it back before setting the layout.
 * The instance fromScreenshot then reports whether the screen counts as screenshot-driven, using a
 * feedback setting and that path.
 */
package com.alibaba.wireless.workbench.myali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.workbench.myali.homepage.view.FeedbackView;

public class FeedbackActivity extends V6BaseTitleActivity {
    private static transient ISurgeon $surgeonFlag;
    private FeedbackView mFeedbackView;
    /**
     * Null when the activity started without this extra or without an intent.
     */
    private String mScreenshotPath;

    public static void fromScreenshot(Activity activity, String screenshotPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activity, screenshotPath});
            return;
        }
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // A null path is passed through as is, and onCreate then stores null.
        intent.putExtra("screenshotPath", screenshotPath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The extra is read before the layout is set, so the path is already stored by the time
        // the layout's views exist.
        if (getIntent() != null) {
            this.mScreenshotPath = getIntent().getStringExtra("screenshotPath");
        }
        setContentView(R.layout.v5_myali_setting_feedback_layout);
    }

    /**
     * Goes through the same dispatch check as the other methods, so fromScreenshot sees a
     * dispatched result too.
     */
    public String getScreenshotPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.mScreenshotPath;
    }

    public boolean fromScreenshot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        // If FDSettings.isOpened returns exactly 1, the result is true whatever the path; any
        // other value falls through to the path check.
        if (FDSettings.isOpened(AppUtil.getApplication()) == 1) {
            return true;
        }
        // Both a null path and an empty path count as not coming from a screenshot.
        return !TextUtils.isEmpty(getScreenshotPath());
    }

    @Override
    protected String getCommonTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "意见反馈";
    }
}
