/*
 * Wraps a native draw context handle made by NativeDraw2D.createContext: doDrawRect passes a
 * parameter buffer to native drawing, close disposes the handle once and zeroes it, and
 * finalization reports a still-open handle to the tracker as a leak.
 */
package com.taobao.tixel.graphics.opengl;

import com.taobao.taopai.tracking.Tracker;

import java.nio.ByteBuffer;

public class NativeDraw2DContext extends Draw2DContext
{
    /**
     * Set to 0 by close, after which doDrawRect throws NullPointerException and close does
     * nothing.
     */
    private long nPtr;


    private final Tracker mTracker;

    NativeDraw2DContext(long nPtr, Tracker tracker)
    {
        this.nPtr = nPtr;
        mTracker = tracker;
    }


    @Override
    public void doDrawRect(ByteBuffer parameters)
    {
        mutationGuard();
        nDoDrawRect(nPtr, parameters);
    }


    private void mutationGuard()
    {
        if (0 == nPtr) {
            throw new NullPointerException();
        }
    }


    @Override
    public void close()
    {
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }


    @Override
    protected void finalize()
    {
        if (0 != nPtr) {
            mTracker.sendNativeLeak(this);
        }
    }


    private static native void nDoDrawRect(long instance, ByteBuffer parameters);
    private static native void nDispose(long instance);
}
