/*
 * Opens a native I/O handle on either a file path or a ParcelFileDescriptor and hands its pointer
 * to exactly one owner through acquire. close releases the native handle and, in the descriptor
 * case, also closes the descriptor. If the object is finalized while still open, the policy bits
 * decide whether it is closed silently or reported as a leak through the Tracker.
 */
package com.taobao.taopai.media.ff;

import android.os.ParcelFileDescriptor;

import com.taobao.taopai.tracking.Tracker;

import java.io.Closeable;
import java.io.IOException;

public class IOContext implements Closeable {
    private static native long nInitializePath(String path, boolean readonly);

    private static native long nInitializeFileDescriptor(int fd, boolean readonly);

    private static native void nClose(long nPtr);

    private final ParcelFileDescriptor fileDescriptor;
    private final Tracker tracker;
    private final int policyBitSet;
    private Object owner;
    private long nPtr;

    /**
     * A zero native pointer means the path could not be opened and is reported as IOException; no
     * descriptor is kept, so close only releases the native side.
     */
    public IOContext(String path, boolean readonly, Tracker tracker, int policyBitSet) throws IOException {
        this.nPtr = nInitializePath(path, readonly);
        if (0L == this.nPtr) {
            throw new IOException("failed to open " + path);
        }
        this.fileDescriptor = null;
        this.policyBitSet = policyBitSet;
        this.tracker = tracker;
    }

    /**
     * Here a zero pointer is reported as OutOfMemoryError; the descriptor is kept so close can
     * close it after the native handle.
     */
    public IOContext(ParcelFileDescriptor fd, boolean readonly, Tracker tracker, int policyBitSet) throws OutOfMemoryError {
        this.nPtr = nInitializeFileDescriptor(fd.getFd(), readonly);
        if (0L == this.nPtr) {
            throw new OutOfMemoryError();
        }
        this.fileDescriptor = fd;
        this.tracker = tracker;
        this.policyBitSet = policyBitSet;
    }

    /**
     * Hands the native pointer to a single owner.
     *
     * @param owner the object taking ownership
     * @return the native pointer
     */
    public long acquire(Object owner) {
        // The owner is never cleared, so a second acquire fails for the life of the object, even
        // after close; once closed, the pointer returned is 0.
        if (null != this.owner) {
            throw new IllegalStateException("already owned by " + this.owner);
        }
        this.owner = owner;
        return this.nPtr;
    }

    @Override
    public void close() {
        if (0L != nPtr) {
            nClose(nPtr);
            nPtr = 0L;
        }
        // The descriptor is closed on every call, not just the first, and any failure to close it
        // is ignored.
        if (null != fileDescriptor) {
            try {
                fileDescriptor.close();
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    @Override
    protected void finalize() {
        // The sign bit of policyBitSet selects leak reporting: with 0x80000000 set, an unclosed
        // context is reported and left open; with it clear, for example 0, finalize just closes
        // it.
        if (0 != (policyBitSet & Integer.MIN_VALUE)) {
            if (0L != nPtr) {
                tracker.sendError(new RuntimeException("LEAK " + this));
            }
        } else {
            close();
        }
    }
}
