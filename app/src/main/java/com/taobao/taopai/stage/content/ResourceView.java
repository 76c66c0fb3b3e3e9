/*
 * Reads and writes a ByteBuffer as count records of fixed stride, with field offsets resolved
 * through caches built by ResourceLayout. An accessor is found by name or by semantic, and
 * getOffset turns an accessor and record index into a byte offset. Single-value reads and writes
 * use absolute positions, while vector reads and writes first clear the buffer or its float view
 * and then move the position. EMPTY has null storage and count zero.
 */
package com.taobao.taopai.stage.content;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ResourceView implements Closeable {
    public static final ResourceView EMPTY;

    private ByteBuffer storage;
    private FloatBuffer floatStorage;
    private final int stride;
    private int count;
    private final int [] icache;
    private final String [] scache;
    private ByteBuffer original;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
        EMPTY = new ResourceView(null,0,new ResourceLayout.Builder().get());
    }

    public ResourceView(ByteBuffer storage, int count, ResourceLayout layout) {
        this.storage = storage;
        // The float view shares content with storage but keeps its own position, counted in
        // floats, which is why getfv and writefv divide byte offsets by 4.
        this.floatStorage = storage != null ? storage.asFloatBuffer() : null;
        this.stride = layout.getStride();
        this.count = count;
        this.icache = layout.getIntegerCache();
        this.scache = layout.getStringCache();
    }

    public void setOriginal(ByteBuffer original) {
        this.original = original;
    }

    public ByteBuffer getOriginal() {
        return original;
    }

    public int getStride() {
        return stride;
    }

    public ByteBuffer getNativeFaceInfoByteBuffer() {
        return storage;
    }

    public boolean isEmpty() {
        if (count == 0) {
            return true;
        } else {
            return false;
        }
    }

    public ByteBuffer getStorage() {
        // clear sets the position to 0 and the limit to the capacity without erasing data, so
        // relative reads by the caller start at the beginning.
        if (null != storage) {
            ((Buffer) storage).clear();
        }
        return storage;
    }

    public int findAccessor(@NonNull String k) {
        return ResourceLayout.findAccessorByName(scache, k);
    }

    public int findAccessor(int k) {
        return ResourceLayout.findAccessorBySemantic(icache, k);
    }

    public int findOffset(int semantic, int idx) {
        return getOffset(findAccessor(semantic), idx);
    }

    public int getCount() {
        return count;
    }

    public int getOffset(int accessor, int idx) {
        // For example, a field offset of 8, a stride of 64 and idx 2 give 8 + 128 = 136.
        return ResourceLayout.getOffset(icache, accessor) + idx * stride;
    }

    public int geti(int offset, int idx) {
        // Here idx counts 4-byte ints from offset, not records.
        return storage.getInt(offset + idx * 4);
    }

    public void getfv(int offset, float[] outValues) {
        ((Buffer) floatStorage).clear();
        ((Buffer) floatStorage).position(offset / 4);
        // Reads outValues.length floats starting at offset, which must be a multiple of 4 bytes.
        floatStorage.get(outValues);
    }

    public float readf(int accessor, int idx, int component) {
        int offset = getOffset(accessor, idx) + component*4;
        return storage.getFloat(offset);
    }

    public void readv(int accessor, int idx, int length, ByteBuffer buffer) {
        int offset = getOffset(accessor, idx);
        ((Buffer) storage).clear();
        ((Buffer) storage).position(offset);
        ((Buffer) storage).limit(length + offset);
        buffer.put(storage);
        ((Buffer) storage).clear();
    }

    public void write1i(int accessor, int idx, int value) {
        int offset = getOffset(accessor, idx);
        storage.putInt(offset, value);
    }

    public void write1f(int accessor, int idx, float value) {
        int offset = getOffset(accessor, idx);
        storage.putFloat(offset, value);
    }

    public void write4i(int accessor, int idx, int z, int r, int y, int x) {
        ((Buffer) storage).clear();
        int offset = getOffset(accessor, idx);
        ((Buffer) storage).position(offset);
        // The four ints go in order z, r, y, x across 16 bytes, and storage's position is left
        // just after them.
        storage.putInt(z);
        storage.putInt(r);
        storage.putInt(y);
        storage.putInt(x);
    }

    public void writefv(int accessor, int idx, float[] value) {
        ((Buffer) floatStorage).clear();
        int offset = getOffset(accessor, idx);
        ((Buffer) floatStorage).position(offset / 4);
        floatStorage.put(value);
    }

    public void writefv(int accessor, int idx, float[] value, int offset, int length) {
        ((Buffer) floatStorage).clear();
        int newOffset = getOffset(accessor, idx);
        ((Buffer) floatStorage).position(newOffset / 4);
        // offset and length here index into value, not into storage.
        floatStorage.put(value, offset, length);
    }

    @Override
    public void close() {
        // After close, isEmpty is true and getStorage returns null.
        storage = null;
        count = 0;
    }
}
