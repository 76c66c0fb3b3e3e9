package com.alipay.mobile.rapidsurvey.api;

/**
 * 互动系统远程接口
 */
public interface QuestionnaireRemoteApi {

    /**
     * 请求策略
     *
     * @param characters 特征信息
     */
    public void request(String characters, int type);

    /**
     * NPS请求策略
     *
     * @param characters
     * @param bizId
     * @param context
     * @param type
     */
    void npsRequest(String characters, String bizId, String context, int type);

    /**
     * 获取本地信息
     */
    public String getLocalInfo();

    /**
     * 获取问卷系统配置信息
     */
    public String getConfig(String configKey);

    /**
     * Stores a time value under the given key; the value is an int, so a millisecond count must
     * fit in int range.
     */
    public void save(String key, int timeMills);

    /**
     * Returns true when the user may be invited for the task, false when another task excludes
     * them.
     */
    boolean exclusiveCheck(String taskId);

    /**
     * 获取小程序进程的问卷配置
     */
    String getLiteProcessQuestionConfigs();

}
