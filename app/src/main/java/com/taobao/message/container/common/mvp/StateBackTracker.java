/*
 * Keeps a bounded, newest-first history of page states: popState adds at the front and drops the
 * oldest once full, lastState peeks at the newest, and listState copies the whole history.
 */
package com.taobao.message.container.common.mvp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class StateBackTracker<STATE extends BaseState> {
    private int mMaxStateNum;
    private final Deque<STATE> mStates;

    public StateBackTracker(int maxNum) {
        // A size of zero or less becomes 1, so at least one state is kept.
        mMaxStateNum = maxNum <= 0 ? 1 : maxNum;
        mStates = new ArrayDeque<>(mMaxStateNum);
    }

    /**
     * 页面如果有状态更新需要入栈 防止丢了页面状态
     *
     * @param state 入栈的状态 需要时有数据的可被复制的不变值
     */
    public void popState(STATE state) {
        //添加前 先把最底层越界数据remove
        if (mStates.size() >= mMaxStateNum) {
            // With a limit of 5 and five states stored, a sixth call removes the oldest before
            // adding the new one.
            mStates.pollLast();
        }
        mStates.addFirst(state);
    }


    public STATE lastState() {
        if (mStates.isEmpty()) {
            return null;
        }
        return mStates.getFirst();
    }

    public List<STATE> listState() {
        return new ArrayList<>(mStates);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (STATE state : mStates) {
            builder.append("[");
            builder.append(state.toString());
            builder.append("]\n\n");
        }
        return builder.toString();
    }
}
