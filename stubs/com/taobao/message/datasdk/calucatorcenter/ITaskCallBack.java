// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.ITaskCallBack (outside code, not in
// the tree): told by an IEventTask that it has finished, so the executor runs the next one.
package com.taobao.message.datasdk.calucatorcenter;

public interface ITaskCallBack {
    void onFinish();
}
