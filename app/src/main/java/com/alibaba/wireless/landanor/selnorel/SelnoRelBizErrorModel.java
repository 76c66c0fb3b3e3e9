/*
 * Gathers the facts of one lost-thread report in public fields and turns them into an
 * error-reporter module in a single call. buildBizErrorModule fixes the business type and stack
 * aggregation, maps isBackground to a foreground or background label and detectType to the second
 * argument, and puts the main-thread state and stack into a fresh argument map. Callers fill the
 * fields first; each build returns a new module with its own map.
 */
package com.alibaba.wireless.landanor.selnorel;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.HashMap;
import java.util.Map;

public class SelnoRelBizErrorModel {

    private static final String BUSINESS_TYPE = "LOST_THREAD";
    private static final String FOREGROUND = "foreground";
    private static final String BACKGROUND = "background";
    //主线程堆栈
    public static final String MAIN_THREAD_STACK = "mainThreadStack";
    //主线程状态
    public static final String MAIN_THREAD_STATE = "mainThreadState";
    //系统获取的时间戳
    public static final String SYSTEM_TIME = "systemTime";

    //exceptionCode
    public String exceptionCode;
    //exceptionDetail
    public String exceptionDetail;
    //我们自己推送的堆栈信息
    public Throwable throwable;
    //前后台状态
    public boolean isBackground;
    //主线程堆栈信息
    public String mainThreadStack;
    //主线程状态
    public String mainThreadState;
    //监控方式
    public String detectType;

    public BizErrorModule buildBizErrorModule() {
        BizErrorModule module = new BizErrorModule();
        module.businessType = BUSINESS_TYPE;
        module.aggregationType = AggregationType.STACK;
        //异常类型
        module.exceptionCode = exceptionCode;
        //异常版本
        module.exceptionVersion = "202406227";
        //前后台状态
        module.exceptionArg1 = isBackground ? BACKGROUND : FOREGROUND;
        //监测类型
        module.exceptionArg2 = detectType;

        Map<String, Object> map = new HashMap<>();
        map.put(MAIN_THREAD_STATE, mainThreadState);
        map.put(MAIN_THREAD_STACK, mainThreadStack);
        //获取系统时间戳
        map.put(SYSTEM_TIME, System.currentTimeMillis());

        module.exceptionArgs = map;
        //自定义信息，json化后字符串
        module.exceptionDetail = exceptionDetail;
        module.throwable = throwable;
        return module;
    }
}
