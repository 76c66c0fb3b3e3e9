// Stand-in for the outside class Pexode (com.taobao.pexode, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode;

import android.content.Context;
import android.os.Build;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.decoder.GifDecoder;
import com.taobao.pexode.decoder.WebPDecoder;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.tcommon.core.BytesPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Pexode {
    public Pexode() {
    }

    public static Object a_2;

    /** The decoders installed with e(...), in order. */
    private static final List<Object> decoders = new CopyOnWriteArrayList<>();
    private static volatile BytesPool bytesPool;
    private static volatile Object monitor;

    public static void e(APngDecoder apngDecoder) {
        install(apngDecoder);
    }

    public static void e(GifDecoder gifDecoder) {
        install(gifDecoder);
    }

    public static void e(WebPDecoder webpDecoder) {
        install(webpDecoder);
    }

    private static void install(Object decoder) {
        if (decoder != null && !decoders.contains(decoder)) {
            decoders.add(decoder);
        }
    }

    private static boolean installed(Class<?> type) {
        for (Object decoder : decoders) {
            if (type.isInstance(decoder)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether an installed decoder reads the type: WebP goes to the platform's BitmapFactory once the
     * WebP decoder is installed, WebP with alpha only from API 18 on.
     */
    public static boolean isSupported(MimeType type) {
        if (type == DefaultMimeTypes.WEBP) {
            return installed(WebPDecoder.class);
        }
        if (type == DefaultMimeTypes.WEBP_A) {
            return installed(WebPDecoder.class) && Build.VERSION.SDK_INT >= 18;
        }
        return false;
    }

    /** The byte pool the decoders share. */
    public static void setBytesPool(BytesPool pool) {
        bytesPool = pool;
    }

    /** The monitor told of decoding, kept as set. */
    public static void setMonitor(Object decodeMonitor) {
        monitor = decodeMonitor;
    }

    public static void h(Context context) {
    }
}
