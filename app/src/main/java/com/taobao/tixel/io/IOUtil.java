package com.taobao.tixel.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class IOUtil {

    /**
     * Reads the whole file into one array; files over Integer.MAX_VALUE bytes overflow the int
     * cast.
     */
    static public byte[] toByteArray(
        final File file
    ) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            try (FileChannel channel = fis.getChannel()) {
                final ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                // A single read call may fill the buffer only partly, so keep reading until the
                // buffer is full or the channel reaches end of stream.
                while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
                }
                return buffer.array();
            }
        }
    }

    static public String toString(
        final InputStream istream
    ) throws IOException {
        // Always decodes as UTF-8 regardless of the platform default charset.
        final Reader reader = new InputStreamReader(istream, StandardCharsets.UTF_8);
        return IOUtil.toString(reader);
    }

    /**
     * The whole file as UTF-8 text; the file is closed afterwards.
     */
    static public String toString(
        final File file
    ) throws IOException {
        try (InputStream istream = new FileInputStream(file)) {
            return IOUtil.toString(istream);
        }
    }

    /**
     * Reads until end of stream; the reader is not closed here.
     */
    static public String toString(
        final Reader reader
    ) throws IOException {
        final StringWriter writer = new StringWriter();

        final char[] data = new char[4096];
        int size;
        // read returns -1 at end of stream, so a zero-length read keeps looping.
        while ((size = reader.read(data)) >= 0) {
            writer.write(data, 0, size);
        }
        return writer.toString();
    }
}
