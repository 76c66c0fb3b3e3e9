package com.alibaba.wireless.mvvm.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain observers are told on every notify; link observers only while the changed flag is set.
 */
public class Observable {
    List<Observer> observers = new ArrayList<Observer>();
    private Set<LinkObserver> linkObservers = new HashSet<LinkObserver>();
    boolean changed = false;

    /**
     * Synchronized like the other add and delete methods; the HashSet ignores duplicates.
     */
    public void addLinkObserver( LinkObserver observer ){
        synchronized (this) {
            this.linkObservers.add(observer);
        }
    }

    /**
    * Adds the specified observer to the list of observers. If it is
    * already registered, it is not added a second time.
    */
    public void addObserver(Observer observer) {
        // A null observer is rejected at once rather than failing later inside update.
        if (observer == null)
            throw new NullPointerException("observer == null");
        synchronized (this) {
            if (!observers.contains(observer))
                observers.add(observer);
        }
    }

   /**
     * Clears the changed flag for this {@code Observable}. After calling
     * {@code clearChanged()}, {@code hasChanged()} will return {@code false}.
     */
    protected void clearChanged() {
        changed = false;
    }

    /**
     * Returns the number of observers registered to this {@code Observable}.
     *
     * @return the number of observers.
     */
    public int countObservers() {
        // Counts both plain and link observers.
        return observers.size() + linkObservers.size();
    }

    /**
     * Removes the specified observer from the list of observers. Passing null
     * won't do anything.
     *
     * @param observer
     *            the observer to remove.
     */
    public synchronized void deleteObserver(Observer observer) {
        // Link observers are removed from the link set only, never from the plain list.
        if( observer instanceof LinkObserver){
            linkObservers.remove(observer);
        }else {
            observers.remove(observer);
        }
    }

    /**
     * Removes all observers from the list of observers.
     */
    public synchronized void deleteObservers() {
        // Leaves link observers registered; deleteLinkObservers clears those.
        observers.clear();
    }

    public synchronized void deleteLinkObservers() {
        linkObservers.clear();
    }

    /**
     * Returns the changed flag for this {@code Observable}.
     *
     * @return {@code true} when the changed flag for this {@code Observable} is
     *         set, {@code false} otherwise.
     */
    public boolean hasChanged() {
        return changed;
    }

    /**
     * Equivalent to {@code notifyObservers(null)}: calls the {@code update()}
     * method for every Observer in its observers list and, if
     * {@code hasChanged()} returns {@code true}, also for every link observer,
     * then calls {@code clearChanged()}.
     *
     * @see Observer
     * @see Observer#update
     * @see Observable#hasChanged()
     */
    public void notifyObservers() {
        // Call notifyObserver(Object) with null.
        notifyObservers(null);
    }

    /**
     * Calls the {@code update()} method of the provided observers.
     *
     * @param snapshot
     *            observers to notify.
     * @param data
     *            the object passed to the {@code update()} method of the
     *            observers.
     */
    public void notifyObservers( Collection snapshot, Object data) {
        Observer[] arrays;
        synchronized (this) {
            arrays = new Observer[snapshot.size()];
            snapshot.toArray(arrays);
        }
        if (arrays != null) {
            for (Observer observer : arrays) {
                observer.update(this, data);
            }
        }
    }

    /**
     * Plain observers first, then link observers only if changed; the flag is cleared afterwards,
     * so a second call skips link observers until setChanged is called again.
     */
    public void notifyObservers( Object data) {
        notifyObservers(observers, data);

        if (hasChanged()) {
            notifyObservers(linkObservers, data);
            clearChanged();
        }
    }

    /**
     * Does nothing unless the changed flag is set; plain observers are never called here.
     */
    public void notifyLinkObservers( Object data) {
        if (hasChanged()) {
            notifyObservers(linkObservers, data);
            clearChanged();
        }
    }

    /**
     * Sets the changed flag for this {@code Observable}. After calling
     * {@code setChanged()}, {@code hasChanged()} will return {@code true}.
     */
    protected void setChanged() {
        changed = true;
    }
}
