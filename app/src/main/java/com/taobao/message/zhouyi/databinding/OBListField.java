/*
 * A list-valued OBField whose wrapper methods change the list under a private lock and notify
 * observers with a ChangeData giving the state, start position and item count. These notifications
 * bypass notifyDataChange, so tags play no part and observers receive ChangeData instead of a
 * field snapshot. Replacing the whole list with set still goes through OBField. Each method
 * assumes a list has been set first, since it dereferences value directly.
 */
package com.taobao.message.zhouyi.databinding;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableListField.ChangeState;

import java.util.Iterator;
import java.util.List;

/**
 * 对应类型为List的field
 * 需要直接通过调用包装的add,addAll,remove,removeAll,clear方法进行修改，不支持value直接操作
 * 需要调用get获取list值。
 */
public class OBListField extends OBField<List> {
    private final Object lock = new Object();

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public void add(Object object) {
        synchronized (lock) {
            // The start position is the old size, which is the index the new element takes.
            int startPosition = value.size();
            if (value.add(object)) {
                notifyListChange(ChangeState.INSERT, startPosition, 1);
            }
        }
    }

    public void add(int index, Object object) {
        synchronized (lock) {
            // Notifies with no return-value check, since List.add(int, Object) returns nothing; a
            // bad index throws before the notification.
            value.add(index, object);
            notifyListChange(ChangeState.INSERT, index, 1);
        }
    }

    public void addAll(List objects) {
        synchronized (lock) {
            int startPosition = value.size();
            // An empty argument makes addAll return false, so nothing is notified; otherwise the
            // count is the argument's size.
            if (value.addAll(objects)) {
                notifyListChange(ChangeState.INSERT, startPosition, objects.size());
            }
        }
    }

    public void addAll(int index, List objects) {
        synchronized (lock) {
            if (value.addAll(index, objects)) {
                notifyListChange(ChangeState.INSERT, index, objects.size());
            }
        }
    }

    public void remove(Object object) {
        synchronized (lock) {
            // The index must be taken before removal. For an absent object it is -1, but remove
            // then returns false and nothing is notified.
            int startPosition = value.indexOf(object);
            if (value.remove(object)) {
                notifyListChange(ChangeState.REMOVE, startPosition, 1);
            }
        }
    }

    public void remove(int index) {
        synchronized (lock) {
            value.remove(index);
            notifyListChange(ChangeState.REMOVE, index, 1);
        }
    }

    public void removeAll(List objects) {
        Iterator iterator = value.iterator();
        while (iterator.hasNext()) {
            // Each position is read from the list as it stands after earlier removals: removing a
            // from [a, b, a] reports REMOVE at 0, then REMOVE at 1.
            Object object = iterator.next();
            if (objects.contains(object)) {
                synchronized (lock) {
                    int endPosition = value.indexOf(object);
                    iterator.remove();
                    notifyListChange(ChangeState.REMOVE, endPosition, 1);
                }
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            int startPosition = 0;
            int count = value.size();
            // An already empty list produces no notification; otherwise one REMOVE covers
            // positions 0 through count minus one.
            if (count > 0) {
                value.clear();
                notifyListChange(ChangeState.REMOVE, startPosition, count);
            }
        }
    }

    public void notifyDataSetChanged() {
        // CHANGE with a zero start and a zero count signals that the whole list may differ.
        notifyListChange(ChangeState.CHANGE, 0, 0);
    }

    public void notifyListChange(ChangeState changeState, int startPosition, int itemCount) {
        setChanged();
        notifyObservers(new ChangeData(changeState,startPosition,itemCount));
    }

    /**
     * An immutable description of one list change, handed to observers.
     */
    private class ChangeData implements IObserableListField{

        private ChangeState changeState ;
        private int startPosition;
        private int itemCount;

        public ChangeData(ChangeState changeState, int startPosition, int itemCount) {
            this.changeState = changeState;
            this.startPosition = startPosition;
            this.itemCount = itemCount;
        }

        @Override
        public ChangeState changeState() {
            return changeState;
        }

        @Override
        public int startPosition() {
            return startPosition;
        }

        @Override
        public int itemCount() {
            return itemCount;
        }
    }
}
