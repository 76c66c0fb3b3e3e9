// Stand-in for the outside class HeifDecoder (com.taobao.pexode.decoder, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.decoder;

public class HeifDecoder {
    public HeifDecoder() {
    }

    public static boolean isDecodeLocal10BitHeifEnable() {
        return false;
    }
}
