/*
 * An abstract base for flow-gateway tracking reporters. Subclasses implement one callback per
 * traffic event, covering cold start, clipboard links, external links, market jumps, device
 * registration, weex page events and termination. The base class itself only holds whether this is
 * today's first open. The constructor sets that flag from FirstBehaviorChecker, setTodayFirstOpen
 * can replace it later, and subclasses read the protected field when they report.
 */
package com.alibaba.wireless.valrilor.log;

import android.content.Intent;
import android.util.Log;

import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.util.FirstBehaviorChecker;

/**
 * @Description:流量网关打点上报框架类
 */

public abstract class ITraceLogger {

    /**
     * The false initializer is overwritten in the constructor, so subclasses see the checker's
     * result unless setTodayFirstOpen changes it afterwards.
     */
    protected boolean isTodayFirstOpen = false;

    /**
     * The check runs once per logger instance, so a logger that stays alive keeps the value it got
     * at construction until setTodayFirstOpen is called.
     */
    public ITraceLogger() {
        // 是否今天首次触发进流
        isTodayFirstOpen = FirstBehaviorChecker.isTodayFirstOpen();
        Log.d("ValriLor","is today first in: "+isTodayFirstOpen);
    }

    /**
     * Replaces the stored flag directly without running FirstBehaviorChecker again.
     */
    public void setTodayFirstOpen(boolean todayFirstOpen) {
        isTodayFirstOpen = todayFirstOpen;
    }

    /**
     * 页面曝光
     */
    public abstract void onPageExpose();

    /**
     * 每次应用冷启动都会上报
     */
    public abstract void onAppFirstOpen();


    /**
     * 应用埋点的进流 每天首次冷启动上报
     * @param id 埋点的ID
     */
    public abstract void onAppFirstOpenClip(String id);

    /**
     * 剪贴板无链接
     */
    public abstract void onAppFirstOpenClipEmpty();

    /**
     * 剪贴板导流跳转
     */
    public abstract void onAppFirstOpenNavToUrl(FlowContext target);

    /**
     * 从后台唤醒APP
     */
    public abstract void onAppForeground();

    /**
     * 推广进流上报
     */
    public abstract void onCallingUpApplication();

    /**
     * 外链调用进流上报
     */
    public abstract void onCallingUpApplicationByLink(FlowContext flowContext);

    /**
     * 解析外链信息
     */
    public abstract void onParsingLink(FlowContext flowContext);

    /**
     * 外链调用from_market方式进流
     */
    public abstract void onToMarket(String url);

    /**
     * 应用提供物料曝光
     */
    public abstract void onOfferExpose(Object targetOfferSource);

    /**
     * 应用导流跳转
     */
    public abstract void onNavToUrl(FlowContext target);

    /**
     * 设备注册
     */
    public abstract void onDeviceRegister();

    /**
     * cyb拦截到外部打开的应用预加载
     */
    public abstract void onCybPrefetch();

    /**
     * cyb预加载成功
     */
    public abstract void onCybPreDownloadSuccess();

    /**
     * cyb拦截唤起安装
     */
    public abstract void onCybinstall();

    /**
     * 用户增长外链放弃funnel实验桶的消耗
     */
    public abstract void onUserGrowthSkipLost();

    /**
     * 应用返回事件
     */
    public abstract void onAppNormalStart(FlowContext flowContext);

    /**
     * 结束事件
     */
    public abstract void onTerminate();

    /**
     * weex首页动画退出
     * @param type 表示是哪个页面的动画
     */
    public abstract void onWeexHome(String type);

    /**
     * weex回退事件
     */
    public abstract void onWeexBack(String type);

    /**
     * 首个页面
     */
    public abstract void onAppFirstPage(Intent intent, String page);
}
