/*
 * An observable list field whose mutators change the held list under a private lock and then
 * notify ordinary observers with a ListChange giving the kind of change, its start position and
 * the item count. Unlike set, these methods never replace the list object; the list must be set
 * beforehand, as only remove(int) checks it for null.
 */
package com.alibaba.wireless.mvvm;

import java.util.Iterator;
import java.util.List;

public class OBListField extends OBField<List> {
    private final Object lock = new Object();

    public void clear() {
        synchronized (lock) {
            // Example: clearing five items sends REMOVE at 0 with count 5; an empty list sends
            // nothing.
            int size = value.size();
            if (size <= 0) {
                return;
            }
            value.clear();
            notifyListChange(IObserableListField.ChangeState.REMOVE, 0, size);
        }
    }

    public void notifyDataSetChanged() {
        // Carries no range: position and count are both 0.
        notifyListChange(IObserableListField.ChangeState.CHANGE, 0, 0);
    }

    public void notifyListChange(IObserableListField.ChangeState changeType, int start, int size) {
        setChanged();
        notifyObservers(new ListChange(changeType, start, size));
    }

    public final class ListChange implements IObserableListField {
        public final ChangeState state;
        public final int position;
        public final int count;

        public ListChange(ChangeState state, int position, int count) {
            this.state = state;
            this.position = position;
            this.count = count;
        }

        @Override
        public final ChangeState changeState() {
            return state;
        }

        @Override
        public final int itemCount() {
            return count;
        }

        @Override
        public final int startPosition() {
            return position;
        }
    }

    public void add(int location, Object object) {
        synchronized (lock) {
            value.add(location, object);
            notifyListChange(IObserableListField.ChangeState.INSERT, location,1);
        }
    }

    public void add(Object object) {
        synchronized (lock) {
            // Size is read before adding, so it is the new item's index; adding to a three-item
            // list reports INSERT at 3 with count 1.
            int location = value.size();
            if (value.add(object)) {
                notifyListChange(IObserableListField.ChangeState.INSERT, location, 1);
            }
        }
    }

    public void addAll(int location, List objects) {
        synchronized (lock) {
            if (value.addAll(location, objects)) {
                notifyListChange(IObserableListField.ChangeState.INSERT, location, objects.size());
            }
        }
    }

    public void addAll(List objects) {
        synchronized (lock) {
            int location = value.size();
            if (value.addAll(objects)) {
                notifyListChange(IObserableListField.ChangeState.INSERT, location, objects.size());
            }
        }
    }


    public void remove(int location) {
        synchronized (lock) {
            // A null list or an out-of-range index is ignored without an event or exception.
            if (value != null &&  location < value.size() && location >=0) {
                value.remove(location);
                notifyListChange(IObserableListField.ChangeState.REMOVE, location, 1);
            }
        }
    }

    public void remove(Object object) {
        synchronized (lock) {
            // Index is taken before removal, since it is lost once the item is gone; only the
            // first equal item is removed and reported.
            int location = value.indexOf(object);
            if (value.remove(object)) {
                notifyListChange(IObserableListField.ChangeState.REMOVE, location, 1);
            }
        }

    }

    public void removeAll(List subset) {
        synchronized (lock) {
            Iterator i = value.iterator();
            while (i.hasNext()) {
                Object obj = i.next();
                if (subset.contains(obj)) {
                    // The lock is held for the whole iteration; taking it again here is reentrant.
                    synchronized (lock) {
                        // Index is read before removal and reflects items already removed in this
                        // loop, so removing b and c from [a, b, c] reports REMOVE at 1 twice.
                        int index = value.indexOf(obj);
                        i.remove();
                        notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
                    }
                }
            }
        }
    }

}
