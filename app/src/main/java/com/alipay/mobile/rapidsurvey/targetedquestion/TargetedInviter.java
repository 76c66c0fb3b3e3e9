/*
 * Builds and drives the floating invitation card for targeted questions. canShowInvitation rejects
 * anything that is not a TargetedQuestion before the parent checks run. getViewCreater stores the
 * question in mTargetedInfo and returns a creator that inflates the card, fills in its texts,
 * wires cancel to onUserCancel and start to onUserAccept, and places the card according to
 * tipPosition. mTargetedInfo is shared state: the creator, its click handlers and onUserAccept all
 * read it, so it must be set first, here or in a subclass.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

/**
 * 表示精准运营的邀约处理对象。
 */

public class TargetedInviter extends CommonInviter{
    protected static final String TAG = "[Questionnaire]TargetedLauncher";

    /**
     * 精准运营信息
     */
    protected TargetedQuestion mTargetedInfo = null;

    /**
     * 构造函数
     */
    public TargetedInviter(){
    }

    @Override
    protected boolean canShowInvitation(Question question, Activity activity) {
        // instanceof is false for null as well, so a null question is rejected here without
        // reaching the parent check.
        if (!(question instanceof TargetedQuestion)) {
            return false;
        }
        return super.canShowInvitation(question, activity);
    }

    @Override
    protected FloatLayerInflator.ViewCreater getViewCreater(final Activity anchorActivity, Question question, final RapidSurveyCallback callback) {
        // The creator and its listeners read this field, not the parameter, so a later call on the
        // same inviter changes what an already built card uses.
        mTargetedInfo = (TargetedQuestion)question;
        return new FloatLayerInflator.ViewCreater() {
            @Override
            public View createView() {
                View rateView = LayoutInflater.from(anchorActivity.getApplicationContext()).inflate(R.layout.targeted_floatlayer, null, false);
                // The empty listener consumes taps on the card so they do not fall through to the
                // page underneath.
                rateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //内部view点击 啥都不需要做 用来禁止点击穿透。
                    }
                });
                // An empty title leaves whatever text the layout sets.
                if(!TextUtils.isEmpty(mTargetedInfo.title))
                    ((TextView)rateView.findViewById(R.id.tv_title)).setText(mTargetedInfo.title);
                TextView tvSubTitleView = (TextView)rateView.findViewById(R.id.tv_sub_title);
                // An empty subtitle is cleared and set to GONE so it takes up no space. Otherwise
                // it is made visible again.
                if (TextUtils.isEmpty(mTargetedInfo.subTitle)){
                    tvSubTitleView.setText("");
                    tvSubTitleView.setVisibility(View.GONE);
                } else{
                    tvSubTitleView.setVisibility(View.VISIBLE);
                    tvSubTitleView.setText(mTargetedInfo.subTitle);
                }
                if(!TextUtils.isEmpty(mTargetedInfo.mainBtnText))
                    ((TextView)rateView.findViewById(R.id.tv_start)).setText(mTargetedInfo.mainBtnText);
                ImageView ivCancelView = (ImageView) rateView.findViewById(R.id.iv_cancel);
                // Cancel passes mTargetedInfo, not the question argument, to onUserCancel.
                ivCancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onUserCancel(anchorActivity, mTargetedInfo, callback);
                    }
                });
                TextView ivRateView = (TextView) rateView.findViewById(R.id.tv_start);
                if(!TextUtils.isEmpty(mTargetedInfo.mainBtnText)) {
                    ivRateView.setText(mTargetedInfo.mainBtnText);
                }
                ivRateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onUserAccept(anchorActivity, mTargetedInfo, callback);
                    }
                });
                return rateView;
            }

            @Override
            public FrameLayout.LayoutParams getLayoutParams(Activity hostActivity) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Any positive navigation bar height adds 45dp to the bottom margin in the two
                // bottom cases.
                boolean hasNavigationBar = (SurveyUtil.getNavigationHeight(anchorActivity) > 0);
                // The 12dp side margins apply to every position.
                int leftRightMargin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12);
                // 10 places the card at the top, 50dp below the status bar; 11 at the top, 5dp
                // below it; 21 at the bottom with a 10dp margin; any other value at the bottom
                // with 70dp. For example, the default case with a navigation bar gives 70dp + 45dp
                // = 115dp of bottom margin, in pixels.
                switch (mTargetedInfo.tipPosition){
                    //TOP位置内容在状态栏下面50dp
                    case 10:
                        // The status bar height is added so the card starts below the status bar
                        // rather than under it.
                        lp.gravity = Gravity.TOP;
                        int topMargin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_50);
                        int statusHeight = SurveyUtil.getStatusBarHeight(anchorActivity);
                        lp.setMargins(leftRightMargin,  statusHeight+ topMargin, leftRightMargin, 0);
                        break;
                    case 11:
                        lp.gravity = Gravity.TOP;
                        topMargin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5);
                        statusHeight = SurveyUtil.getStatusBarHeight(anchorActivity);
                        lp.setMargins(leftRightMargin,  statusHeight+ topMargin, leftRightMargin, 0);
                        break;
                    case 21:
                        lp.gravity = Gravity.BOTTOM;
                        int bottomMargin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_10);
                        if(hasNavigationBar){
                            bottomMargin += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                        }
                        lp.setMargins(leftRightMargin,  0, leftRightMargin, bottomMargin);
                        break;
                    // This also covers unset or unknown tipPosition values.
                    default:
                        lp.gravity = Gravity.BOTTOM;
                        bottomMargin = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70);
                        if(hasNavigationBar){
                            bottomMargin += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                        }
                        lp.setMargins(leftRightMargin,  0, leftRightMargin, bottomMargin);
                        break;
                }

                return lp;
            }
        };
    }

    /**
     * 接收用户邀约。
     *
     * @param anchorActivity 父Activity
     * @param question 问卷或者页面信息
     * @param callback 回调
     */
    @Override
    public void onUserAccept(final Activity anchorActivity, final Question question, final RapidSurveyCallback callback) {
        LogUtil.info(TAG, "用户选择打开精准运营问卷");
        // 关闭定时器
        cancelShowTimer();
        // The page URL comes from the question argument, but the activity below is opened with
        // mTargetedInfo, so both must refer to the same question.
        String pageUrl = SurveyUtil.addExternalQuerys(question.url, mParams);
        // 打开问卷
        RapidSurveyHelper.startTargetedActivity(anchorActivity, mTargetedInfo, pageUrl);
        // 更新quest的callback
        RapidSurveyHelper.updateQuestionCallback(callback);
        // 关闭浮层
        FloatLayerInflator.removeSurvey(anchorActivity);
        // 记录问卷被打开
        question.onAnswer();

        // 打点
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", question.questionId);
    }
}
