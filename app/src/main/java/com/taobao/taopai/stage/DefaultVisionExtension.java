/*
 * Sends camera preview frames to a face-detection worker on a separate executor, and hands each
 * frame over only when it matches the timestamp the stage is about to render. onPreviewFrame posts
 * the frame to visionExecutor, which holds it in images. onFrameEnter clears the old face data and
 * posts a request for the host's scheduled timestamp. doRequest passes the held frame to
 * faceWorker once both a request and a frame are present. The worker's callback routes results
 * through the host's command queue into visionData, which onCreate registers with the host. images
 * and requestTimestamp are changed only by tasks run on visionExecutor.
 */
package com.taobao.taopai.stage;

import android.media.Image;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DefaultVisionExtension
	extends AbstractExtension
	implements PreviewReceiver, VisionExtension, Closeable
{
	private static final String TAG = "VisionXT";

	private final DataHost visionData = new DataHost();
	private final ArrayList<TimedImage<?>> images = new ArrayList<>();

	private final Executor visionExecutor;
	private VisionWorker faceWorker;

	private ExtensionHost host;
	/**
	 * Long.MAX_VALUE means no request is pending, so doRequest returns at once; doClearRequest
	 * puts it back to this value after each hand-off.
	 */
	private long requestTimestamp = Long.MAX_VALUE;

	static {
		Dog.watch(31, "com.taobao.android:taopai_sdk");
	}

	public DefaultVisionExtension(@NonNull ExtensionHost host, @NonNull VisionWorker faceWorker, @NonNull Executor visionExecutor)
	{
		this.host = host;

		this.faceWorker = faceWorker;
		this.visionExecutor = visionExecutor;

		if (null != faceWorker) {
			// Worker results come back through updateFaceInfo, which defers the store to the
			// host's command queue rather than touching visionData on the worker's thread.
			faceWorker.setDefaultCallback((resourceView, timestamp) -> updateFaceInfo(resourceView, timestamp));
		}
	}

	@Override
	public void setDeviceOrientation(int orientation)
	{
		if (null != this.faceWorker) {
			this.faceWorker.setDeviceOrientation(orientation);
		}
	}

	@Override
	protected void onCreate()
	{
		host.setVisionData(visionData);
	}

	@Override
	public void close()
	{

	}

	@Override
	protected void release()
	{
		if (null != faceWorker) {
			faceWorker.release();
		}
	}

	@Override
	public void onPreviewConfigure(ImageDescription imageDescription)
	{

	}

	private void updateFaceInfo(ResourceView resourceView, long timestamp)
	{
		host.getCommandQueue().enqueue(() -> doUpdateFaceData(resourceView, timestamp));
	}

	private void doUpdateFaceData(ResourceView resourceView, long timestamp)
	{
		visionData.set(resourceView, timestamp);
		if (host.hasPendingFrame()) {
			host.notifyProgress();
		}
	}

	@Override
	public PreviewReceiver getBufferConsumer()
	{
		return this;
	}

	@Override
	public void onPreviewFrame(@PassRef TimedImage<?> frame)
	{
		visionExecutor.execute(() -> doReceiveFrame(frame));
	}

	@Override
	protected void onFrameEnter()
	{
		// Face data from the previous frame is dropped before the new request, so the host cannot
		// pair the new frame with stale results.
		visionData.doClear();

		long timestamp = host.getScheduleInTimestamp();
		visionExecutor.execute(() -> doRequestDataForTime(timestamp));
	}

	@Override
	protected void onFrameExit()
	{

	}

	private void doReceiveFrame(@PassRef TimedImage<?> frame)
	{
		// Any frame still held is released first, so at most one frame is held and the newest one
		// replaces it.
		doClear();

		images.add(frame);

		doRequest();
	}

	private void doRequest()
	{
		if (Long.MAX_VALUE == requestTimestamp) {
			return;
		}

		if (images.isEmpty()) {
			return;
		}

		TimedImage image = images.get(0);

		// The timestamp check applies only when the payload is an android.media.Image; other
		// payloads are handed over without it.
		if (image.get() instanceof Image) {
			long timestamp = ((Image)image.get()).getTimestamp();
			// Earlier frames are released and the request stays open, while later frames are still
			// used and only logged. For example, with a request for 100, a frame at 90 is dropped
			// and a frame at 110 is sent.
			if (timestamp < requestTimestamp) {
				doClear();
				Log.fw(TAG, "waiting for frame %d < %d", timestamp, requestTimestamp);

				return;
			} else if (timestamp > requestTimestamp) {
				Log.fw(TAG, "missed frame %d > %d", timestamp, requestTimestamp);
			}
		}

		doClearRequest();

		// The list is cleared without releasing, because this image goes to faceWorker rather than
		// being dropped.
		images.clear();

		faceWorker.enqueueImage(image);
	}

	private void doClearRequest()
	{
		requestTimestamp = Long.MAX_VALUE;
	}

	private void doClear()
	{
		for (AtomicRefCounted ref : images) {
			ref.release();
		}
		images.clear();
	}

	private void doRequestDataForTime(long timeUs)
	{
		requestTimestamp = timeUs;
		doRequest();
	}

}
