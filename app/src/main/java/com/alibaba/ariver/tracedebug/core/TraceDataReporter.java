/*
 * Turns CPU, memory, FPS, startup, DOM and image measurements into TraceDataBean strings and
 * queues them on the cache pool as trace data. The pool is held weakly, so once it has been
 * collected every send is silently dropped. The static base times are shared across instances.
 * TraceDebugManager sets both at construction, replaces clientBaseTime with an extension's value
 * and replaces appxBaseTime in initialTraceDebug.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.collector.DomCollector;
import com.alibaba.ariver.tracedebug.collector.ImageResourceCollector;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class TraceDataReporter {

    /**
     * Static and public, so any writer affects every reporter; set by TraceDebugManager.
     */
    public static long clientBaseTime;
    public static long appxBaseTime;
    private String homePageUrl;
    /**
     * Weak so the reporter does not keep the pool alive; each send reads it again and drops the
     * record if it is gone.
     */
    private WeakReference<TraceDataCachePool> cachePoolRef;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDataReporter(String homePageUrl, TraceDataCachePool cachePool) {
        this.homePageUrl = homePageUrl;
        cachePoolRef = new WeakReference<>(cachePool);
    }

    public void sendCpu(String appId, String cpu, String pageUrl) {
        sendInstantData(appId, "P", "CPU", cpu, pageUrl);
    }

    public void sendMem(String appId, String mem, String pageUrl) {
        sendInstantData(appId, "P", "MEMORY", mem, pageUrl);
    }

    public void sendFPS(String appId, String fps, String pageUrl) {
        sendInstantData(appId, "P", "FPS", fps, pageUrl);
    }

    private void sendInstantData(String appId, String modelType, String dataType, String data, String pageUrl){
        JSONObject params = new JSONObject();
        // Integer.parseInt throws NumberFormatException for text such as "12.5" or "", so callers
        // must pass whole numbers as strings.
        params.put(dataType, Integer.parseInt(data));
        params.put("page", pageUrl);
        // The timestamp is the send time in epoch milliseconds, not the time the value was
        // measured.
        TraceDataBean bean = TraceDataBean.obtain(appId, modelType, dataType, String.valueOf(System.currentTimeMillis()), params.toJSONString());
        sendTraceData(bean);
    }

    public void sendStartupTime(String appId, String startTime, String endTime){
        JSONObject params = new JSONObject();
        // For example, start "1000" and end "1850" give 850, stored as the string "850" rather
        // than an integer as in sendInstantData.
        long timeLong = Long.parseLong(endTime) - Long.parseLong(startTime);
        params.put("STARTUP", String.valueOf(timeLong));
        params.put("page", homePageUrl);
        TraceDataBean bean = TraceDataBean.obtain(appId, "P", "STARTUP", startTime, endTime, params.toJSONString());
        sendTraceData(bean);
        final TraceDataCachePool cachePool = cachePoolRef.get();
        if(null != cachePool) {
            // After a 5 s delay on an idle executor thread, this queues {"type":"autoAudit"} as a
            // plain message, so it goes through msgCache rather than a trace batch. The runnable
            // holds the pool strongly until it finishes.
            ExecutorUtils.runNotOnMain(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        JSONObject object = new JSONObject();
                        object.put("type", "autoAudit");
                        cachePool.cacheMsg(object.toJSONString());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public void sendDomAudit(Page page, InjectJsAction jsAction) {
        // page.getApp() is dereferenced directly, so the page must belong to an app.
        AppContext appContext = page.getApp().getAppContext();
        if(null != appContext) {
            DomCollector domCollector = new DomCollector(appContext.getContext());
            DomInfo info = domCollector.collectInfoFrom(jsAction);
            if (info != null) {
                JSONObject params = new JSONObject();
                params.put("page", page.getPageURI());
                params.put("domSize", info.size);
                params.put("domWidth", info.width);
                params.put("domDepth", info.depth);
                // DOM and image audits use an empty app id, unlike the performance records.
                TraceDataBean bean = TraceDataBean.obtain("", "D", "DOM", String.valueOf(System.currentTimeMillis()), params.toJSONString());
                sendTraceData(bean);
            }
        }
    }

    public void sendImageScaleAudit(Page page, InjectJsAction jsAction) {
        AppContext appContext = page.getApp().getAppContext();
        if(null != appContext) {
            ImageResourceCollector imageResourceCollector = new ImageResourceCollector(appContext.getContext());
            // One trace record is sent per collected image, so an empty result sends nothing.
            for (ImageResource resource : imageResourceCollector.collectInfoFrom(jsAction)) {
                JSONObject params = new JSONObject();
                params.put("url", resource.getSrc());
                params.put("page", page.getPageURI());
                params.put("clientWidth", resource.getClientWidth());
                params.put("clientHeight", resource.getClientHeight());
                params.put("naturalWidth", resource.getNaturalWidth());
                params.put("naturalHeight", resource.getNaturalHeight());
                TraceDataBean bean = TraceDataBean.obtain("", "I", "SCALE", String.valueOf(System.currentTimeMillis()), params.toJSONString());
                sendTraceData(bean);
            }
        }
    }

    /**
     * The bean is recycled right after its string form is taken, so the caller must not use it
     * afterwards.
     */
    public void sendTraceData(TraceDataBean bean){
        sendTraceData(bean.toString());
        bean.recycle();
    }

    public void sendTraceData(String message){
        TraceDataCachePool cachePool = cachePoolRef.get();
        if(null != cachePool){
            cachePool.cacheTrace(message);
        }
    }


}
