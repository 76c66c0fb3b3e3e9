// Stand-in for the outside class WebPDecoder (com.taobao.pexode.decoder, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.decoder;

public class WebPDecoder {
    public WebPDecoder() {
    }
}
