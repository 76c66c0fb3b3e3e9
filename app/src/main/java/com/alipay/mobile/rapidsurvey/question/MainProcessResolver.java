/*
 * Main-process implementation of QuestionProcessResolver that answers each call within the
 * process. The lifecycle callbacks only log, while the config, local info and exclusivity calls
 * delegate straight to DataResolver's static methods.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;

public class MainProcessResolver implements QuestionProcessResolver{
    public static final String TAG="[Questionnaire]MainProcessResolver";
    @Override
    public void onInit() {
        LogUtil.info(TAG,"onInit in main process");
    }

    @Override
    public void onNewInstance() {
        LogUtil.info(TAG,"onNewInstance in main process");
    }

    @Override
    public String getConfig(String key) {
        return DataResolver.getConfig(key);
    }

    @Override
    public String getLocalInfo() {
        return DataResolver.getLocalInfo();
    }

    @Override
    public void saveLocalInfo(String info) {
        DataResolver.saveLocalInfo(info);
    }

    @Override
    public boolean exclusiveCheck(String questionId) {
        return DataResolver.exclusiveCheck(questionId);
    }

    @Override
    public void save(String questionId, int action) {
        // Unlike DataResolver.save, the action code is unused here. The looked-up question, which
        // may be null, is passed to Questionnaire.save.
        Question question= Questionnaire.getInstance().getQuestion(questionId);
        Questionnaire.getInstance().save(question);
    }
}
