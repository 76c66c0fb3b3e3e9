// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.inputstatus.InputStatusViewCallBack (not in the tree):
// the callback that InputStatusListener calls with the peer's input status.
package com.taobao.message.uibiz.chat.inputstatus;

public interface InputStatusViewCallBack {
    void changeInputStatus(int status);
}
