/*
 * Taps every bubble event passing through intercept and republishes it on one shared Pipe and on a
 * per-name StickyPipe created the first time that name is seen. subscribe returns a stream for one
 * event name, reading from the sticky pipe when asked and when one exists, and can add the name to
 * a key list. intercept returns true for names in that list and false otherwise. destroy completes
 * every pipe.
 */
package com.taobao.message.container.common.event;

import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultEventIntercept extends EventProcessor{
    private Pipe<BubbleEvent> mPipe;
    private Map<String, StickyPipe<BubbleEvent>> mStickyPipes;

    /**
     * Keys are added by subscribe and never removed; duplicates are kept, and a key matches when
     * it equals event.name.
     */
    private List<String> mInterceptKeys;

    private static final int MAX_EVENT_SIZE = 20;

    public DefaultEventIntercept() {
        mPipe = new Pipe<>();
        mStickyPipes = new HashMap<>();
        mInterceptKeys = new ArrayList<>();
    }

    public static String defaultKey(String eventType, String bizType) {
        return b_2.c(eventType, "#", bizType);
    }

    /**
     * 销毁事件拦截
     */
    public void destroy() {
        mPipe.onComplete();
        for(StickyPipe<BubbleEvent> pipe : mStickyPipes.values()) {
            if(pipe != null) {
                pipe.onComplete();
            }
        }
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        StickyPipe<BubbleEvent> pipe = mStickyPipes.get(event.name);
        if(pipe == null) {
            // Each pipe is built with MAX_EVENT_SIZE, one per distinct event name.
            pipe = new StickyPipe<>(MAX_EVENT_SIZE);
            mStickyPipes.put(event.name, pipe);
        }
        mPipe.onNext(event);
        pipe.onNext(event);
        // Events are published before the key check, so subscribers get an event whether intercept
        // returns true or false.
        return mInterceptKeys.contains(event.name);
    }

    /**
     * 订阅事件，这里的拦截并不是真正的拦截而是返回 true or false
     * 这里会把拦截的事件key加入到拦截列表中
     */
    public Observable<BubbleEvent> subscribe(String key, boolean intercept, boolean sticky) {
        if(intercept) {
            mInterceptKeys.add(key);
        }
        Observable<BubbleEvent> subscribe = mPipe.getObservable().filter(event -> TextUtils.equals(key, event.name));
        // A sticky pipe exists only once an event of that name has passed through intercept;
        // before that, a sticky request falls back to the live filtered stream.
        if(sticky) {
            StickyPipe<BubbleEvent> stickyPipe = mStickyPipes.get(key);
            if(stickyPipe != null) {
                subscribe = stickyPipe.getObservable();
            }
        }
        return subscribe;
    }
}
