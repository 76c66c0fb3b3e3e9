/*
 * Feedback screen that may receive a screenshot path through the fromScreenshot(Activity, String)
 * launcher. onCreate reads the path from the intent extra before setting the layout. The path is
 * then available through getScreenshotPath().
 */
package com.alibaba.wireless.v5.myali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.myali.homepage.view.FeedbackView;

public class FeedbackActivity extends V6BaseTitleActivity {
    private FeedbackView mFeedbackView;
    private String mScreenshotPath;

    public static void fromScreenshot(Activity from, String screenshotPath) {
        Intent intent = new Intent(from, FeedbackActivity.class);
        intent.putExtra("screenshotPath", screenshotPath);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mScreenshotPath = getIntent().getStringExtra("screenshotPath");
        }
        setContentView(R.layout.v5_myali_setting_feedback_layout);
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    /**
     * True only when a non-empty screenshot path arrived in the launching intent.
     */
    public boolean fromScreenshot() {
        return !TextUtils.isEmpty(getScreenshotPath());
    }

    @Override
    protected String getCommonTitle() {
        return "意见反馈";
    }
}
