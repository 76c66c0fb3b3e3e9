// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.IObserableListField (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

public interface IObserableListField {
    ChangeState changeState();
    int itemCount();
    int startPosition();
    public enum ChangeState {
        INSERT, REMOVE, CHANGE;
    }
}
