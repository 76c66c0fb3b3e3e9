/*
 * Forwards page timing, scroll figures and error reports to monitoring services. reportTime and
 * reportScroll each build a new IWXApmAdapter for the "pageLoad" procedure. Each calls onStart,
 * records one stage stamped with SystemClock.uptimeMillis, attaches string properties and finishes
 * with onEnd. sendFlutterError fills a BizErrorModule and hands it to BizErrorReporter.
 */
package com.taobao.apm_uploader.apmreport;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.performance.APMAdapterFactoryProxy;
import com.taobao.monitor.performance.IWXApmAdapter;

public class ApmReport {
    static{
        ReportUtil.addClassCallTime(-411476120);
    }

    /**
     * Both report methods create and start their adapter under this procedure name, so scroll
     * reports are also opened as "pageLoad".
     */
    static String kAPMPageLoadProcedure = "pageLoad";

    /**
     * Stage and property keys. TBRestSender.send looks for the flutter_pageName key in a record's
     * properties and skips its duration checks when it finds it.
     */
    static String kAPMPageTimeStates = "flutter_pageTimeStages";
    static String kAPMPageName = "flutter_pageName";
    static String kAPMPageTimeIsFirstLoad = "flutter_isFirstLoad";
    static String kAPMPageTimeCount = "flutter_pageCount";
    static String kAPMPageTimeInteraction = "flutter_interactionTime";
    static String kAPMPageTimeFirstFrame = "flutter_firstFrameTime";
    static String kAPMPageTimeFirstContentfulTime = "flutter_firstContentfulTime";

    static String kAPMPageScrollStates = "flutter_scrollInfoStages";
    static String kAPMPageScrollFPSAVG = "flutter_fpsAverage";
    static String kAPMPageScrollSlowTime = "flutter_slowTime";
    static String kAPMPageScrollScrollTime = "flutter_scrollTime";

    /**
     * The calls run in the order onStart, onStage, addProperty, onEnd. Numbers and the flag become
     * decimal strings because addProperty takes strings here: isFirstLoad true becomes "true" and
     * pageCount 3 becomes "3".
     */
    public static void reportTime(String pageName, int pageCount, boolean isFirstLoad, int interactionTime, int firstFrameTime, int firstContentfulTime){
        IWXApmAdapter apmAdapter = APMAdapterFactoryProxy.instance().createApmAdapterByType(kAPMPageLoadProcedure);
        apmAdapter.onStart(kAPMPageLoadProcedure);

        // The stage time is device uptime in milliseconds at the moment of reporting, not a time
        // supplied by the caller.
        apmAdapter.onStage(kAPMPageTimeStates, SystemClock.uptimeMillis());
        apmAdapter.addProperty(kAPMPageName, pageName);
        apmAdapter.addProperty(kAPMPageTimeIsFirstLoad, Boolean.toString(isFirstLoad));
        apmAdapter.addProperty(kAPMPageTimeCount, Integer.toString(pageCount));

        apmAdapter.addProperty(kAPMPageTimeInteraction, Integer.toString(interactionTime));
        apmAdapter.addProperty(kAPMPageTimeFirstFrame, Integer.toString(firstFrameTime));
        apmAdapter.addProperty(kAPMPageTimeFirstContentfulTime, Integer.toString(firstContentfulTime));

        apmAdapter.onEnd();
    }

    /**
     * fpsAverage is passed through as given, without parsing, while the two times go through
     * Integer.toString.
     */
    public static void reportScroll(String pageName, String fpsAverage, int slowTime, int scrollTime){
        IWXApmAdapter apmAdapter = APMAdapterFactoryProxy.instance().createApmAdapterByType(kAPMPageLoadProcedure);
        apmAdapter.onStart(kAPMPageLoadProcedure);

        apmAdapter.onStage(kAPMPageScrollStates, SystemClock.uptimeMillis());
        apmAdapter.addProperty(kAPMPageName, pageName);
        apmAdapter.addProperty(kAPMPageScrollFPSAVG, fpsAverage);
        apmAdapter.addProperty(kAPMPageScrollSlowTime, Integer.toString(slowTime));
        apmAdapter.addProperty(kAPMPageScrollScrollTime, Integer.toString(scrollTime));

        apmAdapter.onEnd();
    }

    /**
     * The module records Thread.currentThread, so the reported thread is whichever one calls this
     * method.
     */
    public static void sendFlutterError(Context context, String errorCode, String errorTitle, String errorContent, String businessType){
        BizErrorModule errorObject = new BizErrorModule();
        errorObject.aggregationType = AggregationType.CONTENT;
        errorObject.businessType = businessType;

        errorObject.exceptionCode = errorCode;
        errorObject.exceptionArg1 = errorTitle;

        errorObject.exceptionDetail = errorContent;

        errorObject.exceptionVersion = "1.0.0.0";
        errorObject.thread = Thread.currentThread();
        BizErrorReporter.getInstance().send(context, errorObject);
    }
}
