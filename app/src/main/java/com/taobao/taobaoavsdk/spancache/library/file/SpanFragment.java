/*
 * Holds one byte range of a cached file: its start, the end of the bytes written, and the limit
 * where the next range begins.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

public final class SpanFragment {
    public int start = 0;
    public int end = 0;
    public int limit = 0;

    @Override
    public final synchronized String toString() {
        StringBuffer b = new StringBuffer("SpanFragemnt:limit=").append(limit).append(",start=").append(start).append(",end=").append(end);
        return b.toString();
    }
}
