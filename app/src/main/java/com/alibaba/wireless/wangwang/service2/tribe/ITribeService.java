package com.alibaba.wireless.wangwang.service2.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

/**
 * The tribes (group chats) of an account: reading them locally or from the server, their members,
 * their message settings, joining, quitting and accepting an invitation.
 */
public interface ITribeService {

    TribeModel getTribeByIdFromeLocal(String tribeId);

    void getTribeByIdFromeServer(String tribeId, UIWXResponseRunnable<TribeModel> callback);

    void setTribeRecStatus(TribeModel tribeModel, boolean isRec, UIWXResponseRunnable<Boolean> callback);

    void setTribeRecNotAlertStatus(TribeModel tribeModel, boolean isRec, UIWXResponseRunnable<Boolean> callback);

    List<TribeModel> getTribeListFromLocal();

    void getTribeListFromServer(UIWXResponseRunnable<List<TribeModel>> callback);

    void getTribeMemberList(long tid, UIWXResponseRunnable<List<TribeUserModel>> callback, boolean fromServer);

    void getTribeUserModel(String tribeId, String userId, UIWXResponseRunnable<TribeUserModel> callback);

    void joinTribe(long tid, UIWXResponseRunnable<Object> callback);

    void quitTribe(long tid, UIWXResponseRunnable<Object> callback);

    void accept(IWxCallback callback, Long tid, String fromUser);
}
