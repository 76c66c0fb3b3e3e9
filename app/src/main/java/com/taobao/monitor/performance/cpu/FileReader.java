/*
 * Loads a file into a caller-supplied byte buffer. Each read() opens the path, fills the buffer
 * once and closes the file, so no handle stays open between calls.
 */
package com.taobao.monitor.performance.cpu;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileReader {
    private RandomAccessFile mFile;
    private final byte[] mBuffer;
    private final String mPath;
    public FileReader(String path, byte[] dst) throws ParseException {
        this.mPath = path;
        this.mBuffer = dst;
    }
    public void close() {
        if (mFile != null) {
            try {
                mFile.close();
            } catch (IOException e) {

            } finally {
                mFile = null;
            }
        }
    }
    /**
     * Returns the bytes read, at most the buffer length, or -1 at end of file; an IOException
     * becomes a ParseException.
     */
    public int read() {
        int n = -1;
        // Any leftover handle is rewound and then always closed, so the block below always reopens
        // the file.
        if (mFile != null) {
            try {
                mFile.seek(0L);
            } catch (IOException e) {

            } finally {
                close();
            }
        }
        if (mFile == null) {
            try {
                mFile = new RandomAccessFile(mPath, "r");
                n = mFile.read(mBuffer);
            } catch (IOException e) {
                throw new ParseException("RAF err: " + e.getMessage());
            } finally {
                close();
            }
        }
        return n;
    }
    @Override
    public void finalize() throws Throwable {
        close();
    }
}
