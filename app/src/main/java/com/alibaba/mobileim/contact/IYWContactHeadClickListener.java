// Stand-in for the IM SDK interface IYWContactHeadClickListener (com.alibaba.mobileim.contact.IYWContactHeadClickListener): iywcontact head click listener: the methods the app's implementations give. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.contact;

import androidx.fragment.app.Fragment;
import com.alibaba.mobileim.conversation.YWConversation;

public interface IYWContactHeadClickListener {
    void onUserHeadClick(Fragment fragment, YWConversation ywConversation, String userId, String appKey, boolean isBlack);

    void onTribeHeadClick(Fragment fragment, YWConversation ywConversation, long l);

    void onCustomHeadClick(Fragment fragment, YWConversation ywConversation);
}
