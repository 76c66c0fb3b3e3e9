package com.selrovel.protocol.core;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import com.selrovel.protocol.util.UserIdProvider;

public class MessageID {
    static Random RANDOM = new Random();
    static AtomicInteger SEQ_SEED = new AtomicInteger(1);

    String id;

    int seq;

    public MessageID(String id, int seq) {
        this.id = id;
        this.seq = seq;
    }

    /**
     * The new id starts at sequence 0. increment() makes the first use 1.
     */
    public static MessageID newMid() {
        return new MessageID(genMid(), 0);
    }

    public String getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * This is a plain ++ on a field, with no synchronisation.
     */
    public int increment() {
        return ++seq;
    }

    @Override
    public String toString() {
        return id + ' ' + seq;
    }

    public static String genMid() {
        return _genMid();
    }

    /**
     * The 4-byte buffer holds 2 random bytes followed by the bytes of the process-wide counter.
     * The counter starts at 1 and goes up by one per id.
     */
    private static String _genMid() {
        byte[] s = new byte[2];
        RANDOM.nextBytes(s);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put(s);
        buffer.put(UserIdProvider.toBytes(SEQ_SEED.getAndIncrement()));
        return UserIdProvider.encode(buffer.array());
    }
}
