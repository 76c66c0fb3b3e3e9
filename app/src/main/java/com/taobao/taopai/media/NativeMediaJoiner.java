/*
 * Wraps a native joiner that writes one output file from media appended to it. A zero handle from
 * the constructor raises IOException, so every instance starts open. configure, append and finish
 * each reject a closed handle with IllegalStateException and turn a negative native code into a
 * PlatformIOException carrying that code. The Java side checks only that the handle is open, and
 * leaves any ordering among these calls to the native side.
 */
package com.taobao.taopai.media;

import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

public class NativeMediaJoiner implements Closeable {

    private long nPtr;

    public NativeMediaJoiner(String newPath) throws IOException {
        Objects.requireNonNull(newPath);

        nPtr = nInitialize(newPath);
        // Zero means the native side could not create the output, so no object without a handle is
        // ever returned.
        if (0L == nPtr) {
            throw new IOException("failed to create output: " + newPath);
        }
    }

    public void configure(String args) throws IOException {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }

        Objects.requireNonNull(args);

        int code = nConfigure(nPtr, args);
        // Only negative codes count as failure, so zero and positive results pass; a code of -5
        // gives the message "failed to configure: -5".
        if (0 > code) {
            throw new PlatformIOException("failed to configure: " + code, code);
        }
    }

    /**
     * Both flags go to the native side as long values rather than booleans, so callers pass
     * numbers.
     */
    public void append(String mediaData, long intervalUs, long hasConfoundAudio, long isSlience) throws IOException {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }

        Objects.requireNonNull(mediaData);

        int code = nAppend(nPtr, mediaData, intervalUs, hasConfoundAudio, isSlience);
        if (0 > code) {
            throw new PlatformIOException("failed to append: " + code, code);
        }

    }

    public void finish() throws IOException {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }

        int code = nFinish(nPtr);
        if (0 > code) {
            throw new PlatformIOException("failed to finish: " + code, code);
        }
    }

    @Override
    public void close() {
        // Returns early when already closed, so repeated close calls and the later finalize are
        // harmless.
        if (0L == nPtr) {
            return;
        }

        nClose(nPtr);
        nPtr = 0L;
    }

    @Override
    protected void finalize() {
        close();
    }

    private static native long nInitialize(String newPath);

    private static native int nConfigure(long aJoiner, String config);

    private static native int nAppend(long aJoiner, String sourcePath, long intervalUs, long hasConfoundAudio, long isSlience);

    private static native int nFinish(long aJoiner);

    private static native void nClose(long aJoiner);

}
