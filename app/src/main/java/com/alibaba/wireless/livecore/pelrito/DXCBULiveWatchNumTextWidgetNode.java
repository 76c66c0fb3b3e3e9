/*
 * Shows a live room's viewer count as template text and keeps it current from push messages.
 * onCreateView registers a dispatch listener with PowermsgCenter and maps message type 50001 to a
 * handler; the listener forwards only types present in acceptMsgTypes. handleMessage parses the
 * message bytes as JSON, reads totalCount and passes it to updateCount, which only ever raises the
 * shown number.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.tao.powermsg.common.PowerMessage;

public class DXCBULiveWatchNumTextWidgetNode extends DXTextViewWidgetNode {
    public static final long DXCBULIVEWATCHNUMTEXT_CBULIVEWATCHNUMTEXT = 7634084063411985993L;

    /**
     * Message type to handler; empty until onCreateView, so acceptType rejects every type before
     * the view exists.
     */
    protected ArrayMap<Integer, IFrame.IMessageHandler> acceptMsgTypes = new ArrayMap<Integer, IFrame.IMessageHandler>();
    /**
     * Highest count shown so far; starts at 0.
     */
    private long visitorCount;

    private final PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {
        public void onMessage(int messageType, Object message) {
            if (acceptMsgTypes != null && acceptMsgTypes.get(messageType) != null) {
                acceptMsgTypes.get(messageType).onMessage(messageType, message);
            }
        }

        public boolean acceptType(int messageType) {
            return acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(messageType) != null;
        }
    };

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULiveWatchNumTextWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        // Registration happens before the 50001 handler is added; a message arriving in between is
        // rejected by acceptType.
        PowermsgCenter.getInstance().register(mMessageListener);
        IFrame.IMessageHandler handler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int messageType, Object message) {
                handleMessage(messageType, message);
            }
        };
        acceptMsgTypes.put(50001, handler);
        return super.onCreateView(context);
    }

    private void handleMessage(int messageType, Object message) {
        switch(messageType){
            case 50001:
                PowerMessage powerMessage = (PowerMessage)message;
                if (powerMessage != null) {
                    String jsonstr = new String(powerMessage.data);
                    JSONObject jsonObject = JSON.parseObject(jsonstr);
                    if (jsonObject != null) {
                        // A missing totalCount reads as 0, which never exceeds visitorCount, so
                        // the text stays as it is.
                        long userCount = jsonObject.getIntValue("totalCount");
                        updateCount(userCount);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateCount(final long usercount) {
        // Counts that do not grow are dropped: after 1500 is shown, a later 1200 is ignored and
        // 1800 replaces it. requestLayout lets the node remeasure for the new text width.
        if (usercount > visitorCount) {
            visitorCount = usercount;
            setText(NumberUtils.formatOverTenMillionNumber(usercount));
            requestLayout();
        }
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Creates a new, empty node, as the node's own build override also does.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULiveWatchNumTextWidgetNode();
        }
    }
}
