/*
 * Invites the user to a survey when a chosen tiny app closes. It extends the behavior matcher with
 * a session-exit event and a close-click behavior appended as the last expected step. When the
 * watched tiny app exits or the target activity is destroyed, it invites if the expected path
 * fully matched, if there was no path, or if only the close click is still unmatched. A full match
 * invites at once. In a lite process the invite is a request to the main process; otherwise it is
 * posted to the Columbus worker thread after the question's delay.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.H5EventWrapper;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorType;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;

import java.util.ArrayList;

/**
 * 第一步匹配多个行为，第二步等小程序关闭。
 * 两步都满足，才主动邀约。
 * 如果第二步完成但是没完成第一步，则不主动邀约，但提交行为路径
 */
public class BehaviorAndTinyAppCloseTask extends BehaviorMatchTask {

    private static final String TAG = "[Questionnaire]BehaviorAndTinyAppCloseTask";
    private String mTinyAppId;
    private Behavior mDefaultCloseBehavior;

    public BehaviorAndTinyAppCloseTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        // Stays empty until setTinyAppId is called; exit events with an empty app id are ignored,
        // so no exit can match before then.
        mTinyAppId = "";
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5SessionExit");
        //添加默认的关闭事件
        addDefaultCloseEvent();
    }

    /**
     * Appends a click behavior on a fixed spm value after the configured steps. onClose compares
     * list entries with mDefaultCloseBehavior by reference to find the case where only this step
     * is unmatched. This runs after the base constructor, so the match flag already reflects only
     * the configured list.
     */
    private void addDefaultCloseEvent(){
        LogUtil.info(TAG, "添加右上角关闭按钮行为监控");
        Behavior closeBehavior = new Behavior();
        closeBehavior.behaviorType = BehaviorType.click;
        closeBehavior.action = "behavior.spm";
        closeBehavior.value = "a192.b5743.c20485.d37320";
        if(mExpectedBehaviors==null){
            mExpectedBehaviors = new ArrayList<Behavior>();
        }
        mExpectedBehaviors.add(closeBehavior);
        mEventFilter.addEvent("behavior.spm");
        mDefaultCloseBehavior = closeBehavior;
    }

    public void setTinyAppId(String tinyAppId){
        mTinyAppId = tinyAppId;
        LogUtil.info(TAG, "当前小程序appId："+tinyAppId);
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if("com.alipay.mobile.nebula.h5SessionExit".equals(event.action)){
            LogUtil.info(TAG, "收到 H5_SESSION_EXIT 事件:" + event);
            if(event.extObject instanceof H5EventWrapper){
                String appId = ((H5EventWrapper) event.extObject).getTinyAppId();
                LogUtil.info(TAG, "当前关闭的小程序："+appId+"，目标小程序："+mTinyAppId);
                if(!TextUtils.isEmpty(appId) && appId.equals(mTinyAppId)){
                    //当前关闭的小程序，即为指定的小程序，关闭前如果用户行为满足，则主动邀约
                    onClose();
                }
            }
            return false;
        }else if("android.app.Activity.onDestroy()".equals(event.action)){
            LogUtil.info(TAG, "收到 activity destroy 事件:" + event);
            // Reference comparison: only destroying the activity this task watches counts as a
            // close.
            if(mTargetActivityRef.get() == event.activity){
                onClose();
                return false;
            }
        }
        return super.onEvent(event);
    }

    @Override
    public void onMatchSuccess() {
        stop();
        performInvite();
    }

    private void onClose(){
        stop();
        //0：有期望的行为但还未匹配成功
        if(getMatchFlag()!=0){
            performInvite();
        }else if(mCurrentNeedToMatchIndex==(mExpectedBehaviors.size()-1)
                && mExpectedBehaviors.get(mCurrentNeedToMatchIndex)==mDefaultCloseBehavior){
            //结束时，有且只差关闭按钮点击这个行为未匹配
            LogUtil.info(TAG, "最后只剩关闭按钮的行为还未匹配");
            performInvite();
        }
    }

    private void performInvite(){
        // A lite process asks the main process to show the question by its id; the main process
        // shows the survey.
        if(ProcessResolver.isLiteProcess()){
            LogUtil.info(TAG, "子进程小程序关闭，通知主进程显示问卷");
            LiteProcessResolver.request(mQuestionInfo.questionId, 1);
        }else{
            //处理同进程
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehaviorQuestion.onInvite(null, null);
                }
            }, mBehaviorQuestion.delayTime);
        }
    }
}
