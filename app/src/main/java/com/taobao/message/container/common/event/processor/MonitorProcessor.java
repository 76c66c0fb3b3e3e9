/*
 * Records performance trace points for events as they pass through interception. intercept copies
 * the event and marks it from the MonitorConfig for this tag. It then turns it into a TracePoint
 * stamped with the remembered trace id, page-view id, tag and previous point, and pushes that into
 * a Pipe. The constructor subscribes once to the pipe with a chain that remembers the last point,
 * applies the interval and delay features, optionally writes locally, applies a caller-supplied
 * transformer and logs errors. mLastPoint, mTraceId and mCurrentPvId carry state from one event to
 * the next.
 */
package com.taobao.message.container.common.event.processor;

import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventConstants;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.processor.monitor.MonitorConfigHelper;
import com.taobao.message.container.common.event.processor.monitor.MonitorExtHelper;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.common.event.processor.monitor.TracePoint;
import com.taobao.message.container.common.event.processor.monitor.feature.DelayFeature;
import com.taobao.message.container.common.event.processor.monitor.feature.IntervalFeature;
import com.taobao.message.container.common.event.processor.monitor.feature.LocalWriteFeature;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能监控事件点拦截处理器
 */
public class MonitorProcessor extends EventProcessor {

    private OpenContext mOpenContext;
    private Pipe<TracePackage> mPipe = new Pipe<>();
    /**
     * Set by the pipeline rather than by intercept; intercept reads it to link each new point to
     * the one before.
     */
    private TracePoint mLastPoint;

    /**
     * Sticky: once an event carries traceId (or pvId, below) in its ext, later points reuse that
     * value until another event supplies a new one.
     */
    private String mTraceId;
    private String mCurrentPvId;

    private String mTraceTag;

    private MonitorConfigHelper.MonitorConfig mConfig;

    public MonitorProcessor(OpenContext paramsContext ,String traceTag) {
        this(paramsContext, traceTag, null);
    }

    /**
     * 可以自己获取pipe
     */
    public MonitorProcessor(OpenContext paramsContext, String traceTag, ObservableTransformer<TracePackage, TracePackage> transformer) {

        mTraceTag = traceTag;
        this.mOpenContext = paramsContext;
        mConfig = MonitorConfigHelper.getMonitorConfig(traceTag);


        // mLastPoint is recorded before the IntervalFeature filter, so points that the filter
        // drops still become the previous point for the next trace.
        Observable<TracePackage> rx = mPipe.getObservable().subscribeOn(Schedulers.computation()).doOnNext(new Consumer<TracePackage>() {
            @Override
            public void accept(TracePackage tracePackage) throws Exception {
                mLastPoint = tracePackage.getPoint();
            }
        }).filter(new IntervalFeature()).flatMap(new DelayFeature());

        // Local writing is enabled only when this tag's config names a non-empty writeType.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.writeType)) {
            //本地写文件，分析数据
            rx = rx.doOnNext(new LocalWriteFeature(mConfig.writeType, mConfig.writeValue));
        }
        if (transformer != null) {
            rx = rx.compose(transformer);
        }
        // Subscribing here starts the pipeline once per processor. Emitted values need no further
        // handling, and an error is logged, after which this subscription receives nothing more.
        rx.subscribe(new Consumer<TracePackage>() {
            @Override
            public void accept(TracePackage tp) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e("MonitorProcessor", throwable.toString());
            }
        });
    }



    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // The marks added below go onto this copy, and the copy is what gets traced and passed to
        // super.intercept.
        event = MDCUtil.simpleCopyBubbleEvent(event);

        //认为不能拦截帧业务相关的点
        if (EventConstants.isFrameEvent(event)) {
            // Frame events are never traced and go straight to the base interception.
            return super.intercept(event);
        }

        //白名单模式下，未配置的点不做处理
        if (mConfig != null && mConfig.whitelist && (mConfig.points == null || !mConfig.points.keySet().contains(event.name))) {
            return super.intercept(event);
        }

        Map<String, String> exts = null;
        if (mConfig != null && mConfig.points != null && mConfig.points.containsKey(event.name)) {
            MonitorConfigHelper.TracePointConfig tc = mConfig.points.get(event.name);
            if (tc != null) {
                if (tc.start) {
                    MonitorExtHelper.asStart(event);
                }
                if (tc.end) {
                    MonitorExtHelper.asEnd(event);
                }
                if (tc.pvStart) {
                    MonitorExtHelper.asPvStart(event);
                }
                if (tc.pvEnd) {
                    MonitorExtHelper.asPvEnd(event);
                }
                if (tc.ignore) {
                    MonitorExtHelper.asIgnore(event);
                }
                // Zero counts as unset for interval and delay, so a config value of 0 adds no
                // mark.
                if (tc.interval != 0) {
                    MonitorExtHelper.setInterval(event, tc.interval);
                }
                if (tc.delay != 0) {
                    MonitorExtHelper.setDelay(event, tc.delay);
                }
                if (tc.ext != null) {
                    exts = tc.ext;
                }
                if(!CollectionUtil.isEmpty(tc.env)) {
                    MonitorExtHelper.withEnvParams(event,tc.env);
                }
                if(!CollectionUtil.isEmpty(tc.ss)) {
                    MonitorExtHelper.withSnapshots(event,tc.ss);
                }
            }
        }
        // A null point means the event is not traced, but it still reaches super.intercept.
        TracePoint tracePoint = MonitorExtHelper.event2Point(event, mOpenContext);
        if (tracePoint != null) {
            if(event.ext.containsKey("traceId")) {
                mTraceId = (String)event.ext.get("traceId");
            }
            if(event.ext.containsKey("pvId")) {
                mCurrentPvId = (String)event.ext.get("pvId");
            }
            if (!TextUtils.isEmpty(mTraceId)) {
                tracePoint.setId(mTraceId);
            }
            if (!TextUtils.isEmpty(mTraceTag)) {
                tracePoint.setTag(mTraceTag);
            }
            if (!TextUtils.isEmpty(mCurrentPvId)) {
                tracePoint.setPvId(mCurrentPvId);
            }
            if (mLastPoint != null) {
                // Links the new point to the last one the pipeline recorded, through its getN
                // value; no link is set until the pipeline has seen a package.
                tracePoint.setLn(mLastPoint.getN());
            }
            if (exts != null) {
                tracePoint.setExt(exts);
            }

            // Context for the pipeline features; interval and delay are read from the event ext
            // and may be null when nothing set them.
            Map<String, Object> ext = new HashMap<>();
            ext.put("interval", event.ext.get("interval"));
            ext.put("delay", event.ext.get("delay"));
            ext.put("traceTag", mTraceTag);
            ext.put("traceId", mTraceId);
            mPipe.onNext(TracePackage.obtain(tracePoint, ext));
        }

        // The result comes only from the base class, so tracing never changes whether an event is
        // intercepted.
        return super.intercept(event);
    }
}
