// Stand-in for the outside interface IPowerMsgDispatcher (com.taobao.tao.powermsg.common, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage message);

    void onError(int a0, Object a1);
}
