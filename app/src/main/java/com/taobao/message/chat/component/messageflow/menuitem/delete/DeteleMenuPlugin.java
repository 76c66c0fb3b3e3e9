/*
 * Adds a delete entry to the message long-press menu and carries out the deletion when that entry
 * is clicked. componentWillMount records the runtime identifier and data source type, which later
 * select the message service. onBind supplies the item with id 6, and handleEvent matches clicks
 * on that id. A click deletes the tapped message together with every message nested under
 * "messageList" in its view map, or the tapped message alone if that path does not complete. In
 * both cases a menu-delete event is then dispatched.
 */
package com.taobao.message.chat.component.messageflow.menuitem.delete;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@ExportComponent(name = "component.message.menuitem.delete", register = true)
public class DeteleMenuPlugin extends AbsMessageMenuPlugin {

    private String mIdentify;
    private String mDataSource;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        // Both delete branches in handleEvent read these two fields, so this must run before any
        // click is handled.
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem menuItem = new MessageMenuItem();
        // handleEvent compares event.intArg0 against this id to recognise a click on this item.
        menuItem.itemId = 6;
        menuItem.itemName = "删除";
        return menuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            if (6 == event.intArg0) {
                // Stays false unless the merged-list delete is issued, which is what lets the
                // single-message delete below run instead.
                boolean isfinish = false;
                Message message = (Message) ((MessageVO) event.object).originMessage;
                // The tapped message goes in first, so it is deleted along with its nested
                // messages.
                List<Message> messageList = new ArrayList<>();
                messageList.add(message);
                if (message.getViewMap() != null) {
                    try {
                        if (message.getViewMap().containsKey("messageList")
                                && message.getViewMap().get("messageList") != null
                                && message.getViewMap().get("messageList") instanceof List) {
                            // A merged message keeps its child messages under "messageList" in the
                            // view map. The direct children are appended on the next line and
                            // deeper levels by the recursive walk.
                            List<Message> msgList = (List<Message>) message.getViewMap().get("messageList");
                            messageList.addAll(msgList);//merged messages
                            getAlldeleteMessageRecurse(msgList, messageList);
                            if (messageList.size() > 0) {
                                // All collected messages go out in one request, and the callbacks
                                // only log.
                                MsgSdkAPI.getInstance().getDataService(mIdentify, mDataSource).getMessageService().deleteMessage(messageList, null, new DataCallback<Map<MsgCode, Boolean>>() {
                                    @Override
                                    public void onData(Map<MsgCode, Boolean> data) {
                                        MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage, Object postData) {
                                        MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                                    }
                                });
                                // Set only after deleteMessage returns without throwing. An
                                // exception from the casts, the walk or the call itself is
                                // swallowed by the catch and leaves the fallback enabled.
                                isfinish = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (!isfinish) {
                    // Deletes only the tapped message, through the data SDK facade registered in
                    // GlobalContainer for the same identifier and data source.
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify, mDataSource).getMessageService().deleteMessage(Collections.singletonList(message), null, new DataCallback<Map<MsgCode, Boolean>>() {
                        @Override
                        public void onData(Map<MsgCode, Boolean> data) {
                            MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, Object postData) {
                            MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                        }
                    });
                }
                // Dispatched after whichever delete call ran, not from its callbacks, so it is
                // sent whether or not the delete succeeds.
                dispatch(new BubbleEvent<>("event.message.chat.menuDelete"));
                return true;
            }
        }
        // Other events, and clicks on other item ids, go to the base plugin.
        return super.handleEvent(event);
    }

    /**
     * Depth-first walk: for each message in msgList, appends the list stored under its
     * "messageList" key and then walks that list too. Example: called with [B] where B holds [C,
     * D], it appends C and D, then visits each of them. The caller has already added msgList
     * itself, so each nested list is added once, by the message that holds it.
     */
    private void getAlldeleteMessageRecurse(List<Message> msgList, List<Message> list) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        for (int i = 0; i < msgList.size(); i++) {
            Message message = msgList.get(i);
            if (message.getViewMap().get("messageList") != null) {
                List<Message> messageList = (List<Message>) message.getViewMap().get("messageList");
                list.addAll(messageList);
                getAlldeleteMessageRecurse(messageList, list);
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.delete";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
