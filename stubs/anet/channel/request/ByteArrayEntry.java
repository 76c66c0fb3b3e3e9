// Stand-in for the network SDK class anet.channel.request.ByteArrayEntry: a request body held in memory.
package anet.channel.request;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayEntry implements BodyEntry {
    private final byte[] bytes;
    private String contentType;

    public ByteArrayEntry(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int writeTo(OutputStream out) throws IOException {
        if (bytes == null) {
            return 0;
        }
        out.write(bytes);
        return bytes.length;
    }
}
