package app.push.cache;

import com.meizu.cloud.pushsdk.d.d.d;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import pushemitter.EmittableEvents;
import pushpayload.TrackerPayload;
import logging.Logger;

/**
 * In-memory event store: keys keeps insertion order, payloads maps each key to serialized bytes.
 */
public final class MemoryStore implements d {

    /**
     * Upper bound on how many events d returns in one batch.
     */
    public final int maxSize;

    public MemoryStore(int i) {
        this.maxSize = i;
    }

    /**
     * Keys only grow from zero, so each stored event gets a distinct key.
     */
    public final AtomicLong keyCounter = new AtomicLong(0);

    public final ConcurrentHashMap<Long, byte[]> payloads = new ConcurrentHashMap();

    public final CopyOnWriteArrayList<Long> keys = new CopyOnWriteArrayList();

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void a(com.meizu.cloud.pushsdk.d.a.a_2 message) {
        // The payload is serialized up front; d deserializes it again on read.
        byte[] buffer = SerializationUtil.serialize(message.a());
        long currentKey = keyCounter.getAndIncrement();
        // The key is listed before its payload is stored, so a concurrent reader may briefly find
        // no payload.
        keys.add(currentKey);
        payloads.put(currentKey, buffer);
    }

    @Override
    public boolean a(long j) {
        // Short-circuits: the payload is removed only if the key was in the list.
        return keys.remove(j) && payloads.remove(j) != null;
    }

    @Override
    public EmittableEvents d() {
        List<com.meizu.cloud.pushsdk.d.a.a_2> messages = new ArrayList();
        List<Long> keysCopy = new LinkedList();
        // Takes at most maxSize of the oldest entries; with 10 stored and maxSize 4, four are
        // returned.
        int chunkSize = (int) Math.min(c(), maxSize);
        for (int i = 0; i < chunkSize; i++) {
            // A key removed between size and get shifts the list and can cause an out-of-range
            // index.
            Long key = keys.get(i);
            if (key != null) {
                TrackerPayload messageItem = new TrackerPayload();
                messageItem.putAll(SerializationUtil.deserialize(payloads.get(key)));
                Logger.d("MemoryStore", " current key " + key + " payload " + messageItem);
                keysCopy.add(key);
                messages.add(messageItem);
            }
        }
        return new EmittableEvents(messages, keysCopy);
    }

    @Override
    public long c() {
        // Count of stored keys, used as the size for d.
        return keys.size();
    }
}
