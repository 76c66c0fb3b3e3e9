/*
 * A base live-room UI component that routes two kinds of traffic to subclasses. Power messages
 * from PowermsgCenter are dispatched by int type to handlers added with addMsgHandler, and
 * interactive events from LiveEventCenter are forwarded to the overridable onEvent. Both listeners
 * are registered in createView and removed in onDestroy, so subclasses must call through to super
 * in both. The three-argument constructor is for standalone use: it supplies its own RocComponent
 * and EventCenter and skips power-message registration. onResume and onPause keep mResumed up to
 * date, and that flag gates event delivery when the AB upgrade check is hit.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 基础容器组件
 */
public class BaseComponent extends RocUIComponent {

    //关注直播间的事件
    protected ArrayMap<Integer, IFrame.IMessageHandler> acceptMsgTypes = new ArrayMap<Integer, IFrame.IMessageHandler>();
    /**
     * Event types other than 5034 that the internal observer passes on to onEvent; filled through
     * acceptInteractiveEventType.
     */
    protected Set<Integer> acceptInteractiveEventTypes = new HashSet<>();
    protected EventCenter mEventCenter;
    /**
     * The same flag guards both register in createView and unregister in onDestroy, so it must not
     * change between those two calls or the pairing breaks.
     */
    protected boolean isNeedHandlerPowerMessage = true;
    protected boolean independentUse = false;
    protected String componentName = "";
    protected boolean mResumed = false;

    public BaseComponent(Context context) {
        super(context);
    }


    /**
     * Because independentUse is set here, createView keeps the given eventCenter instead of
     * replacing it with the page's one.
     */
    public BaseComponent(Context context, String componentName, EventCenter eventCenter) {
        super(context);
        this.independentUse = true;
        this.setRocComponent(new RocComponent(mContext, null));
        isNeedHandlerPowerMessage = false;
        shouldExpose = false;
        this.mEventCenter = eventCenter;
        this.componentName = componentName;
    }

    @Override
    protected View createView() {

        if (isNeedHandlerPowerMessage) {
            PowermsgCenter.getInstance().register(mMessageListener);
        }

        // With the one-argument constructor mEventCenter stays null until this point, so it is
        // only usable after createView.
        if (!independentUse) {
            mEventCenter = mRocComponent.getComponentContext().getPageContext().getEventCenter();
        }
        LiveEventCenter.getDefault().register(mEventListener);

        return super.createView();
    }

    /**
     * Handlers are looked up on every message, so handlers added after registration still take
     * effect, and a type with no handler is dropped.
     */
    private final PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {
        @Override
        public void onMessage(int type, Object message) {
            if (acceptMsgTypes != null && acceptMsgTypes.get(type) != null) {
                acceptMsgTypes.get(type).onMessage(type, message);
            }
        }

        @Override
        public boolean acceptType(int type) {
            return acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(type) != null;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mResumed = false;
        if (isNeedHandlerPowerMessage) {
            PowermsgCenter.getInstance().unregister(mMessageListener);
        }
        if (acceptMsgTypes != null) {
            // After destroy, any late message finds no handler, and acceptType returns false.
            acceptMsgTypes.clear();
        }
        LiveEventCenter.getDefault().unregister(mEventListener);
    }

    private final LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {

        @Override
        public void onEvent(InteractiveEvent event) {
            // While the upgrade check is hit, events are dropped while the component is paused;
            // otherwise they are delivered whatever the resume state.
            if (LiveSDKABManager.getInstance().hitUpgrade() && !mResumed) return;
            // 5034 is always delivered, other types only when accepted
            if (event.getType() == 5034) {
                BaseComponent.this.onEvent(event);
            } else {
                if (acceptInteractiveEventTypes.contains(event.getType())) {
                    BaseComponent.this.onEvent(event);
                }
            }
        }
    };

    /**
     * Default no-op hook; subclasses override it to react to forwarded events.
     */
    public void onEvent(InteractiveEvent event) {
    }

    @Override
    public void onBindView(RocUIComponent rocUIComponent) {
    }

    /**
     * Putting the same type again replaces the earlier handler, since the map holds one handler
     * per type; returns this for chaining.
     */
    protected BaseComponent addMsgHandler(int type, IFrame.IMessageHandler handler) {
        acceptMsgTypes.put(type, handler);
        return this;
    }

    protected BaseComponent removeMsgHandler(int type) {
        acceptMsgTypes.remove(type);
        return this;
    }

    /**
     * Adding a type twice has no extra effect because the set ignores duplicates.
     */
    protected void acceptInteractiveEventType(int type) {
        acceptInteractiveEventTypes.add(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
    }
}
