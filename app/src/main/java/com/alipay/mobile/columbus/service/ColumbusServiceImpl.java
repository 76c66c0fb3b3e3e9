/*
 * Connects the service lifecycle and the public survey entry points to the questionnaire and
 * behavior engines. onInit starts monitoring on the Questionnaire singleton and registers a
 * listener, so questionnaire config changes keep flowing in. afterLogin passes the login to
 * ConfigResolver and, on a first login, calls Questionnaire.newInstance. Callers then ask for a
 * survey in one of two ways. requestQuestion checks the cooldown first, while
 * requestQuestionForJudge may ask the server whether to show an AutoQuestion. Both hand the
 * request to a new CommonInviter in the end.
 */
package com.alipay.mobile.columbus.service;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.JalneNex;
import com.alipay.mobile.rapidsurvey.question.AutoQuestion;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.DataResolver;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.question.QuestionConfigChangeListener;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Map;

public class ColumbusServiceImpl extends ColumbusService {
    private static final String TAG = "[Questionnaire]ColumbusServiceImpl";

    /**
     * One listener object is kept in a field, so the instance registered in onInit is always this
     * same one.
     */
    private QuestionConfigChangeListener configChangeListener = new QuestionConfigChangeListener();

    public void onInit() {

        // 开始监听事件
        Questionnaire.getInstance().startMonitor();
        // 配置变化监听,动态更新问卷配置
        ConfigResolver.addConfigChangeListener(configChangeListener);
    }

    @Override
    public void afterLogin(String userId, boolean isFirstLogin) {
        super.afterLogin(userId, isFirstLogin);

        ConfigResolver.afterLogin(userId, isFirstLogin);
        // Only a first login replaces the Questionnaire instance; later logins keep the existing
        // one.
        if (isFirstLogin) {
            Questionnaire.newInstance();
        }
    }

    /**
     * 业务添加自定义监听
     */
    public void addJalneNex(JalneNex task) {
        // Tasks go to the BehaviorEngine singleton, and removeJalneNex passes its argument to
        // removeTask on that same engine.
        BehaviorEngine.getInstance().addTask(task);
    }

    public void removeJalneNex(JalneNex jalneNex) {
        BehaviorEngine.getInstance().removeTask(jalneNex);
    }

    /**
     * 业务自定义申请问卷投放请求
     */
    public void requestQuestion(String questionId, Activity currentActivity, Map<String, String> customParams, RapidSurveyCallback rapidSurveyCallback) {
        // The lite process uses its own Questionnaire instance. If the lookup yields null, the
        // cooldown check is skipped and the request goes straight to CommonInviter.
        Questionnaire questionnaire = (ProcessResolver.isLiteProcess() ? Questionnaire.getInstanceLite() : Questionnaire.getInstance());
        if (questionnaire != null) {
            int cooldownCnt = questionnaire.cooldownDayCnt;
            // The cooldown is judged against the chosen instance's cooldownDayCnt, so the lite and
            // main instances can each supply their own day count.
            boolean inCooldownTime = DataResolver.isInCoolDownTime(cooldownCnt);
            //需要前置判断一下是否处于冷却期
            if (inCooldownTime) {
                LogUtil.info(TAG, "\u8f93\u51fa\u95ee\u5377\u524d\u7f6e\u51b7\u5374\u671f\u5224\u65ad\uff0c\u547d\u4e2d\u51b7\u5374\u671f:" + questionId);
                RapidSurveyResult result = new RapidSurveyResult(questionId);
                // Code -3 tells the caller that the request was refused because of the cooldown.
                // The return that follows keeps CommonInviter from running, so this result is the
                // only one the callback gets on this path.
                result.code = -3;
                rapidSurveyCallback.onResult(result);
                return;
            }
        }

        // A new CommonInviter is built for every request that passes the cooldown check.
        CommonInviter commonInviter = new CommonInviter();
        commonInviter.onNewQuestion(questionId, currentActivity, customParams, rapidSurveyCallback);
    }

