/*
 * Shows a targeted survey page: a header strip sized from the screen height sits above an H5 web
 * view that loads the intent's URL. onCreate reads the intent extras and looks up a
 * TargetedQuestion from the Questionnaire singleton. It finishes early when the URL is empty, the
 * lookup finds nothing or anything throws; otherwise it builds the views, registers itself with
 * RapidSurveyHelper and reports code 102 through the base callback. The public update methods
 * change the title, back icon, feedback button and bridge context, and the back key and cancel
 * icon forward "close" or "back" over that bridge. A global layout listener pulls the web view's
 * bottom edge up by the keyboard height.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.alipay.mobile.columbus.common.AbstractH5View;
import com.alipay.mobile.columbus.common.H5ContextWrapper;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.ui.BaseQuestionActivity;

public class TargetedQuestionActivity extends BaseQuestionActivity {
    private final static String TAG = "[Questionnaire]StrategyActivity";

    private LinearLayout mContainer;
    /**
     * Loaded in onCreate; userFinish increments its userCloseCount and saves it back through
     * Questionnaire.
     */
    private TargetedQuestion mTargetQuestionInfo;
    /**
     * Set only through updateH5BridgeContext and cleared in onDestroy; while it is null, back and
     * feedback taps send nothing to the page.
     */
    private H5ContextWrapper mH5BridgeContext;
    private TextView mTvTitle;
    private ImageView mIconCancel;
    private Button mBtnFeedback;
    private String mTargetPage;
    private String mLaunchMode;
    private String mUrl;
    private int mType;

    private int mBackStyle = 0; // 0: 关闭 ; 1: 单页面返回; 2: 多页面(问卷)返回
    private AbstractH5View mH5WebView;

    /**
     * Zero means no layout pass has been measured yet; the first pass fills all three fields
     * below.
     */
    private int mPreVisibleHeight = 0;
    private int mBaseVisibleHeight = 0;
    private int mOriWebviewBottom = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            mUrl = getIntent().getStringExtra("url");
            LogUtil.info(TAG, "精准运营url：" + mUrl);
            if (TextUtils.isEmpty(mUrl)) {
                finish();
                return;
            }
            // Defaults to -1 when the extra is absent, which falls through to the page-based
            // lookup below.
            mType = getIntent().getIntExtra("type", -1);
            mTargetPage = getIntent().getStringExtra("targetpage");
            mLaunchMode = getIntent().getStringExtra("trigger");

            // Types 10001 and 10006 are found by question id alone (mQuestionId comes from the
            // base onCreate); every other type is found by target page plus id. A failed cast
            // lands in the Throwable handler and closes the page.
            if (mType == 10001 || mType == 10006) {
                mTargetQuestionInfo = (TargetedQuestion) Questionnaire.getInstance().getQuestion(mQuestionId);
            } else {
                mTargetQuestionInfo = (TargetedQuestion) Questionnaire.getInstance().getAutoQuestionInfo(mTargetPage, mQuestionId);
            }
            if (mTargetQuestionInfo == null) {
                LogUtil.warn(TAG, "没有找到对应的问卷信息");
                finish();
                return;
            }
        } catch (Throwable e) {
            LogUtil.warn(TAG, "获取攻略url异常！", e);
            finish();
            return;
        }
        // The layout is inflated only after every early-exit check has passed.
        setContentView(R.layout.targeted_question_activiey);

        initViews();
        initStyle();
        RapidSurveyHelper.updateQuestionActivity(this);
        LogUtil.logBehavor("UC-QTN-180101-06", "qtnshow", mQuestionId);
        // Code 102 is sent only after the views exist and the activity is registered with
        // RapidSurveyHelper.
        callback(102);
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
        mH5BridgeContext = null;
    }

    @Override
    public void finish() {
        // The zero transitions drop the exit animation. The web view check also means the early
        // exits in onCreate, which run before initViews, log no close event.
        super.finish();
        overridePendingTransition(0, 0);
        if (mH5WebView != null) {
            mH5WebView.finish();
            LogUtil.logBehavor("UC-QTN-180101-07", "qtnclose", mQuestionId);
        }
    }

    /**
     * Handles a close by the user. The isFinishing guard stops a second tap from reporting 106
     * again and counting one more close. The order is to finish, report 106, then raise the close
     * count and save the question.
     */
    public void userFinish() {
        if (isFinishing()) {
            LogUtil.info(TAG, "call userFinish when isFinishing");
            return;
        }
        finish();
        LogUtil.info(TAG, "通知用户关闭问卷页面，id:" + mQuestionId + "，callback：" + mCallback);
        callback(106);
        mTargetQuestionInfo.userCloseCount++;
        Questionnaire.getInstance().save(mTargetQuestionInfo);
    }

    /**
     * Unlike userFinish, it has no finishing guard, reports 107 and leaves the close count
     * unchanged.
     */
    public void autoFinish() {
        finish();
        LogUtil.info(TAG, "通知用户跳转问卷页面自动关闭，id:" + mQuestionId + "，callback：" + mCallback);
        callback(107);
    }

    private void initViews() {
        //设置整体页面高度
        DisplayMetrics dm = new DisplayMetrics();
        Display.getMetrics(getWindowManager().getDefaultDisplay(), dm);
        int phoneHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
        // The web area takes two thirds of the screen with a lower bound, and the header gets the
        // rest. On a 1920 px screen it is 1280 and the header 640; on a 1600 px screen, if dp_400
        // resolved to 1200 px, 1066 is raised to 1200 and the header shrinks to 400.
        int layoutHeight = phoneHeight * 2 / 3;
        int minHeight = getResources().getDimensionPixelOffset(R.dimen.dp_400);
        if (layoutHeight <= minHeight) {
            layoutHeight = minHeight; //限制最小 400
        }
        View headerLayout = findViewById(R.id.layout_header);
        LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        headerLp.height = phoneHeight - layoutHeight;
        headerLayout.setLayoutParams(headerLp);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIconCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIconCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserBack();
            }
        });

        mBtnFeedback = (Button) findViewById(R.id.btn_feedback);
        mBtnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserFeedback();
            }
        });

        // The URL is rewritten before loading, with 0 as the third argument.
        mUrl = SurveyUtil.addDeviceInfo(mUrl, mQuestionId, 0, mLaunchMode);
        mH5WebView = H5Resolver.createH5View(this);
        mH5WebView.setBizId(mQuestionId);
        mH5WebView.setAllowBounceVertical(true);
        LinearLayout webviewCon = (LinearLayout) this.findViewById(R.id.webview_container);
        webviewCon.addView(mH5WebView);

        mH5WebView.loadUrl(mUrl);

        mContainer = (LinearLayout) findViewById(R.id.survey_container);
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nowVisibleHeight = getVisibleHeight();
                // The first pass records the baseline visible height and the web view's original
                // bottom, and moves nothing.
                if (mPreVisibleHeight == 0) {
                    mPreVisibleHeight = nowVisibleHeight;
                    mBaseVisibleHeight = nowVisibleHeight;
                    mOriWebviewBottom = mH5WebView.getBottom();
                    return;
                }
                if (mPreVisibleHeight == nowVisibleHeight) {
                    return;
                }

                //如果两次高度不一致
                if (mBaseVisibleHeight > nowVisibleHeight) {
                    int keyboardH = mBaseVisibleHeight - nowVisibleHeight;
                    mH5WebView.setBottom(mOriWebviewBottom - keyboardH);
                    LogUtil.info(TAG, "键盘弹出");
                } else {
                    mH5WebView.setBottom(mOriWebviewBottom);
                    LogUtil.info(TAG, "键盘关闭");
                }

                // The last height only skips passes with no change; the offset is measured from
                // the baseline.
                mPreVisibleHeight = nowVisibleHeight;
            }
        });
    }

    /**
     * On API 21 and up, it lets the window draw the status bar background and makes that bar
     * transparent.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed like the cancel icon, so with back styles 1
        // and 2 the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onUserBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onUserFeedback() {
        // Sends action=submit and keeps the bridge callback so later actions can reuse it. It
        // sends nothing when no context has been supplied.
        LogUtil.info(TAG, "用户提交反馈：" + mH5BridgeContext);
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResultWithCallbackKept("action", "submit");
        }
    }

    private void onUserBack() {
        LogUtil.info(TAG, "用户后退：" + mH5BridgeContext + ", backStyle:" + mBackStyle);
        if (mH5BridgeContext != null) {
            // Style 0 sends "close" and finishes locally through userFinish; any other style sends
            // "back" and does not finish.
            mH5BridgeContext.sendBridgeResultWithCallbackKept("action", mBackStyle == 0 ? "close" : "back");
        }
        if (mBackStyle == 0) {
            userFinish();
        }
    }

    public void updateH5BridgeContext(H5ContextWrapper callback) {
        this.mH5BridgeContext = callback;
        LogUtil.info(TAG, "current H5BridgeContext：" + callback);
    }

    public void updateTitle(String title) {
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /**
     * @param backStyle 标题栏按钮样式， 0： 关闭； 1： 单页面返回； 2：多页面返回
     */
    public void updateBackButton(int backStyle) {
        LogUtil.info(TAG, "更新标题栏按钮样式：" + backStyle);
        // The value is stored even when it is outside 0 to 2. Such a value changes no icons but
        // makes onUserBack send "back" without closing.
        mBackStyle = backStyle;
        if (backStyle == 0) { // 关闭
            mIconCancel.setImageResource(R.drawable.icon_close);
            mBtnFeedback.setVisibility(View.GONE);
        } else if (backStyle == 1) { //单页面返回
            mIconCancel.setImageResource(R.drawable.icon_back);
            mBtnFeedback.setVisibility(View.GONE);
        } else if (backStyle == 2) { // 多页面（问卷）返回
            mIconCancel.setImageResource(R.drawable.icon_back);
            mBtnFeedback.setVisibility(View.VISIBLE);
            // In the multi-page style the feedback button starts visible but unclickable and
            // dimmed, until updateFeedbackButtonStatus(true) enables it.
            mBtnFeedback.setClickable(false);
            mBtnFeedback.setAlpha(0.4f);
        }
    }

    public void updateFeedbackButtonStatus(boolean enabled) {
        mBtnFeedback.setClickable(enabled);
        mBtnFeedback.setAlpha(enabled ? 1.0f: 0.4f);
    }

    /**
     * Below API 21 it returns the height of the visible frame. On 21 and up it returns only its
     * bottom edge, which includes the area above the frame's top. Either value drops by the
     * keyboard height when the frame's bottom rises, which is what the layout listener compares.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        mContainer.getWindowVisibleDisplayFrame(r);
        LogUtil.info(TAG, "RegisterHighlightHelper computeUsableHeight r.bottom：" + r.bottom + " r.top" + r.top);
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return r.bottom - r.top;
        } else {
            return r.bottom;
        }
    }
}
