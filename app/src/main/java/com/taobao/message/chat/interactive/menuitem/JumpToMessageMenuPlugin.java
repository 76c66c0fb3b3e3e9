/*
 * Adds a long-press menu entry that reopens the conversation positioned at the pressed message.
 * componentWillMount reads the activity, biz type and target from the runtime params. check
 * records the pressed message's id whenever a target exists. A click event carrying item id 13
 * then builds a chat URL from these four values, navigates to it and finishes the current
 * activity. check must therefore have run for a message before the click is handled, since
 * messageId holds whichever message was checked last.
 */
package com.taobao.message.chat.interactive.menuitem;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Description : message menu plugin of jump.
 */
@ExportComponent(name = "component.message.menuitem.jump", register = true)
public class JumpToMessageMenuPlugin extends AbsMessageMenuPlugin {

    private String messageId;
    private Target mTarget;
    private int mBizType;
    private Activity mContext;

    @Override public boolean check(Message message) {
        // The item is offered only when componentWillMount found a target; a null message also
        // hides it, and messageId keeps its previous value.
        if (mTarget != null && message != null) {
            messageId = message.getCode().getMessageId();
            return true;
        }
        return false;

    }

    @Override public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if ("event.message.msgflow.menuitem.click".equals(bubbleEvent.name) &&
                13 == bubbleEvent.intArg0) {
            Uri uri = Uri.parse("http://tb.cn/n/im/dynamic/chat.html");
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("targetType", mTarget.getTargetType());
            builder.appendQueryParameter("targetId", mTarget.getTargetId());
            builder.appendQueryParameter("bizType", String.valueOf(mBizType));
            builder.appendQueryParameter("msgId", messageId);
            new Nav(mContext).d(builder.build());
            // Finishing the hosting activity after navigation has started removes it from the back
            // stack, so the newly opened chat page takes its place; a null context skips only this
            // step.
            if (mContext != null) {
                mContext.finish();
            }
            ChatTBSUtil.ctrlClick("LongPressLocated_Click");
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override public MessageMenuItem onBind(Message message) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.itemId = 13;
        menuItem.name = "定位到聊天位置";

        return menuItem;
    }

    @NonNull @Override public String getName() {
        return "component.message.menuitem.jump";
    }

    @Override public int getVersion() {
        return 0;
    }

    @Override public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps baseMenuPluginProps) {
        super.componentWillMount(baseMenuPluginProps);
        mContext = getRuntimeContext().getContext();
        // Without runtime params both fields fall back to 0 and null, and a null target keeps
        // check returning false, so the item never shows.
        mBizType = (null != getRuntimeContext().getParam()) ? getRuntimeContext().getParam().getInt("MESSAGE_PARAM_BIZTYPE") : 0;
        mTarget = (null != getRuntimeContext().getParam()) ? (Target) getRuntimeContext().getParam().getSerializable("MESSAGE_PARAM_TARGET") : null;
    }
}
