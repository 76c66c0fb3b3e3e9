/*
 * Lite-process side of the questionnaire system, implementing QuestionProcessResolver by
 * forwarding each operation to the main process through an IpcResolver proxy of
 * QuestionnaireRemoteApi. Every remote call catches any Throwable, logs it and falls back to an
 * empty string, false or no action, so IPC failures do not reach callers in this process. The
 * static block registers, when the class is initialised, a message callback that turns
 * main-process messages carrying questionId and code into a RapidSurveyResult for the callback
 * held by RapidSurveyHelper. Local storage is not kept here: saveLocalInfo drops its input while
 * getLocalInfo and save go to the main process.
 */
package com.alipay.mobile.rapidsurvey.liteproc;

import android.os.Bundle;
import android.os.Message;

import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;

import java.lang.reflect.Method;

/**
 * 子进程请求快速问卷的处理类
 */
public class LiteProcessResolver implements QuestionProcessResolver {

    public static final String TAG = "[Questionnaire]LiteProcessResolver";

    /**
     * 请求主进程的操作
     * @param questionId 问卷id
     * @param code 操作码
     */
    public static void request(String questionId, int code) {
        // Fire-and-forget: nothing is returned and a failed IPC call is only logged.
        try {
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).request(questionId, code);
            LogUtil.info(TAG, "请求主进程操作，key：" + questionId + "，action：" + code);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "请求主进程操作异常", t);
        }
    }

    /**
     * Same as request, but also passes the appId and appName with the question id and code.
     */
    public static void npsRequest(String appId, String appName, String questionId, int code) {
        try {
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).npsRequest(appId, appName, questionId, code);
            LogUtil.info(TAG, "nps问卷，请求主进程操作，key：" + questionId + "，action：" + code + "，appId = " + appId + "，appName = " + appName);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "nps问卷，请求主进程操作异常", t);
        }
    }

    /**
     * 同步获取主进程问卷配置
     */
    public static String getLiteProcessQuestionConfigs() {
        try {
            String content = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getLiteProcessQuestionConfigs();
            // A null reply makes length() throw, which the catch turns into an empty string.
            LogUtil.info(TAG, "从主进程获取所有问卷配置ok，数据大小:" + content.length());
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取所有问卷配置异常", t);
            return "";
        }
    }

    // 设置msg的接收回调，响应主进程消息
    static {
        // Registration happens once, on class initialisation, so messages are only handled after
        // this class has been loaded.
        IpcResolver.setIpcMsgCallback(new IpcResolver.IpcMsgCallback() {
            @Override
            public void handleMessage(final Message msg) {

                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String questionId = bundle.getString("questionId");
                    // Bundle.getInt yields 0 when the message carries no code.
                    int code = bundle.getInt("code");
                    LogUtil.info(TAG, "IpcMsgClient收到主进程消息, questionId:" + questionId + ", code:" + code);

                    // 处理消息
                    RapidSurveyCallback callback = RapidSurveyHelper.getQuestionCallback();
                    // With no callback registered the message is logged and dropped.
                    if (callback != null) {
                        LogUtil.info(TAG, ProcessResolver.getProcessName() + "子进程回调快速问卷调查结果");

                        final RapidSurveyResult result = new RapidSurveyResult(questionId);
                        result.code = code;
                        callback.onResult(result);
                    }
                }
            }
        });
    }

    @Override
    public void onInit() {
        LogUtil.info(TAG, "onInit in lite process");

        try {
            // The method is looked up and invoked by reflection; invoke passes the Class object as
            // receiver, which Java ignores for a static method, and any failure, including an
            // absent class, is silently swallowed.
            Class clazz = Class.forName("com.alipay.android.phone.devtool.woodpecker.question.QuestionnaireMultiProcess");
            Method method = clazz.getDeclaredMethod("initInLiteProcess");
            method.setAccessible(true);
            method.invoke(clazz);
        } catch (Throwable t) {

        }

    }

    @Override
    public void onNewInstance() {
        LogUtil.info(TAG, "onNewInstance in lite process");
    }

    @Override
    public String getConfig(String key) {
        try {
            // The key is answered by the main process; an empty string is returned when the call
            // fails.
            String content = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getConfig(key);
            LogUtil.info(TAG, "从主进程获取开关，key：" + key + "，content：" + content);
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取开关异常", t);
        }
        return "";
    }

    @Override
    public void saveLocalInfo(String content) {
        // Nothing is written in this process; the content is discarded.
        LogUtil.info(TAG, "子进程不单独存储文件信息");
    }

    @Override
    public String getLocalInfo() {
        try {
            return IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getLocalInfo();
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取本地数据异常", t);
        }
        return "";
    }

    @Override
    public boolean exclusiveCheck(String cycleTime) {
        try {
            // When the IPC call fails the method returns false.
            boolean result = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).exclusiveCheck(cycleTime);
            LogUtil.info(TAG, "从主进程检查疲劳度控制结果:" + result);
            return result;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程检查疲劳度控制异常", t);
        }
        return false;
    }

    @Override
    public void save(String key, int exclusiveCheckDelay) {
        try {
            // The key and delay are stored by the main process; failures are only logged.
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).save(key, exclusiveCheckDelay);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程存储数据异常", t);
        }
    }
}
