package com.alibaba.android.wing.util.io;

import java.io.InputStream;

/**
 * 
 * Closed input stream.  
 * This stream returns EOF to all readers.
 */
public class ClosedInputStream extends InputStream{

    /**
     * One shared instance is enough because the stream holds no state; every read reports end of
     * stream.
     */
    public static final ClosedInputStream CLOSED_INPUT_STREAM = new ClosedInputStream();

    @Override
    public int read() {
        // Only the single-byte read is overridden; the inherited bulk reads call it, so they also
        // return -1 at once.
        return -1;
    }
}
