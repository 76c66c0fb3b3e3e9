// Stand-in for the message SDK interface com.taobao.message.container.common.mvp.BasePresenter (outside code, not in
// the tree): a container presenter, started when its component is and ended when it goes.
package com.taobao.message.container.common.mvp;

public interface BasePresenter {
    void start();

    void end();
}
