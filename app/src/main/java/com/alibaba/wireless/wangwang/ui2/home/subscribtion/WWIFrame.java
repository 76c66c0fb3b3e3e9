/*
 * Base class for a home-screen frame that holds its Context, an orientation flag and an
 * EventCenter, and keeps two registries from an integer type to a handler: IMessageHandler for
 * messages and IEventHandler for events. Subclasses supply onDataArrive and reset. The posting,
 * view and lifecycle hooks have no own behavior apart from onDestroy, which clears both
 * registries. Each method with a body, constructors aside, first asks InstrumentAPI whether the
 * static $surgeonFlag handles its id and, if so, forwards the call to surgeon$dispatch and returns
 * its result instead.
 */
package com.alibaba.wireless.wangwang.ui2.home.subscribtion;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.handler.IEventHandler;

/**
 * 首页的框架
 */
public abstract class WWIFrame {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Field initializers declared below run before this body, so the values set here replace
     * mLandscape's default false.
     */
    public WWIFrame(Context context, boolean landscape, boolean handleMessage) {
        mContext = context;
        mLandscape = landscape;
        this.handleMessage = handleMessage;
    }

    public WWIFrame(Context context, boolean landscape) {
        // Defaults handleMessage to true.
        this(context, landscape, true);
    }

    protected Context mContext;
    protected boolean mLandscape = false;
    protected boolean handleMessage;

    /**
     * Public and assignable from outside, so it may be null; getEventCenter then returns null.
     */
    public EventCenter mEventCenter;

    public void setEventCenter(EventCenter iEventCenter) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this, iEventCenter});
            return;
        }

        mEventCenter = iEventCenter;
    }

    /**
     * 获取EventCenter
     */
    public EventCenter getEventCenter() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            return (EventCenter) $ipChange.surgeon$dispatch("2", new Object[]{this});
        }

        return mEventCenter;
    }

    /**
     * At most one handler per type in each map; both maps are created with the frame and emptied
     * by onDestroy.
     */
    protected ArrayMap<Integer, IMessageHandler> acceptMsgTypes = new ArrayMap<Integer, IMessageHandler>();
    protected ArrayMap<Integer, IEventHandler> acceptEventTypes = new ArrayMap<Integer, IEventHandler>();

    /**
     * 初级EventCenter
     */
    public WWIFrame addMsgHandler(int eventType, IMessageHandler handler) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "5")) {
            return (WWIFrame) $ipChange.surgeon$dispatch("5", new Object[]{this, eventType, handler});
        }

        // Registering a type again replaces its previous handler; returning this allows chained
        // calls.
        acceptMsgTypes.put(eventType, handler);
        return this;
    }

    /**
     * 初级EventCenter
     */
    public WWIFrame removeMsgHandler(int eventType) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "6")) {
            return (WWIFrame) $ipChange.surgeon$dispatch("6", new Object[]{this, eventType});
        }

        // Removing a type that was never registered leaves the map unchanged.
        acceptMsgTypes.remove(eventType);
        return this;
    }

    /**
     * 中级EventCenter
     */
    public WWIFrame addEventHandler(int eventType, IEventHandler handler) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "8")) {
            return (WWIFrame) $ipChange.surgeon$dispatch("8", new Object[]{this, eventType, handler});
        }

        // Same replace-on-repeat rule as addMsgHandler, for the event registry.
        acceptEventTypes.put(eventType, handler);
        return this;
    }

    /**
     * 中级EventCenter
     */
    public WWIFrame removeEventHandler(int eventType) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "9")) {
            return (WWIFrame) $ipChange.surgeon$dispatch("9", new Object[]{this, eventType});
        }

        acceptEventTypes.remove(eventType);
        return this;
    }

    /**
     * 初级EventCenter
     */
    public void postMsg(int msgType, String msg) {
        // Apart from the dispatch, nothing is delivered here, not even to handlers in
        // acceptMsgTypes.
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this, msgType, msg});
            return;
        }
    }

    /**
     * 中级EvenCenter
     */
    public <T> void postEvent(int event, T data) {
        // Apart from the dispatch, data is not passed to handlers in acceptEventTypes.
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "7")) {
            $ipChange.surgeon$dispatch("7", new Object[]{this, event, data});
            return;
        }
    }

    /**
     * 初始化并创建View
     */
    public void onCreateView(ViewGroup parent) {
        ISurgeon $ipChange = $surgeonFlag;
        // Creates no view itself; parent is only passed on to the dispatch.
        if (InstrumentAPI.support($ipChange, "3")) {
            $ipChange.surgeon$dispatch("3", new Object[]{this, parent});
            return;
        }

    }

    public abstract void onDataArrive(int type);

    /**
     * 出错或无数据需要重置
     */
    public abstract void reset();

    /**
     * Empty after the dispatch check, as are onPause, onStop and onStart, so an override that
     * skips super loses only the dispatch.
     */
    public void onResume() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "10")) {
            $ipChange.surgeon$dispatch("10", new Object[]{this});
            return;
        }

    }

    public void onPause() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "11")) {
            $ipChange.surgeon$dispatch("11", new Object[]{this});
            return;
        }

    }

    public void onStop() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "12")) {
            $ipChange.surgeon$dispatch("12", new Object[]{this});
            return;
        }

    }

    public void onStart() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "13")) {
            $ipChange.surgeon$dispatch("13", new Object[]{this});
            return;
        }

    }

    public void onDestroy() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "14")) {
            $ipChange.surgeon$dispatch("14", new Object[]{this});
            return;
        }

        // The null checks cover subclasses that set either protected map to null; clearing drops
        // the frame's references to all registered handlers.
        if (acceptEventTypes != null) {
            acceptEventTypes.clear();
        }

        if (acceptMsgTypes != null) {
            acceptMsgTypes.clear();
        }
    }

    @Deprecated
    public void handleMessage(int msgType, Object data) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "15")) {
            $ipChange.surgeon$dispatch("15", new Object[]{this, msgType, data});
            return;
        }
    }

    @Deprecated
    public boolean acceptMessage(int msgType) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "16")) {
            // Without a dispatch, every message type is rejected.
            return (Boolean) $ipChange.surgeon$dispatch("16", new Object[]{this, msgType});
        }

        return false;
    }

    /**
     * Callback stored by addMsgHandler, receiving the message type and its payload.
     */
    public interface IMessageHandler {
        void onMessage(int msgType, Object msg);
    }
}
