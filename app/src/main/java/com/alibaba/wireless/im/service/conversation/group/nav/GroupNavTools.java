/*
 * Opens the group chat screen for one group and then tells the group message service that the
 * conversation was entered. Both overloads build the same intent with the group id extra, a fixed
 * data URI and the same launch flags. They differ only in that the second also passes the group
 * name. The activity is started through IntentPackageAdapter before enterGroupConversation is
 * called.
 */
package com.alibaba.wireless.im.service.conversation.group.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.im.service.conversation.group.GroupMessageService;
import com.taobao.message.chat.page.group.GroupChatActivity;

public class GroupNavTools {

    public static void navToGroupChat(Context context, long groupId) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        Bundle b = new Bundle();
        b.putLong("group_id", groupId);
        intent.putExtras(b);
        intent.setData(Uri.parse("http://tb.cn/n/im/dynamic/chat.html"));
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP reuses an existing
        // chat activity in the task instead of stacking a second one.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentPackageAdapter.startActivity(context, intent);
        GroupMessageService.getInstance().enterGroupConversation(groupId);
    }

    public static void navToGroupChat(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        Bundle b = new Bundle();
        b.putLong("group_id", groupId);
        // This is the only difference from the first overload, and a null name is stored in the
        // bundle as is.
        b.putString("group_name", groupName);
        intent.putExtras(b);
        intent.setData(Uri.parse("http://tb.cn/n/im/dynamic/chat.html"));
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentPackageAdapter.startActivity(context, intent);
        GroupMessageService.getInstance().enterGroupConversation(groupId);
    }
}