    /**
     * 用于需要到后台判断用户属性的问卷
     */
    public void requestQuestionForJudge(final String questionId, final Activity currentActivity, final Map<String, String> customParams, final RapidSurveyCallback rapidSurveyCallback) {
        // An empty or null id returns at once, without calling the callback.
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        // Unlike requestQuestion, this lookup uses Questionnaire.getInstance() even in the lite
        // process, and no cooldown check is made.
        Question question = Questionnaire.getInstance().getQuestion(questionId);
        // Unknown ids, and questions that are not AutoQuestion, skip the server check and go
        // straight to CommonInviter.
        if (question == null || !(question instanceof AutoQuestion)) {
            CommonInviter commonInviter = new CommonInviter();
            commonInviter.onNewQuestion(questionId, currentActivity, customParams, rapidSurveyCallback);
        } else {
            LogUtil.info(TAG, "sdk \u83b7\u53d6\u95ee\u5377\u6210\u529f\uff0c\u95ee\u5377ID = " + question.questionId);
            final AutoQuestion autoQuestion = (AutoQuestion) question;
            // Only a matchAcion exactly equal to "rpc" triggers the server check. Any other value,
            // including null, invites directly.
            boolean need2PingCai = "rpc".equals(autoQuestion.matchAcion);
            if (need2PingCai) {
                LogUtil.info(TAG, "sdk \u9700\u8981\u5230\u670d\u52a1\u7aef\u6821\u9a8c\u7528\u6237\u5c5e\u6027\uff0c\u5224\u65ad\u662f\u5426\u51fa\u9080\u7ea6\u6761");
                // The RPC runs through ConcurrentResolver instead of on the calling thread. This
                // method therefore returns before the server answers, and any invitation is made
                // from the worker.
                ConcurrentResolver.execute(4, new Runnable() {
                    @Override
                    public void run() {
                        // elapsedRealtime is monotonic, so changes to the wall clock do not
                        // distort the measured round trip.
                        long start = SystemClock.elapsedRealtime();
                        //走网络查询最新数据
                        JudgeShowQuestionnaireRequestPB request = new JudgeShowQuestionnaireRequestPB();
                        request.uuid = question.questionId;
                        JudgeShowQuestionnaireResultPB result;
                        QuestionnaireMobileFacade mobileFacade = RpcResolver.getRpcProxy(QuestionnaireMobileFacade.class);
                        // The proxy call blocks this worker until the server replies or throws.
                        try {
                            result = mobileFacade.judgeShowQuestionnaire(request);
                            LogUtil.info(TAG, "\u67e5\u8be2\u7528\u6237\u6807\u7b7e\u662f\u5426\u5339\u914d\u7ed3\u679c:" + result.showFlag);
                            if (result.showFlag) {
                                long rpcDuration = SystemClock.elapsedRealtime() - start;
                                LogUtil.info(TAG, "\u67e5\u8be2\u7528\u6237\u7ed3\u679c\u8017\u65f6:" + rpcDuration);
                                // The invitation goes ahead only when showFlag is true and the
                                // round trip took at most 3000 ms. For example, a 3000 ms answer
                                // proceeds but a 3001 ms answer does not. In those other cases
                                // this method passes nothing to rapidSurveyCallback.
                                if (rpcDuration <= 3000) {
                                    //用户标签校验通过且未超时，才走投放逻辑
                                    CommonInviter commonInviter = new CommonInviter();
                                    commonInviter.onNewQuestion(questionId, currentActivity, customParams, rapidSurveyCallback);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception from the RPC or from reading its result is logged
                            // here, and the request ends without an invitation.
                            LogUtil.warn(TAG, "\u67e5\u8be2\u7528\u6237\u6807\u7b7e\u5f02\u5e38", e);
                        }
                    }
                });
            } else {
                CommonInviter commonInviter = new CommonInviter();
                commonInviter.onNewQuestion(questionId, currentActivity, customParams, rapidSurveyCallback);
            }
        }

    }

}
