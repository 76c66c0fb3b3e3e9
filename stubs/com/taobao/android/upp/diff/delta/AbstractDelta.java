// Stand-in for the outside class AbstractDelta (com.taobao.android.upp.diff.delta, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.diff.delta;

public class AbstractDelta<T> {
    public AbstractDelta() {
    }

    public Object getSource() {
        return null;
    }

    public <R> R getTarget() {
        return null;
    }

    public boolean getType() {
        return false;
    }
}
