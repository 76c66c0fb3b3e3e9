/*
 * Finds the dynamic container (OpenContext) behind a Weex instance's Android context and delivers
 * NotifyEvents to it. A context that implements INeedDynamicContainer is used first. Otherwise, if
 * it is a FragmentActivity, the fragments that implement it are used. getMessageFlowFromWeexModule
 * builds on this lookup to stream the chat layer's message-flow component.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.weex.WXSDKInstance;

import java.util.List;

import io.reactivex.Observable;

/**
 * 通知对应容器的eventbus
 */
public class WeexEventHelper {

    private static final String TAG = "WeexEventHelper";

    /**
     * Never returns null: a null instance or a missing container gives an empty Observable.
     */
    @NonNull
    public static Observable<MessageFlowComponent> getMessageFlowFromWeexModule(WXSDKInstance wxSDKInstance) {
        if (wxSDKInstance != null) {
            OpenContext openContext = getOpenContextFromWeexModule(wxSDKInstance);
            if (openContext != null) {
                // Finds the layer by name, keeps only a ChatLayer, switches to the component
                // observed under the given id, and keeps only a MessageFlowComponent.
                return openContext
                        .getLayerManager()
                        .findLayerByName("layer.message.chat.chat")
                        .ofType(ChatLayer.class)
                        .flatMap(chatLayer -> {
                            return chatLayer.observeComponentById("DefaultMessageFlowComponent");
                        }).ofType(MessageFlowComponent.class);
            } else {
                return Observable.empty();
            }
        } else {
            return Observable.empty();
        }
    }

    @Nullable
    public static OpenContext getOpenContextFromWeexModule(WXSDKInstance wxSDKInstance) {
        if (wxSDKInstance != null) {
            Context activity = wxSDKInstance.getContext();
            // The context's own container wins. Otherwise the first fragment with a non-null
            // container is returned, in fragment-manager order.
            if (activity instanceof INeedDynamicContainer) {
                return ((INeedDynamicContainer) activity).getDynamicContainer();
            } else if (activity instanceof FragmentActivity) {
                FragmentActivity activity1 = (FragmentActivity) activity;
                List<Fragment> fragmentList = activity1.getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof INeedDynamicContainer) {
                        OpenContext openContext = ((INeedDynamicContainer) fragment).getDynamicContainer();
                        if (openContext != null) {
                            return openContext;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean sendEvent2Container(Context context, NotifyEvent notifyEvent) {
        // Events that are null or have an empty name are dropped with a warning and return false.
        if (notifyEvent == null || TextUtils.isEmpty(notifyEvent.name)) {
            MessageLog.w(TAG, "event is invalid!!!");
            return false;
        }
        if (context instanceof INeedDynamicContainer) {
            OpenContext containerContext = ((INeedDynamicContainer) context).getDynamicContainer();
            // A context that implements the interface but has no container returns false, and
            // fragments are not checked.
            if (containerContext != null) {
                containerContext.getLayerManager().notifyLayers(notifyEvent);
                return true;
            } else {
                MessageLog.w(TAG, "IDynamicContainer is null!!!");
                return false;
            }
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity1 = (FragmentActivity) context;
            List<Fragment> fragmentList = activity1.getSupportFragmentManager().getFragments();
            // Unlike the lookup above, every fragment with a container is notified, not only the
            // first.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof INeedDynamicContainer) {
                    OpenContext dynamicContainer = ((INeedDynamicContainer) fragment).getDynamicContainer();
                    if (dynamicContainer != null) {
                        dynamicContainer.getLayerManager().notifyLayers(notifyEvent);
                    }
                }
            }
            // Returns true even when no fragment had a container to notify.
            return true;
        }
        // Any other context throws in debug builds; in release builds it is logged and returns
        // false.
        if (Env.isDebug()) {
            throw new RuntimeException("context should be INeedDynamicContainer or FragmentActivity's children which implement INeedDynamicContainer");
        }
        MessageLog.w(TAG, "context is invalid!!!");
        return false;
    }
}
