/*
 * Lets survey code in another process query and update survey state held here. The local-info,
 * config, exclusive-check and save calls forward straight to DataResolver. npsRequest and request
 * look the survey up in the Questionnaire singleton and invite it on the current top activity, but
 * only for type 1 and the matching subclass. getLiteProcessQuestionConfigs gathers each loaded
 * survey's config into one JSON string keyed by survey id.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 远程服务代理，实现问卷的远程调用
 */
public class QuestionnaireRemoteService implements QuestionnaireRemoteApi {
    private static final String TAG = "[Questionnaire]RemoteService";

    @Override
    public String getLocalInfo() {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：getLocalInfo");
        return DataResolver.getLocalInfo();
    }

    @Override
    public String getConfig(String questionId) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：getConfig");
        return DataResolver.getConfig(questionId);
    }

    @Override
    public boolean exclusiveCheck(String questionId) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：exclusiveCheck");
        return DataResolver.exclusiveCheck(questionId);
    }

    @Override
    public void save(String questionId, int status) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：save");
        DataResolver.save(questionId, status);
    }

    @Override
    public void npsRequest(String appId, String npsTitle, String questionId, final int type) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi NPS问卷收到调用：request question:" + questionId + ", action:" + type);
        Questionnaire global = Questionnaire.getInstance();
        Question q = global.getQuestion(questionId);
        // A null or non-behaviour survey, or any type other than 1, is ignored without a reply.
        if (q instanceof BehaviorQuestion && type == 1) {
            BehaviorQuestion question = (BehaviorQuestion) q;
            question.npsInvitate(appId, npsTitle, CommonResolver.getTopActivity(), null);
        }
    }

    @Override
    public String getLiteProcessQuestionConfigs() {
        JSONObject retObj = new JSONObject();
        Iterator<Question> iterator = Questionnaire.getInstance().questions.values().iterator();
        Question question = null;
        // The try wraps the whole loop, so one failure stops collection and returns only the
        // entries gathered before it.
        try {
            while(iterator.hasNext()) {
                question = iterator.next();
                retObj.put(question.questionId, ConfigResolver.getConfig(question.questionId));
            }
        } catch (Throwable t) {
            LogUtil.warn(TAG, t);
            LogUtil.info(TAG, "异常问卷:" + (question != null ? question.questionId : null) + "," + question);
        }
        // With no surveys loaded this returns an empty JSON object, "{}".
        return retObj.toString();
    }

    @Override
    public void request(final String questionId, final int type) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：request question:"+questionId + ", action:"+type);
        Questionnaire global = Questionnaire.getInstance();
        Question q = global.getQuestion(questionId);
        // As with npsRequest, only an auto survey with type 1 is invited; every other case does
        // nothing.
        if (q instanceof AutoQuestion && type == 1) {
            AutoQuestion question = (AutoQuestion) q;
            question.onInvite(CommonResolver.getTopActivity(), null);
        }
    }



}
