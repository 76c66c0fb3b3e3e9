/*
 * Wraps an in-memory byte array as a BinaryResource, where size is the array length and every
 * openStream call gives a fresh stream over the same array.
 */
package app.binaryresource;

import com.taobao.alivfssdk.fresco.binaryresource.BinaryResource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteArrayBinaryResource implements BinaryResource {
    public final byte[] bytes;

    public ByteArrayBinaryResource(byte[] bytes) {
        // Fails fast with NullPointerException on a null array instead of later in openStream,
        // read or size.
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override
    public final InputStream openStream() throws IOException {
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public final byte[] read() {
        return this.bytes;
    }

    @Override
    public final long size() {
        return this.bytes.length;
    }
}
