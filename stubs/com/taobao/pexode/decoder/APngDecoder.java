// Stand-in for the outside class APngDecoder (com.taobao.pexode.decoder, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.decoder;

public class APngDecoder {
    public APngDecoder() {
    }
}
