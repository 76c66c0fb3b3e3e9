// Stand-in for the IM SDK interface ITribeManager (com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager): itribe manager: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import java.util.List;

public interface ITribeManager {
    IXTribeItem getSingleTribe(long tribeId);

    void getTribeMemberNickFromServer(long tribeId, List<String> userIds, IWxCallback callback);

    String getTribeShowName(long tribeId,String uid,IWxCallback cb);
}
