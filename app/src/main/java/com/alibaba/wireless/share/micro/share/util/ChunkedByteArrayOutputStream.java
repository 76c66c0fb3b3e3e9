/*
 * An OutputStream that keeps written bytes as a list of byte arrays. count holds the total bytes
 * written, and previousBuffersSize holds the bytes in chunks before currentBuffer, so count minus
 * previousBuffersSize is the next write position inside currentBuffer. Both write methods fill
 * currentBuffer and call expandBuffer with the required total once it is full. toString joins the
 * chunks through toByteArray and decodes the result. Writing and joining lock on the instance.
 */
package com.alibaba.wireless.share.micro.share.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 分块存储数据的输出流，扩容时新增一块缓冲，不拷贝已写入的数据
 */
public final class ChunkedByteArrayOutputStream extends OutputStream {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Chunks in the order they were allocated; toByteArray copies them front to back.
     */
    public final ArrayList buffers;
    public byte[] currentBuffer;
    /**
     * Sum of the lengths of all chunks before currentBuffer, used to turn count into an offset
     * within it.
     */
    public int previousBuffersSize;
    public int currentIndex;
    /**
     * Total bytes written across all chunks.
     */
    public int count;
    public static final byte[] EMPTY_BUFFER = new byte[0];

    public ChunkedByteArrayOutputStream() {
        this.buffers = new ArrayList();
        // Allocates the first 1024-byte chunk, so both write methods can index currentBuffer from
        // the start.
        synchronized (this) {
            expandBuffer(1024);
        }
    }

    public final void expandBuffer(int length) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, length});
            return;
        }
        if (this.currentIndex < this.buffers.size() - 1) {
            // 已有下一块缓冲时直接切换过去
            this.previousBuffersSize += currentBuffer.length;
            this.currentBuffer = (byte[])this.buffers.get(++this.currentIndex);
            return;
        }

        if (this.currentBuffer == null) {
            int newSize = length;
            this.previousBuffersSize = 0;
            this.currentBuffer = new byte[newSize];
        } else {
            // The new chunk is the larger of double the current one and the bytes still missing to
            // reach length. For example, writing 3000 bytes into the empty first 1024-byte chunk
            // gives max(2048, 3000 - 0) = 3000, and previousBuffersSize then becomes 1024.
            int newSize = Math.max(
                    this.currentBuffer.length << 1,
                    length - this.previousBuffersSize);
            this.previousBuffersSize += this.currentBuffer.length;
            this.currentBuffer = new byte[newSize];
        }
        this.currentIndex++;
        this.buffers.add(this.currentBuffer);
    }

    @Override
    public final String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // new String(byte[]) names no charset, so the bytes are decoded with the platform default.
        return new String(this.toByteArray());
    }

    @Override
    public final void write(byte[] buffer, int offset, int len) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, buffer, offset, len});
            return;
        }
        // Rejects ranges outside buffer. The offset + len < 0 test catches int overflow of the
        // sum.
        if (offset < 0 || offset > buffer.length || len < 0 ||
                offset + len > buffer.length || offset + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            int newCount = this.count + len;
            int remaining = len;
            // Offset inside currentBuffer where the next byte goes.
            int inBufferPos = this.count - this.previousBuffersSize;
            while (remaining > 0) {
                int part = Math.min(remaining, this.currentBuffer.length - inBufferPos);
                // offset + len - remaining is the source index of the first byte not yet copied.
                System.arraycopy(buffer, offset + len - remaining, this.currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    // Passing the final total means the new chunk is at least as large as what is
                    // left of this write, so the loop allocates at most one chunk per call.
                    expandBuffer(newCount);
                    inBufferPos = 0;
                }
            }
            // count advances only after every byte is copied, so inBufferPos stays consistent
            // during the loop.
            this.count = newCount;
        }
    }

    @Override
    public final synchronized void write(int oneByte) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, oneByte});
            return;
        }
        int inBufferPos = this.count - this.previousBuffersSize;
        // The current chunk is full, so a new chunk is allocated before storing.
        if (inBufferPos == this.currentBuffer.length) {
            expandBuffer(this.count + 1);
            inBufferPos = 0;
        }
        // The cast keeps only the low 8 bits of oneByte.
        this.currentBuffer[inBufferPos] = (byte)oneByte;
        this.count++;
    }

    private byte[] toByteArray() {
        synchronized(this) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (byte[]) surgeon.surgeon$dispatch("11", new Object[]{this});
            }
            byte[] newArray;
            // An empty stream returns the shared zero-length array instead of allocating one.
            if (this.count == 0) {
                newArray = EMPTY_BUFFER;
            } else {
                newArray = new byte[this.count];
                int received = 0;
                Iterator it = this.buffers.iterator();
                while (it.hasNext()) {
                    byte[] buffer = (byte[])it.next();
                    // Full chunks are copied whole. The last chunk copies only the bytes still
                    // owed to count, because its tail was never written.
                    int bytesToCopy = Math.min(buffer.length, this.count - received);
                    System.arraycopy(buffer, 0, newArray, received, bytesToCopy);
                    received += bytesToCopy;
                    if (received == this.count) break;
                }
            }
            return newArray;
        }
    }

    @Override
    public final void close() throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // Apart from the hook, close does nothing, so the chunks remain readable afterwards.
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }
}
