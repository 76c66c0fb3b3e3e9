/*
 * Adds a delete entry to the message menu and removes the chosen message from the message store
 * when it is picked. onBind supplies the item with id 6, and handleEvent reacts to a click
 * carrying that id. It either deletes at once or, when the props ask for confirmation, posts an
 * ArgRunnableDispatcher to the UI handler instead. deleteMsg collects the message plus every
 * message nested under "messageList" entries in view maps, asks a message service to delete them,
 * and then bubbles a menuDelete event. componentWillMount must run first because it fills the
 * identifier and data source that select the message service.
 */
package com.taobao.message.chat.component.messageflow.menuitem.delete;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.alibaba.wireless.buyerorder.management.ArgRunnableDispatcher;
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
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@ExportComponent(name = "component.message.menuitem.delete", register = true)
public class DeleteMenuPlugin extends AbsMessageMenuPlugin {

    /**
     * Account identifier and data-source type are read from the runtime context in
     * componentWillMount. Both stay null until then, and deleteMsg uses them to choose the message
     * service.
     */
    private String mIdentify;
    private String mDataSource;

    /**
     * Builds the delete list and starts an asynchronous delete. The callbacks only log, so the
     * menuDelete event at the end is dispatched without waiting for the result.
     */
    private void deleteMsg(Message originMessage) {
        final Message message = originMessage;
        List<Message> deleteMessage = new ArrayList<>();
        deleteMessage.add(message);
        Map<String, Object> viewMap = message.getViewMap();
        // Set true only once the batch delete for a message with nested children has been started.
        // While it stays false, the fallback below deletes just the single message.
        boolean forward = false;
        if (viewMap != null) {
            try {
                if (message.getViewMap().containsKey("messageList") &&
                        message.getViewMap().get("messageList") != null &&
                        message.getViewMap().get("messageList") instanceof List) {
                    List<Message> child = (List<Message>)message.getViewMap().get("messageList");
                    deleteMessage.addAll(child);
                    // Example: a message whose messageList holds A and B, where A's own
                    // messageList holds C, yields [message, A, B, C]. A and B are added just
                    // above, and the recursion adds C.
                    getAlldeleteMessageRecurse(child, deleteMessage);
                    if (deleteMessage.size() > 0) {
                        // The batch delete goes through the data service obtained from MsgSdkAPI,
                        // while the single-message path below uses the IDataSDKServiceFacade from
                        // GlobalContainer. Both are keyed by the same identifier and data source.
                        MsgSdkAPI.getInstance().getDataService(mIdentify, mDataSource).getMessageService().deleteMessage(deleteMessage, null, new DataCallback<Map<MsgCode, Boolean>>() {
                            @Override
                            public void onData(Map<MsgCode, Boolean> data) {
                                MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");
                            }

                            @Override
                            public void onError(String code, String msg, Object info) {
                                MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        forward = true;
                    }
                }
            } catch (Exception e) {

            }
        }
        if (!forward) {
            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify, mDataSource).getMessageService().deleteMessage(Collections.singletonList(message), null, new DataCallback<Map<MsgCode, Boolean>>() {
                @Override
                public void onData(Map<MsgCode, Boolean> data) {
                    MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");
                }

                @Override
                public void onError(String code, String msg, Object info) {
                    MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                }

                @Override
                public void onComplete() {

                }
            });
        }
        // Dispatched on both paths, right after the delete request is issued rather than when its
        // callback arrives.
        dispatch(new BubbleEvent<>("event.message.chat.menuDelete"));
    }

    /**
     * Depth-first walk that appends each child's own messageList to allChildren and then descends
     * into it before moving to the next child. A null or empty list ends that branch. For [A, B],
     * where A holds [C] and C holds [D], the appended order is C, D.
     */
    private void getAlldeleteMessageRecurse(List<Message> children, List<Message> allChildren) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            Message m = children.get(i);
            if (m.getViewMap().get("messageList") != null) {
                List<Message> child = (List<Message>) m.getViewMap().get("messageList");
                allChildren.addAll(child);
                getAlldeleteMessageRecurse(child, allChildren);
            }
        }
    }

    /**
     * Shows a modal dialog whose delete button runs deleteMsg and then closes, and whose cancel
     * button only closes. Touching outside does not dismiss it.
     */
    private void showConfirmDialog(final Message deleteMessage) {
        TBMaterialDialog dialog = new TBMaterialDialog.Builder(getRuntimeContext().getContext())
                .title("将删除本条消息")
                .positiveText("删除")
                .negativeText("取消")
                .positiveType(TBButtonType.ALERT)
                .negativeType(TBButtonType.NORMAL)
                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(TBMaterialDialog dialog, DialogAction which) {
                        deleteMsg(deleteMessage);
                        dialog.dismiss();
                    }
                }).onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped in that case.
        if (!getRuntimeContext().getContext().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent eventArgs) {
        // Menu clicks carry the item id in intArg0, and 6 matches the id set in onBind; other
        // events go to the superclass. The event object must be a MessageVO whose originMessage is
        // a Message.
        if ("event.message.msgflow.menuitem.click".equals(eventArgs.name) && 6 == eventArgs.intArg0) {
            MessageVO messageVO = (MessageVO) eventArgs.object;
            final Message originMessage = (Message) messageVO.originMessage;
            // With confirmation required, an ArgRunnableDispatcher holding this plugin and the
            // message is posted to the UI handler; otherwise the delete starts immediately. Either
            // way the click is reported as handled.
            if (getProps().isNeedConfirm()) {
                UIHandler.post(new ArgRunnableDispatcher(3, this, originMessage));
            } else {
                deleteMsg(originMessage);
            }
            return true;
        }
        return super.handleEvent(eventArgs);
    }

    /**
     * Static entry point that shows the confirmation dialog of the given plugin for the given
     * message.
     */
    public static void showDeleteConfirm(DeleteMenuPlugin target,Message arg){
        target.showConfirmDialog(arg);
    }

    /**
     * The itemId 6 set here is the value handleEvent checks to recognise clicks on this entry.
     */
    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        messageMenuItem.itemId = 6;
        messageMenuItem.name = "删除";
        messageMenuItem.icon = "delete";
        return messageMenuItem;
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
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
