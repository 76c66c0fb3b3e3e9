// Stand-in for the IM SDK interface IYWUIPushListener (com.alibaba.mobileim.IYWUIPushListener): told by YWUIAPI that a message came in (after its notification was decided).
package com.alibaba.mobileim;

public interface IYWUIPushListener {
    void onMessageComing();
}
