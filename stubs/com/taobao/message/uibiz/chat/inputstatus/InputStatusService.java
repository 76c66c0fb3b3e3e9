// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.inputstatus.InputStatusService (not in the tree):
// the members that InputStatusListener implements and InputStatusFeature calls.
package com.taobao.message.uibiz.chat.inputstatus;

public interface InputStatusService {
    String getInputStatusText(int status);

    void removeInputStatusNotifyListener();

    void sendInputStatus(String targetId, String nick, int status);

    void addInputStatusNotifyListener(InputStatusViewCallBack callBack);
}
