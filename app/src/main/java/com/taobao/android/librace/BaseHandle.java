package com.taobao.android.librace;

/**
 * Base for native wrappers: an object is valid only while both handles are nonzero. Because
 * finalize calls the overridable release, garbage collection runs a subclass's native cleanup.
 */
public abstract class BaseHandle {
    protected long            mHandle = 0;
    protected long            mEngineHandle = 0;

    protected void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race handler error");
        }
    }

    public long getHandle() {
        return mHandle;
    }

    public void setHandle(long handle) {
        mHandle = handle;
    }

    /**
     * Subclasses free their native object first and then call this method to clear the handle.
     */
    public void release() {
        mHandle = 0;
    }

    public boolean  isValid() {
        return mHandle != 0 && mEngineHandle != 0;
    }

    protected void finalize() {
       release();
    }

}
