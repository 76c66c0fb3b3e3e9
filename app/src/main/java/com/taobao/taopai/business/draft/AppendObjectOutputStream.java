package com.taobao.taopai.business.draft;

import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes objects without a stream header, so records can be appended to a file that already holds
 * one.
 */
public class AppendObjectOutputStream extends ObjectOutputStream {
    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public AppendObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    /**
     * Exists for subclasses that replace writeObjectOverride; it writes nothing on its own.
     */
    protected AppendObjectOutputStream() throws IOException, SecurityException {
    }

    // No header is written so the output can be appended to an existing stream.
    @Override
    protected void writeStreamHeader() throws IOException {
    }
}
