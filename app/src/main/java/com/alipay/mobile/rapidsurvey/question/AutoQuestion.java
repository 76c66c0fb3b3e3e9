/*
 * Base for questions triggered automatically on the device. parseInfo reads the trigger settings:
 * match action, cooling cycle and the exposure range drawn against scaleMax. trigger first asks
 * triggerable, which rolls the exposure only for questions not yet in TaskTrigger's shared
 * triggered list and then adds them there, and then starts the page task built by the subclass's
 * createTask. available adds the cooling-cycle check to the base conditions unless in debug mode.
 * onInvite then either invites at once or first checks the user against the server on a background
 * thread.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.columbus.common.StrategyResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 无埋点问卷：定义端上自动触发的问卷基本行为，包括冷却周期、曝光率、触发任务等
 */
public abstract class AutoQuestion extends Question {

    public String triggerPage;// 触发页面

    public Page mTargetPage;

    public List<String> mTargetAppIds;// 触发页面关联的appId列表

    public boolean isTinyApp;// 触发页面是否是轻应用Activity

    /**
     * "rpc" makes onInvite verify the user with the server first; any other value invites
     * directly.
     */
    public String matchAcion;

    /**
     * Zero disables exposure sampling, so expose always passes.
     */
    public int scaleMax = 0;                  // 暴光率分母范围

    /**
     * Lower and upper limits form the half-open range [lower, upper) that the random number must
     * fall in.
     */
    public int ratioLowerLimit = 0;           // 问卷暴光率分子下限

    public int ratioUpperLimit = 0;           // 问卷暴光率分子上限

    public int calcType = 1;                  // 暴光率计算方式，默认为1

    /**
     * Default 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    public long coolingCycle = 2 * 60 * 60 * 1000;// 两次问卷弹出的最短时间间隔（毫秒），默认2小时

    public long stayHome = 0L;                  // 进入首页停留多长时间邀约

    public AutoQuestion(String questionId, int questionType) {
        super(questionId, questionType);
    }

    /**
     * 快速问卷判定当前页面能否触发。
     *
     * @param pageName
     * @param activity
     * @return 如果触发返回true
     */
    public boolean trigger(String pageName, Activity activity) {
        if (triggerable(pageName)) {
            // triggerable has already recorded the question as triggered even when createTask
            // returns null and this returns false.
            AbstractPageTask task = createTask(pageName, activity);
            LogUtil.info("[Questionnaire]Question", "当前触发的task:" + task);
            if (task != null) {
                task.setTriggerPageName(pageName);
                task.start();
                return true;
            }
        }
        return false;
    }

    @Override
    public void parseInfo(JSONObject jsonObject) {
        super.parseInfo(jsonObject);
        if (jsonObject != null) {
            this.matchAcion = jsonObject.optString("matchAction", "invite");// 默认值为invite

            // 冷却周期
            int coolingCycleInHours = jsonObject.optInt("coolingcycle", -1);
            // Hours become milliseconds through long arithmetic, e.g. 3 gives 10,800,000; an
            // absent or non-positive value keeps the current cycle, and the 60L keeps large hour
            // counts from overflowing int.
            if (coolingCycleInHours > 0) {
                coolingCycle = coolingCycleInHours * 60L * 60 * 1000;
            }

            // 曝光率配置
            int scalemax = jsonObject.optInt("scalemax", 0);
            // Exposure settings are read only when scalemax is positive; otherwise earlier values
            // stay.
            if (scalemax > 0) {
                scaleMax = scalemax;
                int calctype = jsonObject.optInt("calctype", 1);
                if (calctype > 0) {
                    calcType = calctype;
                }
                JSONArray ratioArr = jsonObject.optJSONArray("exposeratio");
                // The array must have exactly two entries; if the second read fails, the lower
                // limit is already updated while the upper limit keeps its old value.
                if (null != ratioArr && ratioArr.length() == 2) {
                    try {
                        ratioLowerLimit = ratioArr.getInt(0);
                        ratioUpperLimit = ratioArr.getInt(1);
                    } catch (Exception e) {
                        LogUtil.warn("[Questionnaire]", "解析问卷曝光率异常", e);
                    }
                }
            }

        }
    }

    /**
     * 是否可触发
     *
     * @param pageName
     * @return
     */
    protected boolean triggerable(String pageName) {
        TaskTrigger taskTrigger = TaskTrigger.getsInstance();

        // 未触发过且不在曝光率内，返回false
        if (!taskTrigger.mTriggerdAutoQuestions.contains(this) && !expose()) {
            return false;
        }

        // 加入到触发列表
        taskTrigger.mTriggerdAutoQuestions.add(this);

        return true;
    }

