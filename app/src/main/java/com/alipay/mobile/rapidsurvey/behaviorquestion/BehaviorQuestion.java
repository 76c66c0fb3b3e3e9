/*
 * Holds a behavior-triggered survey's settings, read from JSON, and turns them into the task that
 * watches for the trigger and into the invitation flow. parseInfo must run first, because
 * createTask and invite branch on the inviteType, behavior path and timing values it fills.
 * createTask picks a task class by inviteType and target page type, and TaskTrigger keeps one tab
 * task at a time. invite picks an inviter by inviteType, while npsInvitate handles the
 * mini-program NPS path, which can check a local cache and then an RPC on a worker thread.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.columbus.common.StrategyResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyCashierHelper;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackInviteQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorPath;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基于用户操作行为的引导问卷
 *
 */
public class BehaviorQuestion extends PageBackInviteQuestion {
    /**
     * 行为序列
     */
    public BehaviorPath behaviorPath;
    /**
     * 邀请类型
     */
    public String inviteType;
    /**
     * 邀请的位置
     */
    public String invitateLocation;
    /**
     * 针对NPS问卷，页面停留时长(毫秒),从"stayTime"字段(秒)读取
     */
    public int npsStayTime = 5 * 1000;

    public BehaviorQuestion(String questionId, int currentVatry) {
        super(questionId, currentVatry);
    }

