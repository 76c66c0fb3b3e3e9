/*
 * Wraps a native codec context held as a raw pointer in nPtr; the public methods configure it or
 * read its attributes, and close releases it. Each native accessor runs jniGuard first, so any
 * call after close throws IllegalStateException instead of handing a zero pointer to native code.
 * Attributes are fetched by integer key through nGetI and nGetBuffer, and options arrive as a
 * native Dictionary when opening.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CodecContext implements Closeable {
    public static final String COLORSPACE_BT470BG = "bt470bg";
    public static final String COLORSPACE_BT709 = "bt709";
    public static final String COLOR_PRIMARIES_BT709 = "bt709";
    public static final String COLOR_PRIMARIES_BT2020 = "bt2020";
    public static final String COLOR_PRIMARIES_BT470BG = "bt470bg";
    public static final String COLOR_RANGE_JPEG = "jpeg";
    public static final String COLOR_RANGE_MPEG = "mpeg";

    public static final String FLAG_GLOBAL_HEADER = "global_header";

    public static final String OPT_G_FLAGS = "flags";
    public static final String OPT_I_B_FRAMES = "bf";
    public static final String OPT_I_GOP_SIZE = "g";
    public static final String OPT_I_PIXEL_FORMAT = "pixel_format";
    public static final String OPT_I_RC_BUFFER_SIZE = "bufsize";
    public static final String OPT_I_RC_MAX_RATE = "maxrate";
    public static final String OPT_I_REFS = "refs";
    public static final String OPT_I_THREADS = "threads";
    public static final String OPT_I_TRELLIS = "trellis";
    public static final String OPT_R_TIME_BASE = "time_base";
    public static final String OPT_S_COLOR_PRIMARIES = "color_primaries";
    public static final String OPT_S_COLOR_RANGE = "color_range";
    public static final String OPT_S_COLOR_TRC = "color_trc";
    public static final String OPT_S_COLORSPACE = "colorspace";
    public static final String OPT_S_VIDEO_SIZE = "video_size";

    /**
     * Key for nGetBuffer, a separate key space from the ATTR_I keys used with nGetI, which is why
     * both sets start at 0.
     */
    protected static final int ATTR_P_EXTRADATA = 0;

    protected static final int ATTR_I_CODEC_ID = 0;
    protected static final int ATTR_I_PIX_FMT = 1;
    protected static final int ATTR_I_EXTRADATA_SIZE = 2;
    protected static final int ATTR_I_WIDTH = 3;
    protected static final int ATTR_I_HEIGHT = 4;

    protected static native long nCreateEncoder(int outputStreamID, int codecID, String codecName);

    protected static native int nEncodeImage(long encoderContext, Image image, long packet);

    protected static native int nEncodeVideo(long encoderContext, long packet);

    protected static native int nGetBuffer(long nPtr, int key, ByteBuffer buffer);

    protected static native int nGetI(long nPtr, int key);

    private static native void nDispose(long nPtr);

    private static native int nOpen(long nPtr, long dictionary);

    private static native void nSetTimeBase(long nPtr, int num, int denom);

    /**
     * native codec context
     */
    protected long nPtr;

    /**
     * True while the native context exists; false if it was never created or after close.
     */
    public boolean initCheck() {
        return 0L != nPtr;
    }

    public void setTimeBase(int num, int denom) {
        jniGuard();
        nSetTimeBase(nPtr, num, denom);
    }

    /**
     * Reads the Dictionary's own native pointer directly, so options must be non-null; the native
     * result code is returned unchanged.
     */
    public int open(Dictionary options) {
        jniGuard();
        return nOpen(nPtr, options.nPtr);
    }

    public int getPixelFormat() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_PIX_FMT);
    }

    public int getCodecID() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_CODEC_ID);
    }

    /**
     * Returns null when the native side reports zero bytes of extra data. Otherwise it allocates a
     * direct buffer of exactly that size, in native byte order, whose memory native code can
     * address and fill.
     */
    public ByteBuffer getExtraData() {
        jniGuard();
        int size = nGetI(nPtr, ATTR_I_EXTRADATA_SIZE);
        ByteBuffer buf;
        if (0 == size) {
            buf = null;
        } else {
            buf = ByteBuffer.allocateDirect(size);
            buf.order(ByteOrder.nativeOrder());
            nGetBuffer(nPtr, ATTR_P_EXTRADATA, buf);
        }
        return buf;
    }

    @Override
    protected void finalize() {
        close();
    }

    @Override
    public void close() {
        if (0L != nPtr) {
            nDispose(nPtr);
            nPtr = 0L;
        }
    }

    /**
     * Shared guard for the JNI wrappers; subclasses call it before touching nPtr.
     */
    protected final void jniGuard() {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }
    }
}
