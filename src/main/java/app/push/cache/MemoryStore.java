/*
 * In-memory store of serialized event payloads behind the push SDK's store interface d. Adding a
 * message serializes it under the next number from keyCounter. d() returns up to maxSize of the
 * earliest listed keys, in insertion order, with their deserialized payloads, and a(long) removes
 * one entry by key. The concurrent key list and payload map are shared by these calls across
 * threads.
 */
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

public final class MemoryStore implements d {

    /**
     * Caps how many events one d() call returns, not how many are stored.
     */
    public final int maxSize;

    public MemoryStore(int i) {
        this.maxSize = i;
    }

    /**
     * Keys start at 0 and grow by one per added message, so a removed key is not handed out again.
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
        byte[] buffer = SerializationUtil.serialize(message.a());
        long currentKey = keyCounter.getAndIncrement();
        // The payload is stored before its key is listed, so a concurrent reader never finds a
        // listed key without its payload.
        payloads.put(currentKey, buffer);
        keys.add(currentKey);
    }

    @Override
    public boolean a(long j) {
        // j is a long, so it is boxed and remove(Object) removes by value, not by index. The
        // payload is removed only if the key was listed, and the result is true only when both
        // removals succeed.
        return keys.remove(j) && payloads.remove(j) != null;
    }

    @Override
    public EmittableEvents d() {
        List<com.meizu.cloud.pushsdk.d.a.a_2> messages = new ArrayList();
        List<Long> keysCopy = new LinkedList();
        List<Long> snapshot = new ArrayList<Long>(keys);
        // For example, with 7 listed keys and maxSize 5 the first 5 are read; with 3 keys and
        // maxSize 5, all 3 are read.
        int chunkSize = (int) Math.min(snapshot.size(), maxSize);
        for (int i = 0; i < chunkSize; i++) {
            // Reads from a snapshot of the keys; a key removed meanwhile has no payload and is skipped.
            Long key = snapshot.get(i);
            byte[] payload = key != null ? payloads.get(key) : null;
            if (payload != null) {
                TrackerPayload messageItem = new TrackerPayload();
                messageItem.putAll(SerializationUtil.deserialize(payload));
                Logger.d("MemoryStore", " current key " + key + " payload " + messageItem);
                keysCopy.add(key);
                messages.add(messageItem);
            }
        }
        return new EmittableEvents(messages, keysCopy);
    }

    @Override
    public long c() {
        return keys.size();
    }
}
