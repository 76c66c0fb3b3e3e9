// Stand-in for the outside class AvifDecoder (com.taobao.pexode.decoder, not served): the Pexode image decoder: the members that the app calls; the load listener is kept as set.
package com.taobao.pexode.decoder;

public class AvifDecoder {
    private static volatile Object loadListener;

    public AvifDecoder() {
    }

    /** The listener told when the AVIF library loads, kept as set. */
    public static void setMelveVoLoadListener(Object listener) {
        loadListener = listener;
    }
}
