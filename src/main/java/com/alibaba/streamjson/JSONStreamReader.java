/*
 * Parses UTF-8 JSON either from an InputStream in one call or from chunks fed in over time. parse
 * and parseObject read the stream on the caller's thread and return the result paired with the
 * reader's stream bytes. The chain classes instead submit the parse to the shared pool at
 * creation. The parse task then blocks on the reader's queue while the caller appends chunks,
 * calls end, and collects the result with get. Every reader shares one static context, whose
 * features decide field-based binding and the end-of-input check.
 */
package com.alibaba.streamjson;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONFactory;
import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 增量文档读取器，增量流通过线程池读取。
 */
public class JSONStreamReader {

    private static AtomicBoolean isPreload = new AtomicBoolean(false);

    /**
     * One context for every reader, set up once in the static block so that objects and arrays
     * come back as fastjson JSONObject and JSONArray.
     */
    private static JSONReader.Context context = JSONFactory.createReadContext();

    static {
        context.setObjectSupplier(JSONObject::new);
        context.setArraySupplier(JSONArray::new);
    }

    static public void preload() {
        if (isPreload.compareAndSet(false, true)) {

        }
    }

    static public Pair<JSONObject, byte[]> parse(InputStream inputStream) {
        return parse(inputStream, 0);
    }

    /**
     * Returns null for a null stream or a JSON null literal; a bufferSize of 0 or less falls back
     * to the context's buffer size.
     */
    static public Pair<JSONObject, byte[]> parse(InputStream inputStream, int bufferSize) {
        if (inputStream == null) {
            return null;
        }

        JSONStreamReaderUTF8 reader = null;
        if (bufferSize <= 0) {
            reader = new JSONStreamReaderUTF8(context, inputStream);
        } else {
            reader = new JSONStreamReaderUTF8(context,
                    inputStream,
                    bufferSize);
        }

        // Called before any read in every path here, including the pool tasks.
        reader.initStatus();
        if (reader.nextIfNull()) {
            return null;
        }
        JSONObject object = new JSONObject();
        reader.read(object, 0);
        return Pair.create(object, reader.getStreamBytes());
    }

    static public <T> Pair<T, byte[]> parseObject(InputStream inputStream, Class<T> clazz) {
        if (inputStream == null) {
            return null;
        }

        JSONStreamReaderUTF8 reader = new JSONStreamReaderUTF8(context, inputStream);

        // The FieldBased feature picks an object reader that binds by fields rather than the
        // default.
        boolean fieldBased = (context.getFeatures() & JSONReader.Feature.FieldBased.mask) != 0;
        ObjectReader<T> objectReader = context.provider.getObjectReader(clazz, fieldBased);

        reader.initStatus();
        T object = objectReader.readObject(reader, clazz, null, 0);
        reader.handleResolveTasks(object);
        // Bytes left after the object cause a JSONException unless IgnoreCheckClose is set.
        if (!reader.isEnd() && (context.getFeatures() & JSONReader.Feature.IgnoreCheckClose.mask) == 0) {
            throw new JSONException(reader.info("input not end"));
        }

        return Pair.create(object, reader.getStreamBytes());
    }

    /**
     * The parse task is already submitted when this returns, so it may be waiting on the empty
     * queue before the first append.
     */
    static public StreamChain createParseChain() {
        return new StreamChain().start();
    }

    static public <T> StreamObjectChain<T> createParseObjectChain(Class<T> clazz) {
        return new StreamObjectChain<T>(clazz).start();
    }

    /**
     * Call append for each chunk in order, then end, then get; if the parser needs more bytes than
     * were appended, it waits in take until end enqueues the sentinel, so get blocks until then.
     */
    static public class StreamObjectChain<T> {
        JSONStreamByteReaderUTF8 reader = null;
        Future<T> future;
        Class<T> clazz;

        private StreamObjectChain(Class<T> clazz) {
            this.clazz = clazz;
            this.reader = new JSONStreamByteReaderUTF8(context);
        }

        private StreamObjectChain<T> start() {
            // With four pool threads, a fifth chain's task waits in the pool queue, while its
            // appends can still fill its own reader queue up to 4096 chunks.
            future = ThreadExecutor.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    boolean fieldBased = (context.getFeatures() & JSONReader.Feature.FieldBased.mask) != 0;
                    ObjectReader<T> objectReader = context.provider.getObjectReader(clazz, fieldBased);

                    reader.initStatus();
                    T object = objectReader.readObject(reader, clazz, null, 0);
                    reader.handleResolveTasks(object);
                    if (!reader.isEnd() && (context.getFeatures() & JSONReader.Feature.IgnoreCheckClose.mask) == 0) {
                        throw new JSONException(reader.info("input not end"));
                    }
                    return object;
                }
            });
            return this;
        }

        public StreamObjectChain<T> append(byte[] bytes, int offset, int len) {
            // A null array, a length of zero or less, or a range past the array's end adds nothing
            // and returns quietly.
            if (bytes != null && len > 0 && bytes.length >= offset + len) {
                // The copy lets the caller reuse its array at once, and the flip sets position 0
                // and limit len for readStreamBytes.
                ByteBuffer buffer = ByteBuffer.allocate(len);
                buffer.put(bytes, offset, len);
                ((Buffer) buffer).flip();

                reader.append(buffer);
            }
            return this;
        }

        public StreamObjectChain<T> end() {
            // Marks the end of input; chunks appended after this are never read, because the
            // reader stops taking from the queue.
            reader.append(reader.BYTE_EOI);
            return this;
        }

        /**
         * Blocks until the parse ends; a parse error arrives as an ExecutionException wrapping the
         * JSONException.
         */
        public T get() throws ExecutionException, InterruptedException {
            return future.get();
        }
    }

    /**
     * Same protocol as StreamObjectChain, but the result is a JSONObject, or null when the input
     * is the JSON null literal.
     */
    static public class StreamChain {
        JSONStreamByteReaderUTF8 reader = null;
        Future<JSONObject> future;

        private StreamChain() {
            this.reader = new JSONStreamByteReaderUTF8(context);
        }

        private StreamChain start() {
            future = ThreadExecutor.submit(new Callable<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    reader.initStatus();
                    if (reader.nextIfNull()) {
                        return null;
                    }

                    JSONObject object = new JSONObject();
                    reader.read(object, 0);
                    return object;
                }
            });
            return this;
        }

        public StreamChain append(byte[] bytes, int offset, int len) {
            if (bytes != null && len > 0 && bytes.length >= offset + len) {
                ByteBuffer buffer = ByteBuffer.allocate(len);
                buffer.put(bytes, offset, len);
                ((Buffer) buffer).flip();

                reader.append(buffer);
            }

            return this;
        }

        public StreamChain end() {
            reader.append(reader.BYTE_EOI);
            return this;
        }

        public JSONObject get() throws ExecutionException, InterruptedException {
            return future.get();
        }

    }
}
