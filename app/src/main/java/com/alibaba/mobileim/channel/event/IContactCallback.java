// Stand-in for the IM SDK interface IContactCallback (com.alibaba.mobileim.channel.event.IContactCallback): icontact callback: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import java.util.List;

public interface IContactCallback {
    void onContactOperate(byte operate, String contactId, String contactAppKey, String extra, boolean isBegging);

    void onRecommendFriend(List<FriendRecommendItem> items,boolean clear);

    void onGroupInfoChanged(int changeType, List<UserChggroup> users, long groupId);
}
