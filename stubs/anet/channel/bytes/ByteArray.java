// Stand-in for the network SDK class anet.channel.bytes.ByteArray: a chunk of received body bytes.
package anet.channel.bytes;

public class ByteArray {
    private final byte[] buffer;
    private final int length;

    public ByteArray(byte[] buffer) {
        this(buffer, buffer == null ? 0 : buffer.length);
    }

    public ByteArray(byte[] buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }

    public static ByteArray wrap(byte[] buffer) {
        return new ByteArray(buffer);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return length;
    }
}
