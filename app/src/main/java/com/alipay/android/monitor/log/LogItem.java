package com.alipay.android.monitor.log;

public class LogItem {

    public LogItem() {
    }

    /** 一次行为的唯一标识
     * */
    public BehaviourIdEnum behaviourIdEnum;

    /** 一次行为的状态
     */
    public String behaviourStatus;

    /** 如果当前行为为失败的话，说明失败原因
     */
    public String statusMessage;


    /** 业务标志*/
    public String appID = "aliusersdk";

    /** 业务版本号 */
    public String appVersion = "1.0.0.0";

    /** 当前页面ID
     * 格式：
     * viewId: pageId-view
     *
     * pageId:      a string to represent the page
     * e.g.         homePageMainView_pageId can be "homepage"
     *
     * view :       a string to reprsent if the view is front or background
     * values:      "front" or "back"
     * */
    public String viewID;

    /** refViewID  上一个页面ID      */
    public String refViewID;

    /** 上传数据的唯一标识*/
    public String seed;

    /** 触发当前业务的URL */
    public String url;

    /** 行为属性 */
    public String behaviourPro;

    /** 日志属性*/
    public String logPro;

    /** 扩展属性*/
    public String[] extendParams;

    /**
     * 获取一次行为的唯一标识
     * @return 一次行为的唯一标识
     */
    public BehaviourIdEnum getBehaviourIdEnum() {
        return behaviourIdEnum;
    }

    /**
     * 设置一次行为的唯一标识
     * @param behaviourIdEnum
     */
    public void setBehaviourIdEnum(BehaviourIdEnum behaviourIdEnum) {
        this.behaviourIdEnum = behaviourIdEnum;
    }

    /**
     * 获得一次行为的状态
     */
    public String getBehaviourStatus() {
        return behaviourStatus;
    }

    /**
     * 设置一次行为的状态
     * @param behaviourStatus
     */
    public void setBehaviourStatus(String behaviourStatus) {
        this.behaviourStatus = behaviourStatus;
    }

    /**
     * 获得行为的状态信息
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * 设置当前log的信息
     * @param statusMessage
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * 获得业务标签
     */
    public String getAppID() {
        return appID;
    }

    /**
     * 设置业务的标签
     * @param appID appID
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * 获得业务的版本号
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置业务的版本号
     * @param appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * 获得当前页面的viewId
     */
    public String getViewID() {
        return viewID;
    }

    /**
     * 设置当前页面的viewId
     * @param viewID
     */
    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    /**
     * 获得前一页面的viewId
     */
    public String getRefViewID() {
        return refViewID;
    }

    /**
     * 设置前一页面的viewId
     * @param refViewID
     */
    public void setRefViewID(String refViewID) {
        this.refViewID = refViewID;
    }

    /**
     * 获得seed，上传数据的唯一标识
     * @return seed
     */
    public String getSeed() {
        return seed;
    }

    /**
     * 设置当前上传的唯一标识
     * @param seed seed
     */
    public void setSeed(String seed) {
        this.seed = seed;
    }

    /**
     * 获得当前URL
     * @return 当前业务触发时的URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置当前页面的URL
     * @param url 当前业务触发时候URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获得行为属性
     */
    public String getBehaviourPro() {
        return behaviourPro;
    }

    /**
     * 设置行为属性
     * @param behaviourPro
     */
    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    /**
     * 获得日志属性
     */
    public String getLogPro() {
        return logPro;
    }

    /**
     * 设置日志属性
     * @param logPro logPro
     */
    public void setLogPro(String logPro) {
        this.logPro = logPro;
    }

    /**
     * 获得拓展参数
     */
    public String[] getExtendParams() {
        // Returns the stored array itself, so changes to it by the caller show up in this item.
        return extendParams;
    }

    /**设置拓展参数的内容
     * @param extendParams extendParams
     */
    public void setExtendParams(String[] extendParams) {
        // Stores the caller's array reference without copying it.
        this.extendParams = extendParams;
    }

}
