// Stand-in for the outside interface Decoder (com.taobao.pexode.decoder, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.decoder;

public interface Decoder {

}
