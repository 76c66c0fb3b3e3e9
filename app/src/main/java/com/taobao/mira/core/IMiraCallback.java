/*
 * Declares a single-result callback that receives a MediaIO, plus an enum naming request types.
 */
package com.taobao.mira.core;

import com.taobao.mira.core.model.MediaIO;

public interface IMiraCallback {

	void onResult(MediaIO result);
	
	enum Type{
		ITEM_RECOGNIZER,
		ASR,
		ANIMATION_IMAGE,
		SECURITY,//img
		SECURITY_AUDIO,
		SECURITY_VIDEO,
		AL_ANIMATION_IMAGE,
		OPSIN,
		OPSIN_TEXT
	}
	
	
}
