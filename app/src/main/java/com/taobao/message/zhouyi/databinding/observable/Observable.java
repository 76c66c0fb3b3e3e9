/*
 * Keeps two observer groups: plain observers, called on every notifyObservers, and link observers,
 * called only while the changed flag is set, after which the flag is cleared. Each pass copies a
 * group into an array under the lock and calls update outside it, so observers that add or remove
 * observers during a pass do not alter that pass.
 */
package com.taobao.message.zhouyi.databinding.observable;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Observable {
    /**
     * A list in registration order; addObserver keeps out duplicates.
     */
    List<Observer> observers = new ArrayList<>();

    /**
     * 本地LinkObserver集合
     */
    private Set<LinkObserver> linkObservers = new HashSet();

    boolean changed = false;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public Observable() {
    }

    public void addLinkObserver(LinkObserver linkObserver) {
        this.linkObservers.add(linkObserver);
    }

    public void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        } else {
            synchronized (this) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }
    }

    protected void clearChanged() {
        changed = false;
    }

    public int countObservers() {
        // Counts both groups together.
        return observers.size() + linkObservers.size();
    }

    public synchronized void deleteObserver(Observer observer) {
        // A LinkObserver is removed only from the link set, never from the plain list.
        if (observer instanceof LinkObserver) {
            this.linkObservers.remove(observer);
        } else {
            observers.remove(observer);
        }
    }

    public synchronized void deleteObservers() {
        // Clears only plain observers; link observers stay until deleteLinkObservers.
        observers.clear();
    }

    public synchronized void deleteLinkObservers() {
        this.linkObservers.clear();
    }

    public boolean hasChanged() {
        return changed;
    }

    public void notifyObservers() {
        this.notifyObservers((Object) null);
    }

    public void notifyObservers(Collection observers, Object data) {
        Object[] arrLocal;
        synchronized (this) {
            // The array is typed Observer[], so every element of the collection must be an
            // Observer or toArray throws ArrayStoreException.
            arrLocal = new Observer[observers.size()];
            observers.toArray(arrLocal);
        }
        for (Object o : arrLocal) {
            ((Observer) o).update(this, data);
        }
    }

    /**
     * Plain observers always run first; link observers run only if setChanged was called since the
     * last clear.
     */
    public void notifyObservers(Object data) {
        this.notifyObservers(this.observers, data);
        if (hasChanged()) {
            this.notifyObservers(this.linkObservers, data);
            clearChanged();
        }
    }


    /**
     * Skips plain observers entirely and does nothing unless the changed flag is set.
     */
    public void notifyLinkObservers(Object data) {
        if (hasChanged()) {
            this.notifyObservers(this.linkObservers, data);
            clearChanged();
        }
    }

    protected void setChanged() {
        changed = true;
    }

}
