/*
 * Wraps any InputStream in a 32768-byte BufferedInputStream to satisfy DLInputStream, so reads
 * draw from the buffer and close() also closes the wrapped stream.
 */
package download;

import com.taobao.downloader.download.protocol.DLInputStream;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class BufferedDLInputStream implements DLInputStream {
    public final BufferedInputStream buffered;

    public BufferedDLInputStream(InputStream inputStream) {
        this.buffered = new BufferedInputStream(inputStream, 32768);
    }

    @Override
    public final void close() throws Exception {
        this.buffered.close();
    }

    @Override
    public final int read(byte[] buffer) throws Exception {
        // Fills from offset 0 and returns the count read, which can be below buffer.length, or -1
        // at end of stream.
        return this.buffered.read(buffer, 0, buffer.length);
    }
}
