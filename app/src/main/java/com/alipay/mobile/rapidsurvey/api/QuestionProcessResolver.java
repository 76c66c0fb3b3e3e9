package com.alipay.mobile.rapidsurvey.api;

/**
 * 互动系统解析器
 */
public interface QuestionProcessResolver {
	/**
	 * 互动引擎初始化
	 */
	public void onInit();

	/**
	 * 互动任务被引擎调用时
	 */
	public void onNewInstance();

    /**
     * 获取本地信息
     */
    public String getLocalInfo();

    /**
     * 保存本地信息
     *
     * @param clientId
     */
    public void saveLocalInfo(String clientId);

	/**
	 * 获取问卷系统配置信息
	 */
	public String getConfig(String configKey);

	/**
	 * 保存问题的弹出时间
	 * 
	 * @param key
	 * @param timeMills
	 */
	public void save(String key, int timeMills);

	/**
	 * 用户排他性判断
	 * 
	 * @param taskId
	 * @return true 邀约, false不邀约
	 */
	public boolean exclusiveCheck(String taskId);
}
