// Stand-in for the outside class MultipartBuilder (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls.
// It sits here, beside the tree's ByteArrayEntity that it builds: collects form fields and files and writes them as one
// multipart/form-data body (with its boundary in the content type).
package com.alibaba.sdk.android.media.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartBuilder {
    private static final String CRLF = "\r\n";

    private final String boundary = "----MultipartBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<Object[]> parts = new ArrayList<>();

    public MultipartBuilder() {
    }

    /** A file field: the file's name and content. */
    public void addPart(String a0, File a1) {
        parts.add(new Object[] {a0, a1 == null ? null : a1.getName(), a1, null});
    }

    /** A text field. */
    public void addPart(String a0, String a1) {
        parts.add(new Object[] {a0, null, a1, null});
    }

    /** A stream field under a file name, with its content type (application/octet-stream when null). */
    public void addPart(String a0, String a1, InputStream a2, String a3) {
        parts.add(new Object[] {a0, a1, a2, a3});
    }

    /** The body: each field in turn, then the closing boundary; streams and files are read here. */
    public ByteArrayEntity build(ProgressListener a0, int a1) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : parts) {
            String name = (String) part[0];
            String fileName = (String) part[1];
            Object value = part[2];
            write(out, "--" + boundary + CRLF);
            if (value instanceof String) {
                write(out, "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF);
                write(out, (String) value);
            } else {
                String type = part[3] != null ? (String) part[3] : "application/octet-stream";
                write(out, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + CRLF);
                write(out, "Content-Type: " + type + CRLF + CRLF);
                if (value instanceof File) {
                    try (InputStream in = new FileInputStream((File) value)) {
                        copy(in, out);
                    }
                } else if (value instanceof InputStream) {
                    copy((InputStream) value, out);
                }
            }
            write(out, CRLF);
        }
        write(out, "--" + boundary + "--" + CRLF);
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray(), a0, a1);
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
