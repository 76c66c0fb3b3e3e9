package com.alibaba.wireless.event.service;

/**
 * Description: 当前事件的类型，和对应Service的注解有一一对应关系
 * 
 */
public class EventServiceType {
    /**
     * 分享服务
     */
    public static final String SHARE = "share";

    /**
     * 支付服务
     */
    public static final String ALI_PAY = "aliPay";

    /**
     * 相册服务
     */
    public static final String ALBUM = "album";

    /**
     * APP服务
     */
    public static final String APP = "app";

    /**
     * 设备信息服务
     */
    public static final String DEVICE = "device";

    /**
     * 登陆服务
     */
    public static final String LOGIN = "login";

    /**
     * UI服务
     */
    public static final String UI = "ui";

    /**
     * WW服务
     */
    public static final String WW = "ww";

    /**
     * 扫描服务
     */
    public static final String SCAN = "scan";

    /**
     * 通讯录服务
     */
    public static final String CONTACT = "contact";

    /**
     * 成为供应商服务
     */
    public static final String ASO = "ASO";

    /**
     * UT日志服务
     */
    public static final String UT_LOG = "utLog";
}
