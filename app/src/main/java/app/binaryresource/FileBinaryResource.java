/*
 * Exposes a File as a BinaryResource: read loads the whole file into memory, openStream gives a
 * new unbuffered stream, and size reports the file's length. Equality and hash code both come from
 * the wrapped File, so two instances over equal paths are interchangeable as map keys.
 */
package app.binaryresource;

import app.io.ReadUtils;

import com.taobao.alivfssdk.fresco.binaryresource.BinaryResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileBinaryResource implements BinaryResource {
    public final File file;

    public FileBinaryResource(File file) {
        // Forces a NullPointerException on a null file at construction time.
        file.getClass();
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FileBinaryResource)) {
            return false;
        }
        return this.file.equals(((FileBinaryResource) obj).file);
    }

    @Override
    public final byte[] read() throws IOException {
        FileInputStream fileInputStream = null;
        byte[] readFully;
        try {
            fileInputStream = new FileInputStream(this.file);
            // The channel size taken at open time is the byte count passed to ReadUtils.readFully,
            // so the file is read in one pass of that length.
            readFully = ReadUtils.readFully(fileInputStream, fileInputStream.getChannel().size());
        } catch (Throwable t) {
            // On any failure the stream is closed before the original throwable is rethrown, so an
            // exception never leaves the file open.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            throw t;
        }
        fileInputStream.close();
        return readFully;
    }

    @Override
    public final int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public final InputStream openStream() throws IOException {
        return new FileInputStream(this.file);
    }

    @Override
    public final long size() {
        return this.file.length();
    }
}
