/*
 * Adapts thumbnail progress reports: each frame index and bitmap from a TimelineThumbnailer goes,
 * with the held frame interface, to VideoEditor.forwardFrameB.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import com.taobao.tixel.api.android.TimelineThumbnailer;

final class FrameProgressCallbackB implements TimelineThumbnailer.OnProgressCallback {
	private VideoEditor.IFrameInterface frameInterface;

	@Override
	public void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
		VideoEditor.forwardFrameB(frameInterface, thumbnailer, index, bitmap);
	}
}
