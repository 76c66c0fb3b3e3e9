/*
 * Shows a survey in a centered, dialog-sized window holding an H5 web view. onCreate reads the
 * question type, URL and trigger, inflates the layout and builds the web view. It finishes when
 * the question id or URL is empty, and it sizes the window only after that check passes. Each call
 * to finish logs a close event and reports code 106 through the base callback, and both the close
 * icon and the back key go through finish.
 */
package com.alipay.mobile.rapidsurvey.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.alipay.mobile.columbus.common.AbstractH5View;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

/**
 * 详细页
 *
 */
public class RapidSurveyDetailActivity extends BaseQuestionActivity {

    private final static String TAG = "[Questionnaire]DetailActivity";

    private AbstractH5View mH5WebView;

    private ImageView mIvClose;
    private int mInvitationType;
    private String mUrl;
    private String mLaunchMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Defaults to 0 when absent, and is passed to addDeviceInfo as the third argument.
            mInvitationType = getIntent().getIntExtra("questionType", 0);
            mUrl = getIntent().getStringExtra("url");
            mLaunchMode = getIntent().getStringExtra("trigger");
        } catch (Throwable e) {
            LogUtil.warn(TAG, "解析调查问卷数据异常", e);
            finish();
            return;
        }

        // The layout must be set before initSurvey, because it looks up survey_container.
        setContentView(R.layout.survey_detail);
        boolean success = initSurvey();
        if(!success){
            finish();
            return;
        }
        // The icon and window size are set up only once the survey has loaded.
        initIcon();
        initSize();
        RapidSurveyHelper.updateQuestionActivity(this);
        LogUtil.logBehavor("UC-QTN-180101-06", "qtnshow", mQuestionId);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RapidSurveyHelper.removeQuestionActivity();
    }

    private void initSize() {
        //设置弹窗整体页面高度
        DisplayMetrics dm = new DisplayMetrics();
        Display.getMetrics(getWindowManager().getDefaultDisplay(), dm);
        int phoneWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        int phoneHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
        int horizontalMargins = getResources().getDimensionPixelOffset(R.dimen.dp_56);
        int verticalMargins = getResources().getDimensionPixelOffset(R.dimen.dp_151);
        Window window = getWindow();
        // The window is the screen minus fixed margins. On a 1080x1920 screen, if dp_56 were 168
        // px and dp_151 were 453 px, the window would be 912x1467.
        window.setLayout(phoneWidth - horizontalMargins, phoneHeight - verticalMargins);
        window.setGravity(Gravity.CENTER);
    }


    private void initIcon() {
        mIvClose = (ImageView) findViewById(R.id.iv_cancel);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean initSurvey() {
        // A null or empty question id or URL returns false and onCreate finishes; no web view is
        // created in that case.
        if(TextUtils.isEmpty(mQuestionId)||TextUtils.isEmpty(mUrl)){
            return false;
        }
        mUrl = SurveyUtil.addDeviceInfo(mUrl, mQuestionId, mInvitationType, mLaunchMode);
        mH5WebView = H5Resolver.createH5View(this);
        mH5WebView.setBizId(mQuestionId);
        mH5WebView.setAllowBounceVertical(false);
        LinearLayout webviewCon = (LinearLayout) this.findViewById(R.id.survey_container);
        webviewCon.addView(mH5WebView);

        mH5WebView.loadUrl(mUrl);
        return true;
    }


    @Override
    public void finish() {
        // Unlike the targeted activity, the close log and code 106 run on every finish, including
        // the early exits in onCreate before any web view exists.
        super.finish();
        if (mH5WebView != null) {
            mH5WebView.finish();
        }
        LogUtil.logBehavor("UC-QTN-180101-07", "qtnclose", mQuestionId);
        LogUtil.info(TAG, "通知问卷页面关闭id:" + mQuestionId);
        callback(106);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the window, the same as the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
