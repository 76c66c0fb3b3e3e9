/*
 * Loads an ETC1 image in PKM format from the app's assets and uploads it with
 * glCompressedTexImage2D. The upload goes to whatever texture is bound to GL_TEXTURE_2D in the
 * current GL context. attach returns the image size, or null if the Context is gone, the header is
 * short or invalid, or reading fails. The input stream is closed on every path.
 */
package com.taobao.gpuviewx.internal.descriptors.texture;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.GLES20;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.texture.IGLTextureDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AssertETC1TextureDescriptor implements IGLTextureDescriptor {

    private final String mName;

    private static final String TAG = "AssertETC1TextureDescriptor";

    /**
     * Held weakly so the descriptor does not keep the Context alive. Once it has been collected,
     * attach returns null.
     */
    private final WeakReference<Context> mContext;

    private final String mFileName;

    public AssertETC1TextureDescriptor(Context context, String fileName, String name) {
        mContext = new WeakReference<>(context);
        mFileName = fileName;
        mName = name;
    }

    @Override
    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public String getUniqueName() {
        return mName;
    }

    @Override
    public Size<Integer> attach() {
        // Reads a PKM header followed by the ETC1 payload and uploads it as a compressed 2D texture.
        int width, height;
        ByteBuffer compressedImage;
        InputStream inputStream = null;
        try {
            Context context = mContext.get();
            if (context == null) {
                return null;
            }
            inputStream = context.getAssets().open(mFileName);
            // This 512-byte array holds the header first and is then reused as the chunk buffer
            // for the payload.
            byte[] pkm_header_data = new byte[512];

            // Reaching the end of the stream before the full header is treated as failure.
            if (readFully(inputStream, pkm_header_data, ETC1.ETC_PKM_HEADER_SIZE) != ETC1.ETC_PKM_HEADER_SIZE) {
                Log.e(TAG, "Unable to read PKM file header.");
                return null;
            }
            // The ETC1 helpers read the header from a Buffer, so the header bytes are copied in
            // and the position is reset to 0.
            ByteBuffer header = ByteBuffer.allocateDirect(ETC1.ETC_PKM_HEADER_SIZE).order(ByteOrder.nativeOrder());
            ((Buffer) header.put(pkm_header_data, 0, ETC1.ETC_PKM_HEADER_SIZE)).position(0);

            if (!ETC1.isValid(header)) {
                Log.e(TAG, "Not a PKM file.");
                return null;
            }
            width = ETC1.getWidth(header);
            height = ETC1.getHeight(header);
            // ETC1 stores each 4×4 block in 8 bytes. For example, 256×256 needs 64 × 64 × 8 =
            // 32768 bytes, read in 64 chunks of 512.
            int size = ETC1.getEncodedDataSize(width, height);
            compressedImage = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
            int bytesRead = 0;
            while (bytesRead < size) {
                // The last chunk can be shorter. A size of 1000 is read as 512 bytes and then 488.
                int chunk = Math.min(pkm_header_data.length, size - bytesRead);
                // Reaching the end of the stream before a full chunk aborts the load.
                if (readFully(inputStream, pkm_header_data, chunk) != chunk) {
                    throw new IOException("Unable to read PKM file data.");
                }
                compressedImage.put(pkm_header_data, 0, chunk);
                bytesRead += chunk;
            }
            ((Buffer) compressedImage).position(0);
            GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                    ETC1.ETC1_RGB8_OES, width, height, 0,
                    compressedImage.remaining(), compressedImage);
        } catch (IOException e) {
            Log.e(TAG, "Can not load texture from asset file", e.toString());
            return null;
        } finally {
            // The stream is closed here on early returns as well as on exceptions.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new Size<>(width, height);
    }

    /**
     * Repeats read because a single call may return fewer bytes than asked for. At end of stream
     * (-1) it stops and returns the short count, and a length of 0 returns 0.
     */
    private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = in.read(buffer, total, length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
