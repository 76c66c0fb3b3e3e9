// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.IEventTask (outside code, not in
// the tree): a task of the calculator center's EventExecutor, run in turn; it says when it is done through the
// ITaskCallBack, and has a name for the log.
package com.taobao.message.datasdk.calucatorcenter;

public interface IEventTask {
    void run(ITaskCallBack taskCallBack);

    String name();
}
