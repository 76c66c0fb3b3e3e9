/*
 * Feeds a parser straight from an InputStream on the caller's thread. Each readStreamBytes call
 * reads at most 4096 bytes into streamBytes at readOffset and grows the array by the context
 * buffer size as soon as it fills. A read returning -1 sets length and end to the bytes read so
 * far, and close also closes the stream.
 */
package com.alibaba.streamjson;

import com.alibaba.fastjson2.BaseJSONStreamReaderUTF8;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

class JSONStreamReaderUTF8 extends BaseJSONStreamReaderUTF8 {
    private final InputStream in;

    public JSONStreamReaderUTF8(JSONReader.Context context, InputStream inputStream, int bufferSize) {
        super(context, false);

        offset = 0;
        this.in = inputStream;
        this.start = 0;

        // A bufferSize of 0 or less falls back to the context's buffer size.
        presetSize = bufferSize <= 0 ? context.getBufferSize() : bufferSize;
    }

    public JSONStreamReaderUTF8(JSONReader.Context context, InputStream inputStream) {
        this(context, inputStream, context.getBufferSize());
    }

    @Override
    protected void readStreamBytes() {
        if (readDone) return;

        try {
            // Asks for the free tail or 4096 bytes, whichever is smaller: with an 8192-byte array,
            // readOffset 6000 asks for 2192 and readOffset 1000 asks for 4096.
            int readLength = in.read(streamBytes, readOffset, streamBytes.length - readOffset < 4096 ? (streamBytes.length - readOffset) : 4096);
            if (readLength == -1) {
                readDone = true;
                length = readOffset;
                end = length;
                return;
            }
            readOffset += readLength;
            // Growing as soon as the array is full keeps the next request above zero, since a
            // zero-length read returns 0, not -1, and end of stream would never be seen.
            if (readOffset == streamBytes.length) {
                streamBytes = Arrays.copyOf(streamBytes, streamBytes.length + context.getBufferSize());
            }
        } catch (IOException e) {
            throw new JSONException("read error", e);
        }
    }

    @Override
    protected byte[] getStreamBytes() {
        return super.getStreamBytes();
    }

    @Override
    public void close() {
        super.close();

        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
