/*
 * Writes one plain-text form field of a multipart request body and reports its size to the shared
 * MultipartBuilder. getSize predicts the byte count for the total length. output writes the
 * boundary, the headers, the value and a CRLF, then advances progress.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;

import com.alibaba.wireless.zenlarex.jsapi.PhotoUploadTask.MultipartBuilder;

import app.misc2.LogUtil2;

import java.io.IOException;
import java.io.OutputStream;

public final class TextPartEntity implements AlbumHandler.HttpEntityInterface {
    public final MultipartBuilder part;
    public final String name;
    public final String value;

    public TextPartEntity(MultipartBuilder multipartBuilder, String paramName, String content) {
        this.part = multipartBuilder;
        this.name = paramName;
        this.value = content;
    }

    @Override
    public final int getSize() {
        String paramName = this.name;
        String content = this.value;
        // For a field named id with value 42, the size is 2 + 120 + 2 = 124 bytes.
        return (paramName.getBytes().length + 120) + content.getBytes().length;
    }

    @Override
    public final void output(OutputStream outputStream) throws IOException {
        String content = this.value;
        String paramName = this.name;
        MultipartBuilder builder = this.part;
        try {
            outputStream.write(builder.firstBoundary);
            outputStream.write(("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n").getBytes());
            outputStream.write(MultipartBuilder.contentTypeHeader(builder, "text/plain; charset=UTF-8"));
            outputStream.write(MultipartBuilder.CRLF);
            outputStream.write(content.getBytes());
            outputStream.write(MultipartBuilder.CRLF);
            outputStream.flush();
            // Progress advances once by the whole predicted size after everything is written, so a
            // text part shows up as a single step.
            MultipartBuilder.advanceProgress(builder, getSize());
        } catch (IOException e) {
            // The failure is logged and rethrown, so the caller still gets the IOException.
            LogUtil2.error("MultipartEntity", "addPart ByteArrayOutputStream exception", e);
            throw e;
        }
    }
}
