/*
 * Codec context that stores the handle from nCreateEncoder in nPtr when constructed.
 */
package com.taobao.taopai.media.ff;

abstract class EncoderContext extends CodecContext {
	protected EncoderContext(int type, int codecID, String encoder) {
		nPtr = nCreateEncoder(type, codecID, encoder);
	}
}
