/*
 * Reads a PKM-wrapped ETC1 compressed image from a stream into a native-order direct buffer, along
 * with its width and height. The header is read and validated first. Only the encoded payload is
 * then read, in chunks of up to 512 bytes.
 */
package com.taobao.gpuviewx.internal;

import android.opengl.ETC1;

import com.taobao.gpuviewx.base.Size;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ETC1Data {

    final public ByteBuffer data;
    final public Size<Integer> size;

    public static final ETC1Data createWithInputStream(final InputStream stream) throws IOException {

        int totalSize = 0;
        byte chunk[] = new byte[512];
        // A single read must return the whole header. Any read that returns fewer bytes than
        // requested throws instead of retrying.
        if (stream.read(chunk, 0, ETC1.ETC_PKM_HEADER_SIZE) != ETC1.ETC_PKM_HEADER_SIZE) {
            throw new IOException("Unable to read PKM file header.");
        }
        ByteBuffer compressedImage = ByteBuffer.allocateDirect(ETC1.ETC_PKM_HEADER_SIZE)
            .order(ByteOrder.nativeOrder());
        compressedImage.put(chunk, 0, ETC1.ETC_PKM_HEADER_SIZE)
            .position(0);
        if (!ETC1.isValid(compressedImage)) {
            throw new IOException("Not a PKM file.");
        }
        int width = ETC1.getWidth(compressedImage);
        int height = ETC1.getHeight(compressedImage);
        // ETC1 stores each 4x4 block in 8 bytes. A 64x64 image gives 2048 bytes, read as four
        // 512-byte chunks.
        int encodedImageSize = ETC1.getEncodedDataSize(width, height);
        // The header buffer is replaced, so data holds only the payload and not the header.
        compressedImage = ByteBuffer.allocateDirect(encodedImageSize)
            .order(ByteOrder.nativeOrder());
        // Read all the encoded data
        int chunkSize;
        while (totalSize < encodedImageSize) {
            chunkSize = Math.min(chunk.length, encodedImageSize - totalSize);
            if (stream.read(chunk, 0, chunkSize) != chunkSize) {
                throw new IOException("Unable to read PKM file data.");
            }
            compressedImage.put(chunk, 0, chunkSize);
            totalSize += chunkSize;
        }
        // Rewinds the buffer so that readers start at the first encoded byte.
        compressedImage.position(0);
        return new ETC1Data(width, height, compressedImage);
    }

    private ETC1Data(int width, int height, ByteBuffer data) {
        size = new Size<>(width, height);
        this.data = data;
    }
}
