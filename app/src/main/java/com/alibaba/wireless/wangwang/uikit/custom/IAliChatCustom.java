/*
 * Contract for supplying a chat page's custom views: a title bar, two kinds of second title (built
 * from the conversation or from video-chat identity data) and a toolbar, each built for a given
 * Context.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityData;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;

public interface IAliChatCustom {
    AliChatTitleView getCustomTitle(Context context, YWConversation conversation);

    View getOldSecondTitle(Context context, YWConversation conversation);

    View getCustomSecondTitle(Context context, WWVideoChatIdentityData data);

    View getCustomToolbar(Context context, YWConversation conversation);
}
