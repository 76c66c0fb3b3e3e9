/*
 * Writes one JPEG file part of a multipart request body, with a fixed field name and file name,
 * and reports written bytes to the shared MultipartBuilder. getSize predicts the part's byte count
 * so a total can be known before writing. output writes the headers, copies the data from the
 * in-memory stream in chunks, ends with a CRLF and then closes the stream.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;

import com.alibaba.wireless.zenlarex.jsapi.PhotoUploadTask.MultipartBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilePartEntity implements AlbumHandler.HttpEntityInterface {
    public final String contentType;
    public final String fieldName;
    public final String fileName;
    public final int length;
    public final MultipartBuilder part;
    public final InputStream stream;

    public FilePartEntity(MultipartBuilder multipartBuilder, ByteArrayInputStream inputStream, int len) {
        this.part = multipartBuilder;
        this.fieldName = "imageBytes";
        this.fileName = "upload.jpg";
        this.contentType = "image/jpeg";
        this.stream = inputStream;
        this.length = len;
    }

    @Override
    public final int getSize() {
        String paramName = this.fieldName;
        String paramValue = this.fileName;
        // For a 1000-byte image the size is 10 (imageBytes) + 153 + 10 (upload.jpg) + 1000 = 1173.
        return ((paramName.getBytes().length + 153) + paramValue.getBytes().length) + this.length;
    }

    @Override
    public final void output(OutputStream outputStream) throws IOException {
        String paramName = this.fileName;
        // paramName holds the file name and paramValue the field name, so the disposition line
        // reads name="imageBytes" and filename="upload.jpg".
        String paramValue = this.fieldName;
        InputStream inputStream = this.stream;
        MultipartBuilder builder = this.part;
        try {
            outputStream.write(builder.firstBoundary);
            outputStream.write(("Content-Disposition: form-data; name=\"" + paramValue + "\"; filename=\"" + paramName + "\"\r\n").getBytes());
            outputStream.write(MultipartBuilder.contentTypeHeader(builder, this.contentType));
            outputStream.write(MultipartBuilder.TRANSFER_ENCODING_HEADER);
            outputStream.write(MultipartBuilder.CRLF);
            outputStream.flush();
            // Headers count as 151 plus the names, and the closing CRLF adds 2. When the stream
            // yields exactly length bytes, total progress therefore equals getSize.
            MultipartBuilder.advanceProgress(builder, paramValue.getBytes().length + 151 + paramName.getBytes().length);
            byte[] buffer = new byte[4096];
            while (true) {
                // Data is copied in 4096-byte chunks, and each chunk is flushed and reported, so
                // progress grows while the body is sent.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                outputStream.flush();
                MultipartBuilder.advanceProgress(builder, read);
            }
            outputStream.write(MultipartBuilder.CRLF);
            outputStream.flush();
            MultipartBuilder.advanceProgress(builder, 2);
            outputStream.flush();
        } finally {
            // The stream is closed even if a write throws. A close error is swallowed so it cannot
            // replace the exception already in flight.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
    }
}
