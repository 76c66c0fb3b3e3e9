// Stand-in for the outside class Pexode (com.taobao.pexode, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode;

import android.content.Context;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.decoder.GifDecoder;
import com.taobao.pexode.decoder.WebPDecoder;

public class Pexode {
    public Pexode() {
    }

    public static Object a_2;

    public static void e(APngDecoder a0) {
    }

    public static void e(GifDecoder a0) {
    }

    public static void e(WebPDecoder a0) {
    }

    public static void h(Context a0) {
    }
}
