/*
 * Java front end for a native 2D draw instance: the constructor obtains the instance for a version
 * and queries how many bytes one draw parameter set takes. createParameterSet allocates a direct
 * buffer of that size starting on a natively reported alignment, and the set* methods have native
 * code write output layout, source and destination rectangles, image layout and texture into such
 * a buffer. createContext loads a bundle from the supplier and wraps the resulting native context
 * in a NativeDraw2DContext, whose doDrawRect takes such a parameter buffer.
 */
package com.taobao.tixel.graphics.opengl;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.graphics.color.ColorDescription;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.Callable;

public class NativeDraw2D implements Draw2D
{
/**
 * Version value callers can pass to the constructor.
 */
public static final int VERSION_1 = 0x0001;
    private static final int QUERY_KEY_VERSION = 0x0001;
    /**
     * Query keys passed to nQueryInteger for the parameter set's byte size and its required
     * address alignment.
     */
    private static final int QUERY_KEY_DRAW_PARAMETER_SET_SIZE = 0x0002;
    private static final int QUERY_KEY_DRAW_PARAMETER_SET_ALIGNMENT = 0x0003;
    /**
     * Property ids telling nSetRectF which of the two rectangles in the parameter set to write.
     */
    private static final int PROP_DST_RECT = 0x0001;
    private static final int PROP_SRC_RECT = 0x0002;


    /**
     * Native instance handle from nGetInstance; the constructor rejects 0, so it is non-zero for
     * the object's whole life.
     */
    private final long nPtr;


    private final Tracker mTracker;
    /**
     * Called on each createContext to obtain the bundle handed to native context creation.
     */
    private final Callable<ByteBuffer> mBundleSupplier;
    private final int mShaderCapabilitySetMask;


    /**
     * Byte size of one parameter set, queried once; used as the allocation size and as the minimum
     * capacity mutationGuard accepts.
     */
    private final int mDrawParameterSetSize;


    /**
     * Throws NullPointerException for a null supplier and IllegalArgumentException when the native
     * side returns no instance for the version; the tracker is stored as given and is used by
     * createContext when the supplier fails.
     */
    public NativeDraw2D(Callable<ByteBuffer> bundleSupplier, int version, int mask, Tracker tracker)
    {
        Objects.requireNonNull(bundleSupplier);

        nPtr = nGetInstance(version);
        if (0 == nPtr) {
            throw new IllegalArgumentException();
        }

        mTracker = tracker;
        mBundleSupplier = bundleSupplier;
        mShaderCapabilitySetMask = mask;
        mDrawParameterSetSize = nQueryInteger(nPtr, QUERY_KEY_DRAW_PARAMETER_SET_SIZE);
    }


    @Override
    public ByteBuffer createParameterSet()
    {
        // Alignment is queried on every call; the mask arithmetic below works only if it is a
        // power of two.
        final int align = nQueryInteger(nPtr, QUERY_KEY_DRAW_PARAMETER_SET_ALIGNMENT);

        // Over-allocates by align - 1 bytes so that, whatever address the buffer gets, an aligned
        // start still leaves at least mDrawParameterSetSize bytes.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(mDrawParameterSetSize + (align - 1));
        final long baseAddr = nGetDirectBufferAddress(buffer);
        // Rounds the base up to the next multiple of align: base 0x1004 with align 16 gives 0x1013
        // & ~15 = 0x1010, so padLen is 12.
        final long alignedAddr = (baseAddr + (align - 1)) & ~(align - 1);
        final long padLen = alignedAddr - baseAddr;

        // The slice starts at the aligned address with capacity size + align - 1 - padLen; for
        // size 64, align 16 and pad 12 that is 67, enough to pass mutationGuard.
        if (padLen > 0) {
            buffer.position((int)padLen);
            return buffer.slice();
        }

        // Base already aligned: the whole buffer is returned with the spare align - 1 bytes left
        // at the end.
        return buffer;
    }