    /**
     * Returns null in four cases: there is no behavior path and the type is not the NPS type,
     * which needs none; inviteType is missing or unknown; the cashier password page is open for
     * the back type; or a back or intercept type has a target page that is neither "view" nor
     * "h5".
     */
    @Override
    protected AbstractPageTask createTask(String targetActivty, final Activity activity) {
        AbstractPageTask mTask = null;
        if (behaviorPath == null && !"behavior_tinyapp_nps".equals(inviteType)) {
            return null;
        }
        if ("only_behavior".equals(inviteType)) {
            //对于Tab场景的任务管理，要先把之前的任务停止
            if (mTargetPage != null && "tab".equals(mTargetPage.type)) {
                // TaskTrigger holds a single tab task, so the old one is stopped before this one
                // takes the slot; a tab task's own stop() empties the slot again.
                if (TaskTrigger.getsInstance().mLastTabTask != null) {
                    TaskTrigger.getsInstance().mLastTabTask.stop();
                }
                mTask = new TabBehaviorOnlyTask(this, activity);
                TaskTrigger.getsInstance().mLastTabTask = mTask;
            } else {
                //其他位置只考虑有全局唯一的场景
                mTask = new BehaviorOnlyTask(this, activity);
            }
        } else if ("behavior_and_stay".equals(inviteType)) {
            if (mTargetPage != null && "tab".equals(mTargetPage.type)) {
                if (TaskTrigger.getsInstance().mLastTabTask != null) {
                    TaskTrigger.getsInstance().mLastTabTask.stop();
                }
                mTask = new TabBehaviorAndStayTask(this, activity);
                TaskTrigger.getsInstance().mLastTabTask = mTask;
            } else if (mTargetPage != null && "view".equals(mTargetPage.type)) {
                mTask = new BehaviorAndStayTask(this, activity);
            } else {
                // Any target that is neither "tab" nor "view", including a null target page, gets
                // the H5 variant.
                mTask = new H5BehaviorAndStayTask(this, activity);
            }
        } else if ("behavior_and_intercept".equals(inviteType)) {
            if (mTargetPage != null && "view".equals(mTargetPage.type)) {
                //native页面的自动拦截问卷
                mTask = new NativeBehaviorAndBackInterceptTask(this, activity);
            } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
                //H5页面的自动拦截问卷
                mTask = new H5BehaviorAndBackInterceptTask(this, activity);
            }
        } else if ("behavior_and_back".equals(inviteType)) {
            //防止收银台拉起页面时触发该类型问卷的弹出
            String cashierState = SurveyCashierHelper.getCashierState();
            // Either cashier state skips creating the task, so nothing listens for this page's
            // back event.
            if ("KEnterMiniPayViewNotification".equals(cashierState) || "KEnterMiniPayViewNotificationTest".equals(cashierState)) {
                LogUtil.info("[Questionnaire]Question", "收银验密页面打开，不触发返回弱打扰问卷任务");
                return null;
            }
            if (mTargetPage != null && "view".equals(mTargetPage.type)) {
                mTask = new NativeBehaviorAndBackInviteTask(this, activity);
            } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
                mTask = new H5BehaviorAndBackInviteTask(this, activity);
            }
        } else if ("behavior_and_tiny_app_close".equals(inviteType)) { //小程序关闭后的出口
            // The app id comes from whichever mini-program is on top when the task is created.
            BehaviorAndTinyAppCloseTask task = new BehaviorAndTinyAppCloseTask(this, activity);
            mTask = task;
            task.setTinyAppId(CommonResolver.getTopRunningAppId());
        } else if ("behavior_tinyapp_nps".equals(inviteType)) { //小程序返回后的出口
            TinyAppStayAndBackInviteTask task = new TinyAppStayAndBackInviteTask(this, activity);
            mTask = task;
            task.setTinyAppId(CommonResolver.getTopRunningAppId());
            task.setTinyAppName(CommonResolver.getTopRunningAppName());
        }
        return mTask;
    }

    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);
        if (info != null) {
            // Defaults to 1000 ms when absent; the back-invite tasks wait this long before showing
            // the invitation.
            delayTime = info.optInt("delayTime", 1 * 1000);
            inviteType = info.optString("inviteType");
            invitateLocation = info.optString("invitateLocation");
            behaviorPath = BehaviorPath.fromJson(info.optJSONObject("behavior"));
            if (behaviorPath != null) {
                behaviorPath.questionId = questionId;
            }
            // Both values arrive in seconds and are kept in milliseconds, so 5 becomes 5000; a
            // missing key gives optInt's 0, which also replaces npsStayTime's 5000 default.
            stayHome = info.optInt("stayhome") * 1000;
            npsStayTime = info.optInt("stayTime") * 1000;
        }
        // Runs even when info is null. For every type except the back type, a nonzero value such
        // as 2 becomes 1; 0 always stays 0.
        if (blackListExemption != 0 && !"behavior_and_back".equals(inviteType)) {
            // 不是返回打扰的弱打扰问题不能豁免打扰
            blackListExemption = 1;
        }
    }

    /**
     * Only the back type uses the inherited page-back flow. The intercept type goes through
     * BackInterceptInviter, and every other type, including a null inviteType, goes through
     * CommonInviter.
     */
    @Override
    public void invite(Activity context, RapidSurveyCallback callback) {
        LogUtil.info("[Questionnaire]Question", "BehaviorQuestion 收到invite调用");
        if ("behavior_and_intercept".equals(inviteType)) {
            //拦截类型的问卷，特殊处理
            new BackInterceptInviter().tryRequestQuestion(this, context, null, callback);
        } else if ("behavior_and_back".equals(inviteType)) {
            super.invite(context, callback);
        } else {
            new CommonInviter().tryRequestQuestion(this, context, null, callback);
        }
    }

    /**
     * Returns without calling the callback once available() is false. matchAcion picks the path:
     * "rpc" checks user attributes off the calling thread, "log" only records an impression, and
     * any other value asks for the survey at once with the app id as attribute.
     */
    public void npsInvitate(final String appId, final String appName, final Activity activity, final RapidSurveyCallback callback) {
        if (!available()) {
            LogUtil.info("[Questionnaire]Question", "NPS问卷疲劳度已到达，不再展示");
            return;
        }
        LogUtil.info("[Questionnaire]Question", "NPS问卷，BehaviorQuestion 收到invite调用");
        if ("rpc".equals(matchAcion)) {
            LogUtil.info("[Questionnaire]Question", "需要到服务端校验用户属性，判断是否出邀约条");
            // The check can make a blocking RPC, so it runs on ConcurrentResolver rather than on
            // the caller's thread.
            ConcurrentResolver.execute(4, new Runnable() {
                @Override
                public void run() {
                    verifyNpsUserAttributes(appId, appName, activity, callback);
                }
            });
        } else if ("log".equals(matchAcion)) {
            //只是记录日志，不弹问卷
            this.onImpresion();
            LogUtil.logBehavor("UC-QTN-180101-02", "inviteMessage", questionId);
        } else {
            LogUtil.info("[Questionnaire]Question", "NPS问卷，matchAcion 为" + matchAcion);
            Map<String, String> attributeCollections = new HashMap<String, String>();
            attributeCollections.put("appid", appId);
            new CommonInviter().tryNpsRequestQuestion(this, appName, activity, attributeCollections, callback);
        }
    }

    /**
     * 校验NPS用户标签是否满足条件
     */
    private void verifyNpsUserAttributes(final String tinnyAppId, final String tinnyAppName, final Activity activity,
                                         final RapidSurveyCallback callback) {
        //终端先查询本地缓存表
        int showFlag = StrategyResolver.judgeShowQuestionnaire(questionId);
        Map<String, String> attributeCollections = new HashMap<String, String>();
        attributeCollections.put("appid", tinnyAppId);
        // A cached flag of 1 goes straight on; -1 asks the server; any other value ends here with
        // no invite and no log.
        if (showFlag == 1) {
            // Only the "businesspage" location shows the survey; other locations only record an
            // impression.
            if ("businesspage".equals(invitateLocation)) {
                new CommonInviter().tryNpsRequestQuestion(this, tinnyAppName, activity, attributeCollections, callback);
            } else {
                //记录曝光日志
                this.onImpresion();
                LogUtil.logBehavor("UC-QTN-180101-02", "inviteMessage", questionId);
            }
        } else if (showFlag == -1) {
            long startTime = SystemClock.elapsedRealtime();
            JudgeShowQuestionnaireRequestPB proto = new JudgeShowQuestionnaireRequestPB();
            proto.uuid = questionId;
            proto.tinnyAppId = tinnyAppId;
            proto.tinnyAppName = tinnyAppName;
            QuestionnaireMobileFacade rpcService = RpcResolver
                    .getRpcProxy(QuestionnaireMobileFacade.class);
            try {
                // This call blocks the worker thread; any exception lands in the catch below and
                // the callback is never called.
                JudgeShowQuestionnaireResultPB result = rpcService.judgeShowQuestionnaire(proto);
                LogUtil.info("[Questionnaire]Question", "NPS问卷，查询用户标签是否匹配结果:" + result.showFlag);
                if (result.showFlag) {
                    long elkapse = SystemClock.elapsedRealtime() - startTime;
                    LogUtil.info("[Questionnaire]Question", "NPS问卷，查询用户结果耗时:" + elkapse);
                    if ("businesspage".equals(invitateLocation)) {
                        // A slow answer drops the invitation: a reply in 2800 ms shows the survey,
                        // while one in 3200 ms shows nothing.
                        if (elkapse <= 3000) {
                            new CommonInviter().tryNpsRequestQuestion(this, tinnyAppName, activity,
                                    attributeCollections, callback);
                        }
                    } else {
                        //记录曝光日志
                        this.onImpresion();
                        LogUtil.logBehavor("UC-QTN-180101-02", "inviteMessage", questionId);
                    }
                }
            } catch (Exception e) {
                LogUtil.warn("[Questionnaire]Question", "NPS问卷，查询用户标签异常", e);
            }
        }
    }
}
