/*
 * Describes one list change: its kind, the first affected position, and how many items.
 */
package com.alibaba.wireless.mvvm;

public interface IObserableListField {
    enum ChangeState {
        INSERT,REMOVE, CHANGE
    }
    ChangeState changeState();
    int startPosition();
    int itemCount();
}
