/*
 * Holds a targeted question's texts and its cool-down state per question. parseInfo reads the
 * configuration, parseAction restores the saved state, and getActionJson writes lastCdVersion and
 * userCloseCount back. When a configured cdVersion is higher than the last one seen, the close
 * count starts again from zero. available gates display on debug mode, the cooling cycle, a
 * non-empty url and the close limit. invite goes through TargetedInviter, and onImpresion records
 * each showing.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageExposureTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示精准运营邀约信息。
 */
public class TargetedQuestion extends PageQuestion {
    private static final String TAG = "[Questionnaire]TargetedQuestion";

    /**
     * 次标题
     */
    protected String subTitle;


    /**
     * Action字段，上次邀约的CD版本，0表示未邀约过
     */
    protected int lastCdVersion = 0;

    /**
     * Action字段，CD周期内用户主动关闭次数
     */
    protected int userCloseCount;

    /**
     * CD版本
     */
    public int cdVersion;

    /**
     * CD周期内允许的用户关闭次数上限
     */
    public int cdCount;

    /**
     * 构造函数
     *
     * @param questionId 精准运营id
     * @param type 类型
     */
    public TargetedQuestion(String questionId, int type) {
        super(questionId, type);
    }

    @Override
    protected AbstractPageTask createTask(String pageName, Activity activity) {
        return new PageExposureTask(this, activity);
    }

    @Override
    public void parseInfo(JSONObject obj){
        super.parseInfo(obj);
        if (obj != null) {
            subTitle = obj.optString("subTitle");
            // A missing cdVersion defaults to 1 and a missing cdCount to 5.
            cdVersion = obj.optInt("cdVersion", 1);
            cdCount = obj.optInt("cdCount", 5);
            // The comparison uses whatever lastCdVersion holds at this point. For example, a
            // stored value of 1 and a configured 2 clear the count and record 2. A value that is
            // equal or lower keeps the count.
            if(cdVersion > lastCdVersion){
                LogUtil.info(TAG, "cdVersion升级，操作次数清零");
                userCloseCount = 0;
            }
            lastCdVersion = cdVersion;
        }
    }

    @Override
    public JSONObject getActionJson() throws JSONException {
        JSONObject json = super.getActionJson();
        json.put("lastCdVersion", lastCdVersion);
        json.put("userCloseCount", userCloseCount);
        return json;
    }

    @Override
    public void parseAction(JSONObject action) {
        super.parseAction(action);
        if(action != null){
            // Missing keys give 0, which counts as never invited and no closes.
            lastCdVersion = action.optInt("lastCdVersion");
            userCloseCount = action.optInt("userCloseCount");
        }
    }

    /**
     * 判断是否应该打开问卷
     *
     * @return true表示应该打开问卷，false表示不应该打开
     */
    @Override
    public boolean available() {
        // 开发模式，无视冷却周期，一直可用
        if(isDebuggable()){
            LogUtil.info(TAG, "开发模式，问卷无脑可用");
            return true;
        }

        // 若问卷处于冷却周期内，则不可用
        if(!checkCoolingCycle()){
            return false;
        }

        // url为空的问卷不可用；用户关闭次数达到上限后不再可用
        return !TextUtils.isEmpty(url) && userCloseCount < cdCount;
    }

    /**
     * 触发一个精准运营邀约。
     * 异步方式去检测是否要显示邀约信息。
     * 实际是否显示，可能由于检查不通过，无法触发。
     *
     * @param anchorActivity 父Activity
     * @param callback 精准运营回调
     */
    @Override
    public void invite(Activity anchorActivity, final RapidSurveyCallback callback) {
        new TargetedInviter().tryRequestQuestion(this, anchorActivity, null, callback);
    }

    @Override
    public void onImpresion() {
        // Each showing adds one to the count and stores the time in milliseconds since the epoch
        // as the last invite.
        impresions++;
        lastInviteDate  = System.currentTimeMillis();
        LogUtil.info(TAG, "问卷[" + this.questionId + "]展示次数:" + impresions);
        // Persists a value of 1 under this question's id through the shared resolver.
        Questionnaire.sQuestionProcessResolver.save(this.questionId, 1);
    }

    @Override
    public void onAnswer() {
        // Opening is only logged here, and no counter is changed.
        LogUtil.info(TAG, "精准运营问卷[" + this.questionId + "]打开");
    }
}