    @Override
    public NativeDraw2DContext createContext()
    {
        // An exception from the supplier is reported to the tracker and becomes a null return
        // rather than a thrown error, so callers must handle null.
        final ByteBuffer bundle;
        try {
            bundle = mBundleSupplier.call();
        } catch (Exception exception) {
            mTracker.sendError(exception);
            return null;
        }
        // A supplier that returns null instead fails here with NullPointerException.
        Objects.requireNonNull(bundle);

        // The capability mask fixed at construction is applied to every context created.
        final long ctx = nCreateContext(nPtr, bundle, mShaderCapabilitySetMask);
        // A zero handle from native creation is reported as OutOfMemoryError.
        if (0 == ctx) {
            throw new OutOfMemoryError();
        }

        // The context owns the new native handle; the caller is expected to close it.
        return new NativeDraw2DContext(ctx, mTracker);
    }


    @Override
    public void setOutputLayout(ByteBuffer buffer, int width, int height, int stride, final ColorDescription colorDescription)
    {
        mutationGuard(buffer);

        final boolean fullRange;
        final int colorModel;

        // Without a description, limited range and color model 2 are used; with one, the color
        // model is passed through and only fullRange equal to 1 counts as full range.
        if (null != colorDescription) {
            colorModel = colorDescription.colorModel;
            fullRange = 0x1 == colorDescription.fullRange;
        } else {
            fullRange = false;
            colorModel = 0x2;
        }

        nSetOutputLayout(nPtr, buffer, width, height, stride, fullRange, colorModel);
    }


    @Override
    public void setSrcRect(ByteBuffer buffer, float left, float top, float right, float bottom)
    {
        // Checked before the native write so a null or too-small buffer fails in Java.
        mutationGuard(buffer);
        nSetRectF(nPtr, buffer, PROP_SRC_RECT, left, top, right, bottom);
    }


    @Override
    public void setDstRect(ByteBuffer buffer, float left, float top, float right, float bottom)
    {
        mutationGuard(buffer);
        nSetRectF(nPtr, buffer, PROP_DST_RECT, left, top, right, bottom);
    }


    @Override
    public void setImageLayout(ByteBuffer buffer, int width, int height, int stride, int format, final ColorDescription colorDescription)
    {
        mutationGuard(buffer);

        final boolean fullRange;
        final int colorModel;

        // Same color description defaulting as setOutputLayout; the pixel format code is passed
        // through unchanged.
        if (null != colorDescription) {
            colorModel = colorDescription.colorModel;
            fullRange = 0x1 == colorDescription.fullRange;
        } else {
            fullRange = false;
            colorModel = 0x2;
        }

        nSetImageLayout(nPtr, buffer, width, height, stride, format, fullRange, colorModel);
    }


    @Override
    public void setImageTexture(ByteBuffer buffer, int texture, int target, float[] normalizedTransform)
    {
        // Texture name, target and the transform array go to native code unchanged.
        mutationGuard(buffer);
        nSetImageTexture(nPtr, buffer, texture, target, normalizedTransform);
    }


    /**
     * Rejects a null buffer with NullPointerException and one smaller than a parameter set with
     * BufferOverflowException; buffers from createParameterSet always pass.
     */
    private void mutationGuard(ByteBuffer buffer)
    {
        Objects.requireNonNull(buffer);
        if (buffer.capacity() < mDrawParameterSetSize) {
            throw new BufferOverflowException();
        }
    }


    /**
     * Native entry points; instance is always nPtr and buffer a parameter set.
     */
    private static native long nCreateContext(long instance, ByteBuffer bundle, int shaderCapsMask);
    private static native long nGetInstance(int version);
    private static native long nGetDirectBufferAddress(ByteBuffer buffer);
    private static native int nQueryInteger(long instance, int query);

    private static native void nSetOutputLayout(long instance, ByteBuffer buffer, int width, int height, int stride, boolean fullRange, int colorModel);
    private static native int nSetRectF(long instance, ByteBuffer buffer, int property, float left, float top, float right, float bottom);
    private static native void nSetImageLayout(long instance, ByteBuffer buffer, int width, int height, int stride, int format, boolean fullRange, int colorModel);
    private static native void nSetImageTexture(long instance, ByteBuffer buffer, int texture, int target, float[] normalizedTransform);
}
