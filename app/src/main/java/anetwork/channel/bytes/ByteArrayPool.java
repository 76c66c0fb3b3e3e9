// Stand-in for the network SDK class anetwork.channel.bytes.ByteArrayPool: only the members the app calls.
// Keeps recycled byte arrays (up to a total size) and hands out the smallest kept one that is large enough, or a new one.
// It lies in src/main/java because it keeps the tree's ByteArray.
package anetwork.channel.bytes;

import java.util.TreeSet;

public class ByteArrayPool {
    private static final int MAX_POOL_BYTES = 512 * 1024;
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private final TreeSet<ByteArray> pool = new TreeSet<>();
    private long pooledBytes;

    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    public synchronized void add(ByteArray array) {
        if (array == null || array.bytes == null || array.length + pooledBytes > MAX_POOL_BYTES) {
            return;
        }
        if (pool.add(array)) {
            pooledBytes += array.length;
        }
    }

    public synchronized ByteArray retrieve(int length) {
        ByteArray probe = new ByteArray(null, 0);
        probe.length = length;
        ByteArray found = pool.ceiling(probe);
        if (found == null) {
            return new ByteArray(length);
        }
        pool.remove(found);
        pooledBytes -= found.length;
        found.dataLength = 0;
        return found;
    }

    public ByteArray retrieveAndCopy(byte[] buffer, int dataLength) {
        ByteArray array = retrieve(dataLength);
        System.arraycopy(buffer, 0, array.bytes, 0, dataLength);
        array.dataLength = dataLength;
        return array;
    }
}
