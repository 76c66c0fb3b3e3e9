/*
 * Stores typed values in a tree of scopes and notifies observers when a value they can see
 * changes. A scope with no local value for a key reads its parent chain. Each ValueSpace wraps one
 * ValueSpaceImp node. A put or remove on a node is first passed down to child nodes in its
 * dispatch set, skipping children that hold their own value. It then reaches the node's
 * onValueUpdated/onValueRemoved, which this class forwards to the observers in its key-to-observer
 * map. A node joins its parent's dispatch set only once observation is enabled on it, so
 * notifications travel only along paths that lead to observers.
 */
package com.alibaba.wireless.video.base;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ValueSpace implements Serializable, IKeep {
    /**
     * Shared base for observers: it keeps the map it registers into, the owning space, the watched
     * keys, and the flags that control registration and dispatch.
     */
    public abstract static class BaseObserver {
        public final HashMap<Key, HashSet<BaseObserver>> observers;
        public final Key[] keys;
        public final ValueSpace space;
        /**
         * Set once the observer is in the map, so a second registration does not add it again.
         */
        public boolean registered;
        public boolean active;

        public BaseObserver(HashMap<Key, HashSet<BaseObserver>> observers, ValueSpace space, Key[] keys) {
            this.keys = keys;
            this.observers = observers;
            this.space = space;
            this.registered = false;
            // A null or empty keys array leaves the observer inactive, and so does any null
            // element. An inactive observer never registers and ignores every notification.
            this.active = keys != null && keys.length > 0;
            if (this.active) {
                for (Key key : keys) {
                    if (key == null) {
                        this.active = false;
                    }
                }
            }
        }

        /**
         * Called under the owning space's lock for one of the watched keys whenever its visible
         * value changes. oldValue is null when no value was visible before.
         */
        public abstract <V> void onValueUpdated2(Key<V> key, V oldValue, V newValue);

        /**
         * Called when a watched key no longer has any visible value; value is the last one seen.
         */
        public abstract <V> void onValueRemoved2(Key<V> key, V value);
    }

    public interface ValueUpdateCallback<V> {
        void onUpdated(V oldValue, V newValue);
    }

    public static final class ValueObserver<V> extends BaseObserver {
        /**
         * Also serves as the lock for both adding callbacks and dispatching to them.
         */
        public final HashSet<ValueUpdateCallback> callbacks;
        public final Key<V> key;

        public ValueObserver(HashMap<Key, HashSet<BaseObserver>> observers, ValueSpace space, Key<V> key) {
            super(observers, space, new Key[]{key});
            callbacks = new HashSet<>();
            this.key = key;
        }

        @Override
        public final <V1> void onValueUpdated2(Key<V1> key, V1 oldValue, V1 newValue) {
            synchronized (callbacks) {
                if (!active) return;
                for (ValueUpdateCallback callback : callbacks) {
                    callback.onUpdated(oldValue, newValue);
                }
            }
        }

        @Override
        public final <V1> void onValueRemoved2(Key<V1> key, V1 value) {
            synchronized (callbacks) {
                if (!active) return;
                for (ValueUpdateCallback callback : callbacks) {
                    callback.onUpdated(value, null);
                }
            }
        }

        /**
         * Registration is lazy: the observer enters the space's map only when its first callback
         * is added. A callback given to an inactive observer is dropped.
         */
        public final void addCallback(ValueUpdateCallback<V> callback) {
            synchronized (callbacks) {
                if (!active) return;
                callbacks.add(callback);
                if (!registered) {
                    registered = true;
                    space.addObserver(observers, this, key);
                }
            }
        }
    }

    /**
     * Unlike ValueObserver, this observer registers itself for all of its keys as soon as it is
     * constructed.
     */
    public static final class MultiKeyObserver extends BaseObserver {
        /**
         * 不再匹配所有key时
         */
        public final HashSet<Callback<ValueSpace>> incompleteCallbacks;

        /**
         * 匹配所有key时
         */
        public final HashSet<Callback<ValueSpace>> completeCallbacks;

        /**
         * Holds the keys that have received an update since construction. It starts empty even if
         * the space already holds values, so completion needs each key to be updated after
         * registration. With a repeated key such as {a, a}, the set can hold at most one entry and
         * never reaches size 2.
         */
        public final HashSet<Key> presentKeys;

        public MultiKeyObserver(HashMap<Key, HashSet<BaseObserver>> observers, ValueSpace space, Key[] keys) {
            super(observers, space, keys);
            this.presentKeys = new HashSet<>();
            this.completeCallbacks = new HashSet<>();
            this.incompleteCallbacks = new HashSet<>();
            if (active) {
                registered = true;
                space.addObserver(observers, this, keys);
            }
        }

        @Override
        public final <V> void onValueUpdated2(Key<V> key, V oldValue, V newValue) {
            boolean callBack;
            synchronized (this) {
                if (!active) return;
            }
            synchronized (presentKeys) {
                // completeCallbacks fire only on the step from incomplete to complete. For keys
                // {a, b}: updating a gives size 1 and nothing fires; updating b gives size 2 and
                // the callbacks fire; updating a again returns here.
                if (presentKeys.size() == keys.length) {
                    return;
                }
                presentKeys.add(key);
                callBack = presentKeys.size() == keys.length;
            }
            if (callBack) {
                synchronized (completeCallbacks) {
                    for (Callback<ValueSpace> callback : completeCallbacks) {
                        callback.onCall(space);
                    }
                }
            }
        }

        @Override
        public final <V> void onValueRemoved2(Key<V> key, V value) {
            boolean callBack = false;
            synchronized (this) {
                if (!active) return;
            }
            synchronized (presentKeys) {
                // While incomplete, a removal only drops the key. incompleteCallbacks fire only on
                // the step from complete to incomplete; with {a, b} both present, removing a gives
                // size 1 < 2 and they fire.
                if (presentKeys.size() < keys.length) {
                    presentKeys.remove(key);
                    return;
                }
                presentKeys.remove(key);
                callBack = presentKeys.size() < keys.length;
            }
            if (callBack) {
                synchronized (completeCallbacks) {
                    for (Callback<ValueSpace> callback : incompleteCallbacks) {
                        callback.onCall(space);
                    }
                }
            }
        }
    }

    /**
     * This space's node in the value tree; its notification hooks feed mValueUpdateObservers.
     */
    private final ValueSpaceImp mKeyContents;

    /**
     * Maps each key to the observers registered for it. It is read and written under this
     * ValueSpace's monitor.
     */
    private final HashMap<Key, HashSet<BaseObserver>> mValueUpdateObservers = new HashMap<>();

    /**
     * The anonymous node forwards notifications only to this space's own observers. It holds the
     * ValueSpace lock, so registration and dispatch do not interleave.
     */
    public ValueSpace(ValueSpace parent, String name) {
        mKeyContents = new ValueSpaceImp(parent == null ? null : parent.mKeyContents) {
            @Override
            public <V> void onValueUpdated(Key<V> key, V oldValue, @NonNull V newValue) {
                synchronized (ValueSpace.this) {
                    HashSet<BaseObserver> observers = mValueUpdateObservers.get(key);
                    // By this point the node has already passed the change to its children, so an
                    // absent entry only means this space has nothing to notify.
                    if (observers == null) return;
                    for (BaseObserver observer : observers) {
                        observer.onValueUpdated2(key, oldValue, newValue);
                    }
                }
            }

            @Override
            public <V> void onValueRemoved(Key<V> key, @NonNull V value) {
                synchronized (ValueSpace.this) {
                    HashSet<BaseObserver> observers = mValueUpdateObservers.get(key);
                    if (observers == null) return;
                    for (BaseObserver observer : observers) {
                        observer.onValueRemoved2(key, value);
                    }
                }
            }
        };
    }

    /**
     * newParent must not be null, because its node is read directly.
     */
    public final void updateParent(ValueSpace newParent) {
        mKeyContents.updateParent(newParent.mKeyContents);
    }

    /**
     * Adds the observer under each key, creating sets on demand. When the map is this space's own,
     * it enables observation on the node, which joins it to the parent's dispatch set up to the
     * root so that changes made in ancestors reach here. mHasObservers keeps the node observing
     * after its last child leaves.
     */
    private void addObserver(HashMap<Key, HashSet<BaseObserver>> observers, BaseObserver observer, Key... keys) {
        synchronized (this) {
            for (Key key : keys) {
                HashSet<BaseObserver> baseObservers = observers.get(key);
                if (baseObservers == null) {
                    baseObservers = new HashSet<>();
                    observers.put(key, baseObservers);
                }
                baseObservers.add(observer);
            }
            if (observers == mValueUpdateObservers) {
                mKeyContents.mHasObservers = true;
                mKeyContents.setObservEnabled(true);
            }
        }
    }

    /**
     * Only takes the observer out of the sets. Empty sets stay in the map, and observation stays
     * enabled.
     */
    private void removeObserver(HashMap<Key, HashSet<BaseObserver>> observers, BaseObserver observer, Key... keys) {
        synchronized (this) {
            for (Key key : keys) {
                HashSet<BaseObserver> baseObservers = observers.get(key);
                if (baseObservers != null) {
                    baseObservers.remove(observer);
                }
            }
        }
    }

    public boolean contains(Key key) {
        if (key == null) return false;
        // Looks at this node first, then each ancestor in turn.
        return mKeyContents.globalContains(key);
    }

    public final <V> V get(@NonNull Key<V> key, @NonNull V defaultValue) {
        Object res = get(key);
        // defaultValue is returned when the key is visible nowhere in the chain, or is null.
        return res == null ? defaultValue : (V) res;
    }

    public final <V> V get(@NonNull Key<V> key) {
        if (key == null) return null;
        return mKeyContents.get(key);
    }

    public final <V> boolean isEqual(@NonNull Key<V> key, @NonNull V aim) {
        if (key == null || aim == null) return false;
        // Compares with aim.equals, so a missing value gives false.
        return aim.equals(mKeyContents.get(key));
    }

    public final <V> void put(@NonNull Key<V> key, V value) {
        if (key == null) return;
        // A null value goes through the node's put, which treats it as a removal.
        mKeyContents.put(key, value);
    }

    @Deprecated
    public final <V> void putGlobal(@NonNull Key<V> key, V value) {
        if (key == null) return;
        // Writes to the root of the node tree, so every node without its own value sees it, and
        // notifications flow down from the root.
        mKeyContents.putRoot(key, value);
    }

    public void release() {
        // Detaches the node and clears its local values without notifying any observer.
        mKeyContents.release();
    }

    public final void remove(@NonNull Key key) {
        if (key == null) return;
        mKeyContents.remove(key);
    }

    @NonNull
    public final <V> ValueObserver<V> observer(@NonNull Key<V> key) {
        // Nothing is registered until addCallback is called on the result.
        return new ValueObserver<>(mValueUpdateObservers, this, key);
    }

    @NonNull
    public final MultiKeyObserver observer(Key... keys) {
        // Registers at once; with a null or empty keys array the result stays inactive.
        return new MultiKeyObserver(mValueUpdateObservers, this, keys);
    }

    /**
     * One node of the scope tree: it holds local values, links to its parent and root, and keeps
     * the children it forwards notifications to.
     */
    public abstract static class ValueSpaceImp implements Serializable {
        /**
         * Dispatch-set changes requested while this node is looping over mDispatchSpaces; they run
         * after the loop.
         */
        private final Set<Runnable> mPendingRunnableSet = new HashSet<>();
        /**
         * True only while a dispatch loop on this node is running.
         */
        private boolean mIterateDispatchSpaces;
        private ValueSpaceImp mParentSpace;
        private final MapData mValues = new MapData();
        /**
         * Children with observation enabled; only these receive changes made at or above this
         * node.
         */
        private final HashSet<ValueSpaceImp> mDispatchSpaces = new HashSet();
        /**
         * Whether this node sits in its parent's dispatch set and forwards notifications to its
         * own children.
         */
        private boolean mIsObservEnabled;
        private transient volatile boolean mHasObservers;
        /**
         * The top of the chain, copied from the parent at link time, so nodes linked under one
         * root share it.
         */
        private ValueSpaceImp mRoot;

        /**
         * Moves the node from the old parent's dispatch set to the new one's, which enables
         * observation on the new parent. Values whose visible result changes because of the move
         * are not reported.
         */
        private void updateParent(ValueSpaceImp newParent) {
            ValueSpaceImp oldParent = mParentSpace;
            if (newParent == oldParent) return;
            mParentSpace = newParent;
            if (mParentSpace != null) {
                mRoot = mParentSpace.mRoot;
            } else {
                mRoot = this;
            }
            if (oldParent != null) {
                oldParent.removeDispatchSpace(this);
            }
            if (mParentSpace != null) {
                mParentSpace.addDispatchSpace(this);
            }
        }

        /**
         * The flag is set only while the mDispatchSpaces lock is held, so only a call made from
         * inside this node's dispatch sees it; that call is queued instead of changing the set
         * mid-loop.
         */
        private void changeDispatchSpaces(Runnable pendingRunnable) {
            synchronized (mDispatchSpaces) {
                if (mIterateDispatchSpaces) {
                    mPendingRunnableSet.add(pendingRunnable);
                } else {
                    pendingRunnable.run();
                }
            }
        }

        /**
         * Adding a child also enables this node, which in turn joins it to its own parent, so the
         * whole path to the root forwards changes.
         */
        private void addDispatchSpace(ValueSpaceImp child) {
            changeDispatchSpaces(new Runnable() {
                @Override
                public final void run() {
                    synchronized (mDispatchSpaces) {
                        mDispatchSpaces.add(child);
                    }
                    setObservEnabled(true);
                }
            });
        }

        /**
         * include is true when the call comes from the parent. A child with its own value for the
         * key returns early, because that value hides the parent's and nothing below it sees a
         * change. Children are notified depth-first before this node's own hook runs.
         */
        private <V> void dispatchValueUpdated(Key<V> key, V oldValue, @NonNull V newValue, boolean include) {
            if (include) {
                synchronized (mValues) {
                    if (mValues.containsKey(key)) return;
                }
            }
            synchronized (mDispatchSpaces) {
                if (mIsObservEnabled) {
                    // Starts with an empty queue, so only changes requested during this loop are
                    // applied after it.
                    mPendingRunnableSet.clear();
                    mIterateDispatchSpaces = true;
                    for (ValueSpaceImp dispatchSpace : mDispatchSpaces) {
                        dispatchSpace.dispatchValueUpdated(key, oldValue, newValue, true);
                    }
                    // Applies the deferred additions and removals now that iteration is over.
                    for (Runnable runnable : mPendingRunnableSet) {
                        runnable.run();
                    }
                    mIterateDispatchSpaces = false;
                    mPendingRunnableSet.clear();
                }
            }
            onValueUpdated(key, oldValue, newValue);
        }

        /**
         * Follows the same shadowing, ordering and deferral rules as dispatchValueUpdated.
         */
        private <V> void dispatchValueRemoved(Key<V> key, @NonNull V value, boolean include) {
            if (include) {
                synchronized (mValues) {
                    if (mValues.containsKey(key)) return;
                }
            }
            synchronized (mDispatchSpaces) {
                if (mIsObservEnabled) {
                    mPendingRunnableSet.clear();
                    mIterateDispatchSpaces = true;
                    for (ValueSpaceImp dispatchSpace : mDispatchSpaces) {
                        dispatchSpace.dispatchValueRemoved(key, value, true);
                    }
                    for (Runnable runnable : mPendingRunnableSet) {
                        runnable.run();
                    }
                    mIterateDispatchSpaces = false;
                    mPendingRunnableSet.clear();
                }
            }
            onValueRemoved(key, value);
        }

        /**
         * Leaves the parent's dispatch set first, so the parent stops forwarding. Clearing the
         * children goes through changeDispatchSpaces, so a release made during this node's own
         * dispatch is deferred.
         */
        private void release() {
            if (mParentSpace != null) {
                mParentSpace.removeDispatchSpace(ValueSpaceImp.this);
            }
            synchronized (mValues) {
                mValues.clear();
            }
            changeDispatchSpaces(new Runnable() {
                @Override
                public final void run() {
                    synchronized (mDispatchSpaces) {
                        mDispatchSpaces.clear();
                    }
                }
            });
        }

        /**
         * Only a local value can be removed; if there is none, this returns without notifying,
         * even when an ancestor holds a value. Removing may uncover the parent's value: local x=2
         * over parent x=1 is reported as an update 2→1, and with no parent value as a removal of
         * 2.
         */
        private <V> void remove(@NonNull Key<V> key) {
            synchronized (mValues) {
                Object oldValue = mValues.remove(key);
                if (oldValue == null) return;
                Object newValue = null;
                if (mParentSpace != null && mParentSpace.globalContains(key)) {
                    newValue = mParentSpace.get(key);
                }
                if (newValue == null) {
                    dispatchValueRemoved(key, (V) oldValue, false);
                } else {
                    dispatchValueUpdated(key, (V) oldValue, (V) newValue, false);
                }
            }
        }

        /**
         * A null child is ignored. Otherwise removal happens now, or after the current dispatch
         * loop.
         */
        private void removeDispatchSpace(ValueSpaceImp child) {
            if (child == null) return;
            changeDispatchSpaces(new Runnable() {
                @Override
                public final void run() {
                    boolean empty = true;
                    synchronized (mDispatchSpaces) {
                        mDispatchSpaces.remove(child);
                        empty = mDispatchSpaces.isEmpty();
                    }
                    // Stops observation once the last child is gone, unless observers were added
                    // through addObserver.
                    if (empty && !mHasObservers) {
                        setObservEnabled(false);
                    }
                }
            });
        }

        /**
         * Looks at the local value first, then asks the parent, which repeats this up the chain.
         * The result is null when the key is absent everywhere.
         */
        private <V> V get(@NonNull Key<V> key) {
            Object res;
            synchronized (mValues) {
                res = mValues.get(key);
            }
            if (res == null && mParentSpace != null && mParentSpace.globalContains(key)) {
                res = mParentSpace.get(key);
            }
            return (V) res;
        }

        /**
         * The old value reported is the local one, or the inherited one if there is none. Putting
         * 3 over a parent's x=1 reports 1→3. The parent is read before mValues is locked.
         */
        private <V> void put(@NonNull Key<V> key, V value) {
            if (value == null) {
                remove(key);
                return;
            }
            Object inherited = null;
            if (mParentSpace != null && mParentSpace.globalContains(key)) {
                inherited = mParentSpace.get(key);
            }
            synchronized (mValues) {
                Object oldValue = mValues.get(key);
                if (oldValue == null) {
                    oldValue = inherited;
                }
                mValues.put(key, value);
                dispatchValueUpdated(key, (V) oldValue, value, false);
            }
        }

        private <V> void putRoot(@NonNull Key<V> key, V value) {
            mRoot.put(key, value);
        }

        private <V> boolean localContains(@NonNull Key<V> key) {
            synchronized (mValues) {
                return mValues.containsKey(key);
            }
        }

        /**
         * Recurses up the parent chain until a node holds the key or the chain ends.
         */
        private boolean globalContains(@NonNull Key key) {
            return localContains(key) || (mParentSpace != null && mParentSpace.globalContains(key));
        }

        /**
         * Does nothing when the state is unchanged. Otherwise the node joins or leaves its
         * parent's dispatch set, and that may enable or disable the parent in turn. A root has no
         * parent, so only its flag changes.
         */
        private void setObservEnabled(boolean enabled) {
            synchronized (mDispatchSpaces) {
                if (enabled == mIsObservEnabled) {
                    return;
                }
                mIsObservEnabled = enabled;
                if (mParentSpace != null) {
                    if (mIsObservEnabled) {
                        mParentSpace.addDispatchSpace(ValueSpaceImp.this);
                    } else {
                        mParentSpace.removeDispatchSpace(ValueSpaceImp.this);
                    }
                }
            }
        }

        public abstract <V> void onValueUpdated(Key<V> key, V oldValue, @NonNull V newValue);

        public abstract <V> void onValueRemoved(Key<V> key, @NonNull V value);

        /**
         * A new node starts disabled and outside its parent's dispatch set; it joins only when
         * observation is enabled. Its root comes from the parent, or is the node itself when there
         * is no parent.
         */
        private ValueSpaceImp(ValueSpaceImp parent) {
            mParentSpace = parent;
            mIsObservEnabled = false;
            if (mParentSpace != null) {
                mRoot = mParentSpace.mRoot;
            } else {
                mRoot = this;
            }
        }
    }
}
