/*
 * Adds a delete entry to the message long-press menu and deletes the chosen group message through
 * the group message service. The menu feature calls onBind to get item 6. It then routes a click
 * carrying that id back into handleEvent, which either deletes at once or first posts a
 * confirmation dialog to the UI thread. The delete parses the conversation code and message id as
 * longs and sends an asynchronous request whose callback only logs. It bubbles the delete event
 * straight after sending.
 */
package com.taobao.message.chat.component.group.feature.menu;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.inter.IGroupMessageServiceFacade;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.DeleteMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@ExportComponent(name = "component.group.menuitem.delete", register = true)
public class GroupDeleteMenuPlugin extends AbsMessageMenuPlugin {
    // constants
    private static final String LOG = "DeleteMenu";
    private String mIdentify;
    private String mDataSource;


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only the click event whose intArg0 equals the id set in onBind (6) is handled here;
        // other events, including clicks on other plugins' items, go to the superclass.
        if ("event.message.msgflow.menuitem.click".equals(event.name) && 6 == event.intArg0) {
            final Message originMessage = (Message) ((MessageVO) event.object).originMessage;
            // When confirmation is needed, the dialog is posted to the UI handler rather than
            // shown inline; in both branches the event is reported as consumed.
            if (getProps().isNeedConfirm()) {
                UIHandler.post(() -> showConfirmDialog(GroupDeleteMenuPlugin.this, originMessage));
            } else {
                deleteMsg(originMessage);
            }
            return true;
        }
        return super.handleEvent(event);
    }

    private void deleteMsg(Message message) {
        List<Message> messages = new ArrayList<>();
        messages.add(message);
        // The service is looked up for the current user's identifier and the im_bc source on every
        // delete, not kept between calls.
        IGroupMessageServiceFacade iGroupMessageServiceFacade = MsgSdkAPI.getInstance().getDataService(
                TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()),
                "im_bc").getGroupMessageService();
        DeleteMessageParam deleteMessageParam = new DeleteMessageParam();
        // Both ids must parse as longs. For example, conversation code "12345" gives groupId
        // 12345, while a non-numeric code throws, is logged, and returns before any request or
        // event is sent.
        try {
            deleteMessageParam.groupId = Long.parseLong(message.getConversationCode());
            deleteMessageParam.messageIdList = Collections.singletonList(Long.parseLong(message.getCode().getMessageId()));
        } catch (Exception e) {
            MsgLog.i(LOG, "parse error");
            return;
        }

        // The callback only logs the outcome, so a failed delete is not reported back to the UI
        // through this plugin.
        iGroupMessageServiceFacade.deleteMessage(deleteMessageParam, new HashMap<>(), new DataCallback<Boolean>() {
            @Override
            public void onComplete() {
                MsgLog.i(LOG, "onComplete");
            }

            @Override
            public void onData(Boolean data) {
                MsgLog.i(LOG, data);
            }

            @Override
            public void onError(String errorCode, String msg, Object data) {
                MsgLog.e(LOG, "onError:" + errorCode + msg + data);
            }
        });
        // Dispatched right after the request is issued and before the callback runs, so listeners
        // learn of the attempt, not of its result.
        dispatch(new BubbleEvent<Object>(GroupDeleteMenuContract.Event.EVENT_MENU_DELETE));
    }

    /**
     * Static so the posted lambda can call it with the plugin passed in; the positive button
     * deletes through that plugin, and both buttons dismiss.
     */
    public static void showConfirmDialog(final GroupDeleteMenuPlugin menuPlugin, Message message) {
        final TBMaterialDialog dialog = new TBMaterialDialog.Builder(menuPlugin.getRuntimeContext().getContext())
                .title("将删除本条消息")
                .positiveText("删除")
                .negativeText("取消")
                .positiveType(TBButtonType.ALERT)
                .negativeType(TBButtonType.NORMAL)
                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(TBMaterialDialog dialog, DialogAction which) {
                        menuPlugin.deleteMsg(message);
                        dialog.dismiss();
                    }
                })
                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();

        // Touching outside does not close the dialog, so only the buttons or a back cancel end it;
        // the cancel listener dismisses without deleting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                 dialog.dismiss();
            }
        });
        // Showing is skipped when the context is finishing, and in that case nothing is deleted.
        if (!menuPlugin.getRuntimeContext().getContext().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem item = new MessageMenuItem();
        item.itemId = 6;
        item.name = "删除";

        item.icon = "delete";
        return item;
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
        return GroupDeleteMenuContract.NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