    /**
     *  判定是否在暴光率内
     *  @return
     */
    public boolean expose() {
        // With scaleMax 100 and limits 20 and 50, nextInt yields 0 to 99 and only 20 to 49 pass, a
        // 30% chance; scaleMax 0 or upper not above lower always passes.
        if (scaleMax > 0 && ratioUpperLimit > ratioLowerLimit) {
            int randomNum = (new Random()).nextInt(scaleMax);
            LogUtil.info("[Questionnaire]", "问卷[" + questionId + "]灰度范围[" + ratioLowerLimit + "," + ratioUpperLimit + ")，本地随机数:" + randomNum);
            if (randomNum < ratioLowerLimit || randomNum >= ratioUpperLimit) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否在冷却时间内
     */
    protected boolean checkCoolingCycle() {
        // With lastInviteDate T and the default cycle, the question is unavailable until T +
        // 7,200,000 ms; a zero cycle skips the check.
        if (coolingCycle > 0 && System.currentTimeMillis() < (lastInviteDate + coolingCycle)) {
            LogUtil.info("[Questionnaire]", "上次展示时间小于时间间隔，不可用");
            return false;
        }
        return true;
    }

    protected abstract AbstractPageTask createTask(String pageName, Activity activity);

    /**
     * 开发模式：无脑可用
     * 否则需已过冷却周期，且满足父类的可用条件
     * @return
     */
    @Override
    public boolean available() {

        // Debug mode skips both the cooling cycle and the base class conditions.
        if (isDebuggable()) {
            LogUtil.info("[Questionnaire]Question", "开发模式，问卷无脑可用");
            return true;
        } else {
            return checkCoolingCycle() && super.available();
        }
    }

    /**
     * 是否经过黑名单过滤
     *
     * @param activity
     * @return 如果通过，返回true
     */
    @Override
    public boolean checkBlackList(Activity activity) {
        // Value 2 checks the blacklist against the target page name, so mTargetPage must be set in
        // this case.
        if (blackListExemption == 2) {// 按目标页面校验黑名单
            LogUtil.info("[Questionnaire]Question", "验黑名单配置，并校验是否是目标页面");
            return Questionnaire.getInstance().getBlackListResolver().check(activity, mTargetPage.name);
        }
        return super.checkBlackList(activity);

    }

    public void onInvite(final Activity activity, final RapidSurveyCallback questionCallback) {
        if ("rpc".equals(matchAcion)) {// 如果需要到服务端去校验，在异步线程中进行交互

            LogUtil.info("[Questionnaire]Question", "需要到服务端校验用户属性，判断是否出邀约条");
            // The server check blocks, so it runs on a ConcurrentResolver worker, and invite is
            // then called from that thread.
            ConcurrentResolver.execute(4, new Runnable() {
                @Override
                public void run() {
                    verifyUserAttributes(activity, questionCallback);
                }
            });

        } else {// 如果不需要校验，直接弹窗
            LogUtil.info("[Questionnaire]Question", "可以直接出邀约条");
            invite(activity, questionCallback);
        }
    }

    /**
     * 校验用户属性，如果满足，则发起邀约
     * @param activity
     * @param questionCallback
     */
    private void verifyUserAttributes(final Activity activity, final RapidSurveyCallback questionCallback) {

        int verifyResult = StrategyResolver.judgeShowQuestionnaire(questionId);
        // 1 invites immediately and -1 asks the server; any other result ends without an
        // invitation.
        if (verifyResult == 1) {
            invite(activity, questionCallback);
        } else if (verifyResult == -1) {
            long start = SystemClock.elapsedRealtime();

            JudgeShowQuestionnaireRequestPB request = new JudgeShowQuestionnaireRequestPB();
            request.uuid = questionId;

            QuestionnaireMobileFacade client = RpcResolver.getRpcProxy(QuestionnaireMobileFacade.class);
            try {
                JudgeShowQuestionnaireResultPB result = client.judgeShowQuestionnaire(request);

                LogUtil.info("[Questionnaire]Question", "查询用户标签是否匹配结果:" + result.showFlag);

                if (result.showFlag) {
                    long cost = SystemClock.elapsedRealtime() - start;
                    LogUtil.info("[Questionnaire]Question", "查询用户结果耗时:" + cost);
                    // A positive answer that took over 3000 ms from the request start is dropped.
                    if (cost <= 3000) {// 3秒钟以内的结果才有效
                        invite(activity, questionCallback);
                    }
                }
            } catch (Exception e) {
                // A failed RPC is only logged and no invitation is shown.
                LogUtil.warn("[Questionnaire]Question", "查询用户标签异常", e);
            }

        }
    }
}
