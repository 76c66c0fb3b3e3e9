/*
 * Produces thumbnails of a video source at a list of timestamps. The setters store the source, the
 * timestamps, the image size and the progress callback. start() waits for the source's locator,
 * then builds and starts a TPMediaFrame over those settings. Disposing the returned Disposable
 * cancels that frame source, and errors go to the tracker.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.business.record.videopicker.TPMediaFrame;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public
class DefaultTimelineThumbnailer implements TimelineThumbnailer {
	private Single<DefaultDataLocator> path;
	private long[] timeUsList;
	private int imageSize;
	private OnProgressCallback onProgressCallback;

	public DefaultTimelineThumbnailer() {
	}

	public TimelineThumbnailer setSource(Single<DefaultDataLocator> path) {
		this.path = path;
		return this;
	}

	@Override
	public void setTimeRange(long start, long end, int count)
	{
		timeUsList = new long[count];

		// The step uses integer division, and the last entry is start + (count-1)*step rather than
		// end: start 0, end 1000, count 3 gives step 333 and times 0, 333, 666. A count of 0
		// throws ArithmeticException here.
		long step = (end - start) / count;

		timeUsList[0] = start;
		for (int i = 0; i < timeUsList.length - 1; ++i) {
			timeUsList[i + 1] = timeUsList[i] + step;
		}
	}

	@Override
	public void setTimeList(long[] timeUsList) {
		this.timeUsList = timeUsList;
	}

	@Override
	public void setImageSize(int size) {
		this.imageSize = size;
	}

	@Override
	public void setOnProgressCallback(OnProgressCallback callback) {
		this.onProgressCallback = callback;
	}

	@Override
	public Disposable start() {
		// The callback is captured now, so a setOnProgressCallback call after start() does not
		// reach a running job.
		final OnProgressCallback callback = onProgressCallback;
		final TPMediaFrame.IListener listener;

		if (callback == null) {
			listener = null;
		}
		else {
			listener = (index, s) -> {
				callback.onProgress(this, index, s);
			};
		}

		return path
			.flatMapCompletable((locator) ->
			{
				return Completable.create((emitter) -> {
					TPMediaFrame frameSource = new TPMediaFrame(locator, timeUsList, imageSize, listener);
					frameSource.start();
					// TPMediaFrame is registered as the emitter's cancellable, so disposing the
					// subscription returned by start() cancels it.
					emitter.setCancellable(frameSource);
				});
			})
			.subscribe(
				() -> {

				},
				(e) -> {
					Trackers.sendError(0, e);
				}
			);
	}
}
