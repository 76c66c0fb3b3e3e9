/*
 * Keeps two observer groups and notifies them with a shared changed flag. Plain observers are a
 * duplicate-free list told on every notifyObservers call. Link observers are a set told only after
 * setChanged, and the flag is cleared afterwards, so each setChanged releases one link
 * notification.
 */
package com.alibaba.wireless.mvvm.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ObservableSubject {
    List<Observer> observers = new ArrayList<Observer>();
    private Set<LinkObserver> linkObservers = new HashSet<LinkObserver>();
    boolean changed = false;

    public synchronized void addLinkObserver(LinkObserver observer) {
        linkObservers.add(observer);
    }

    public void addObserver(Observer obs) {
        if (obs == null) {
            throw new NullPointerException("observer == null");
        } else {
            synchronized (this) {
                // The contains check keeps each observer once, so a repeated add does not double
                // its updates.
                if (!observers.contains(obs)) {
                    observers.add(obs);
                }

            }
        }
    }

    public void clearChanged() {
        changed = false;
    }

    public int countObservers() {
        // Both groups are summed, so an object registered in both is counted twice.
        int count = 0;
        count += observers.size();
        count += linkObservers.size();
        return count;
    }

    public synchronized void deleteLinkObservers() {
        linkObservers.clear();
    }

    public synchronized void deleteObserver(Observer o) {
        if (o instanceof LinkObserver) {
            linkObservers.remove(o);
        }
        observers.remove(o);
    }

    /**
     * 删除所有普通观察者（不包括 LinkObserver）
     */
    public synchronized void deleteObservers() {
        observers.clear();
    }

    public boolean hasChanged() {
        return changed;
    }

    public void notifyLinkObservers(Object data) {
        if (hasChanged()) {
            notifyObservers(linkObservers, data);
            clearChanged();
        }
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    public void setChanged() {
        changed = true;
    }

    public void notifyObservers(Collection observers, Object data) {
        int size = 0;
        Observer[] arrays = null;
        // The collection is copied to an array under the lock and the observers are called outside
        // it. An observer can therefore add or remove observers during update without disturbing
        // the current pass.
        synchronized (this) {
            size = observers.size();
            arrays = new Observer[size];
            observers.toArray(arrays);
        }
        for (int i = 0; i < size; i++) {
            Observer observer = arrays[i];
            observer.update(this, data);
        }
    }

    public void notifyObservers(Object data) {
        notifyObservers(observers, data);
        // Plain observers hear every call, but link observers only when the flag is set. For
        // example, setChanged followed by two calls reaches link observers just once.
        if (hasChanged()) {
            notifyObservers(linkObservers, data);
            clearChanged();
        }
    }
}
