/*
 * Reads an input stream to its end into state.buffer in 8 KB chunks and reports each chunk to
 * state.addProgress, which can cancel the read. With a positive expected length the destination is
 * sized up front, either as a pooled array filled by direct copy or as a presized
 * ByteArrayOutputStream. Otherwise, or if that allocation runs out of memory, a growing 32 KB
 * stream is used. The finally block hands pooled buffers back and closes the stream.
 */
package app.image2;

import app.stream2.StreamReadState;

import com.taobao.tcommon.core.BytesPool;

import logging.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StreamUtils {

    public static void readStreamToBytes(InputStream in, BytesPool pool, StreamReadState state) throws Exception {
        byte[] txbuffer = pool != null ? pool.offer(8*1024) : new byte[8*1024];
        byte[] rxbuffer = null;
        ByteArrayOutputStream baos = null;
        // Becomes false only after a read that ends without cancellation; otherwise the finally
        // block also returns rxbuffer to the pool, because no caller received it.
        boolean outOfMemory = true;
        int len = 0;
        int contentLength = state.expectedLength;
        if (contentLength > 0) {
            try {
                if (pool != null) {
                    rxbuffer = pool.offer(contentLength);
                }
                else {
                    baos = new ByteArrayOutputStream(contentLength);
                }
            } catch (OutOfMemoryError e) {
                AppLogger.error("Stream", String.format("allocate byte array OOM with content length=%d", contentLength));
            }
        }
        // When only the up-front allocation failed, the expected-length cap below still applies.
        if (rxbuffer == null && baos == null) {
            baos = new ByteArrayOutputStream(32*1024);
        }
        try {
            boolean requestTermination = false;
            while (true) {
                len = in.read(txbuffer);
                if (len == -1) {
                    break;
                }
                // A chunk that would pass the expected length is dropped whole and reading stops;
                // the bytes before it are still published.
                if (contentLength > 0 && (state.bytesRead + len) > contentLength) {
                    // 超出预期不再读取
                    AppLogger.warn("Stream", "read bytes incorrect, exceed content-length=%d", contentLength);
                    break;
                }
                if (baos != null) {
                    baos.write(txbuffer, 0, len);
                }
                else {
                    // state.bytesRead is the write offset, so it must equal the number of bytes
                    // already copied.
                    System.arraycopy(txbuffer, 0, rxbuffer, state.bytesRead, len);
                }
                if (!state.addProgress(len)) {
                    requestTermination = true;
                    break;
                }
            }
            if (requestTermination) {
                // PROGRESS WANTS CANCEL
            }
            else {
                state.buffer = baos != null ? baos.toByteArray() : rxbuffer;
                outOfMemory = false;
            }
        } finally {
            if (pool != null) {
                pool.release(txbuffer);
                if (outOfMemory) {
                    pool.release(rxbuffer);
                }
            }
            try {
                in.close();
            } catch (Throwable e) {}
        }
    }

}
