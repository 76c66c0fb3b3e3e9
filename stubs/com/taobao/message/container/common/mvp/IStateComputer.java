// Stand-in for the message SDK interface com.taobao.message.container.common.mvp.IStateComputer (outside code, not in
// the tree): tells the presenter which page states need no render: one equal to the state before, or one to filter out.
package com.taobao.message.container.common.mvp;

public interface IStateComputer<STATE extends BaseState> {
    boolean equals(STATE stateOld, STATE stateNew);

    boolean filter(STATE state);
}
