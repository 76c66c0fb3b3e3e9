/*
 * Base for a single GL object name plus an attached flag guarded by a lock. attach calls the
 * subclass's onAttach only while the object is unattached, and detach calls onDetach and then
 * resets the name to Integer.MIN_VALUE and the flag to false, so the object can be attached again.
 */
package com.taobao.gpuviewx.base.gl;

import java.util.concurrent.locks.ReentrantLock;

public abstract class GLObject implements GLAttachable {

    protected final int[] mName = new int[1];
    private boolean mIsAttached = false;
    private final ReentrantLock mAttachLock = new ReentrantLock();

    public GLObject() {
        // Integer.MIN_VALUE marks an object that has no name yet.
        mName[0] = Integer.MIN_VALUE;
    }

    /**
     * An object built with an id counts as attached, so a later attach() will not call onAttach.
     */
    public GLObject(int id) {
        mName[0] = id;
        mIsAttached = true;
    }

    public final void updateName(int name) {
        mName[0] = name;
        mIsAttached = true;
    }

    public final int getName() {
        return mName[0];
    }

    public final boolean isAttached() {
        final ReentrantLock attachLock = mAttachLock;
        try {
            attachLock.lock();
            return mIsAttached;
        } finally {
            attachLock.unlock();
        }
    }

    @Override
    public final boolean attach() {
        final ReentrantLock attachLock = mAttachLock;
        // The flag is read before the lock is taken, so an already attached object returns true
        // without locking.
        if (!mIsAttached) {
            try {
                attachLock.lock();
                mIsAttached = onAttach();
                return mIsAttached;
            } finally {
                attachLock.unlock();
            }
        }
        return true;
    }

    @Override
    public final void detach() {
        final ReentrantLock attachLock = mAttachLock;
        try {
            attachLock.lock();
            // onDetach runs even if the object was never attached.
            onDetach();
            mName[0] = Integer.MIN_VALUE;
            mIsAttached = false;
        } finally {
            attachLock.unlock();
        }
    }

    protected abstract boolean onAttach();

    protected abstract void onDetach();
}
