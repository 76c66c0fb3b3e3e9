// Stand-in for the IM SDK interface CustomConversationItemAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemAdvice): custom conversation item advice: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public interface CustomConversationItemAdvice {
    int getCustomItemViewTypeCount();

    int getCustomItemViewType(YWConversation conversation);

    View getCustomItemView(Fragment fragment, YWConversation conversation, View contentView, int itemType, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent);

    void getCustomConversationTitleView(Fragment fragment, YWConversation conversation, TextView titleTextView);

    String getCustomLatestContent(Fragment fragment, YWConversation conversation, String lastContent);
}
