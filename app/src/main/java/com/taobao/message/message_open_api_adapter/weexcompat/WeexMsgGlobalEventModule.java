/*
 * Weex module that tells JS when new messages arrive and relays two group-update events.
 * messageCountChanged has to be called first: it registers the module on the event bus, keeps the
 * JS callback and adds the module as listener to the message services of the im_cc and im_bc
 * identities. onMessageArrive then calls the callback and fires a global messageCountChanged
 * event, while onEventHandler forwards the group display-name and pet-name updates as global
 * events. onActivityDestroy removes the listeners, unregisters from the bus and drops the callback
 * and services.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.eventbus.Subscribe;
import com.taobao.message.kit.eventbus.ThreadMode;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.EventBusHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：<br /><br />微消息全局事件监听
 */
public class WeexMsgGlobalEventModule extends MessageBaseWXModule implements MessageService.EventListener {
    /**
     * Serves as the key and value of the callback payload and as the name of the global event.
     */
    private static final String KEY_CHANGED = "messageCountChanged";
    private IMessageServiceFacade messageServiceCC;
    private IMessageServiceFacade messageServiceBC;
    /**
     * Last callback passed to messageCountChanged; each call replaces it, and onActivityDestroy
     * clears it.
     */
    private JSCallback callback;

    /**
     * 监听消息  messageCountChanged
     *
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void messageCountChanged(final JSCallback callback) {
        // Registers only when not already registered, so repeated calls from JS keep a single
        // subscription.
        if (!EventBusHelper.getEventBusInstance().isRegistered(this)){
            EventBusHelper.getEventBusInstance().register(this);
        }
        this.callback = callback;
        // The message service is looked up per identity and may be null, so the listener is only
        // added where one exists.
        messageServiceCC = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifer(), "im_cc").getMessageService();
        messageServiceBC = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifer(), "im_bc").getMessageService();
        if (messageServiceCC != null){
            messageServiceCC.addEventListener(this);
        }
        if (messageServiceBC != null){
            messageServiceBC.addEventListener(this);
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityDestroy() {
        // With the callback cleared, onMessageArrive stops invoking JS while still firing the
        // global event as long as the instance exists.
        callback = null;

        if (messageServiceCC != null) {
            messageServiceCC.removeEventListener(this);
            messageServiceCC = null;
        }
        if (messageServiceBC != null) {
            messageServiceBC.removeEventListener(this);
            messageServiceBC = null;
        }

        EventBusHelper.getEventBusInstance().unregister(this);
    }


    @Override
    public void onMessageArrive(List<Message> list) {
        // An empty or null list triggers neither the callback nor the global event.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        if (null != this.callback) {
            JSONObject jsonObject = new JSONObject() {
                {
                    put(KEY_CHANGED, KEY_CHANGED);
                }
            };
            // invokeAndKeepAlive keeps the JS callback usable, so a single messageCountChanged
            // call receives every later arrival.
            this.callback.invokeAndKeepAlive(jsonObject);
        }
        if (list.size() > 0) {
            for (Message msg : list) {
                msg.getSender();
            }
            if (mWXSDKInstance != null) {
                mWXSDKInstance.fireGlobalEventCallback(KEY_CHANGED, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandler(Event event){
        if (event != null && mWXSDKInstance != null){
            // For these two types content has to be a Map, since it is cast before being handed to
            // JS.
            if (event.type.equals("notify.event.group.update.displayName")){
                mWXSDKInstance.fireGlobalEventCallback("notify.event.group.update.displayName", (Map) event.content);
            }
            if (event.type.equals("notify.event.group.update.myPetName")){
                mWXSDKInstance.fireGlobalEventCallback("notify.event.group.update.myPetName", (Map) event.content);
            }
        }
    }

    /**
     * The remaining listener events are left empty; only arrivals notify JS.
     */
    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {

    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
    }
}
