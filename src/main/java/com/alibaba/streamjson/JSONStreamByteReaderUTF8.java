/*
 * Feeds a parser from chunks pushed by another thread. Producers call append to put ByteBuffers on
 * a bounded queue. On the parse thread, readStreamBytes takes one buffer per call, grows
 * streamBytes when the chunk does not fit, and copies it in at readOffset. The BYTE_EOI sentinel
 * marks the end: the byte count so far becomes length and end, and later calls return at once.
 */
package com.alibaba.streamjson;

import com.alibaba.fastjson2.BaseJSONStreamReaderUTF8;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONReader;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class JSONStreamByteReaderUTF8 extends BaseJSONStreamReaderUTF8 {

    /**
     * Matched by identity, not content, so only this reader's own instance ends input; an empty
     * data buffer is copied as zero bytes and does not end input.
     */
    public final ByteBuffer BYTE_EOI = ByteBuffer.allocate(0);

    /**
     * Holds at most 4096 chunks; once full, append blocks the producer until the parser takes one.
     */
    private final BlockingQueue<ByteBuffer> queue = new LinkedBlockingQueue<>(4096);

    public JSONStreamByteReaderUTF8(JSONReader.Context context) {
        super(context, false);

        presetSize = context.getBufferSize();
    }

    /**
     * Returns false only when interrupted while waiting for room; the chunk is then not queued and
     * the interrupt flag is set again.
     */
    public boolean append(ByteBuffer buffer) {
        try {
            queue.put(buffer);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    protected void readStreamBytes() {
        if (readDone) return;

        try {
            ByteBuffer buffer = queue.take();
            if (buffer == BYTE_EOI) {
                readDone = true;
                length = readOffset;
                end = length;
                return;
            }
            // 检查容量是否够，如果不够扩大容量
            int big = buffer.capacity() - (streamBytes.length - readOffset);
            if (big > 0) {
                int newBufferSize;
                if (big > context.getBufferSize()) {
                    newBufferSize = streamBytes.length + big;
                } else {
                    newBufferSize = streamBytes.length + context.getBufferSize();
                }
                streamBytes = Arrays.copyOf(streamBytes, newBufferSize);
            }
            // Copies capacity() bytes, which is right only because every chunk from the chains is
            // freshly allocated to its exact length and flipped to position 0.
            buffer.get(streamBytes, readOffset, buffer.capacity());
            readOffset += buffer.capacity();
        } catch (Exception ioe) {
            // Any failure, including an interrupt during take, reaches the parser as a
            // JSONException.
            throw new JSONException("read error", ioe);
        }
    }

    @Override
    protected byte[] getStreamBytes() {
        return super.getStreamBytes();
    }
}
