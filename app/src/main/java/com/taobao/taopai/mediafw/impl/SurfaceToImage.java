/*
 * Bridges a rendering stage to image readers through an ImageReader, whose input surface the
 * upstream stage draws into and whose Images a downstream reader pulls. `counter` limits how far
 * rendering runs ahead: upstream asks `onBeforeBeginRender` before each frame and calls
 * `onEndRender` after it, and `readSample` decrements `counter` and asks upstream for more once it
 * falls below `depth`. The reader's availability callback only notifies the downstream link, which
 * then calls `readSample`. `configure` must run before `start`, which creates the reader and needs
 * both port links. End of stream from upstream is passed downstream only when no rendered image is
 * left unread.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.TypedReaderPort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

public class SurfaceToImage extends AbstractMediaNode implements SurfaceImageConsumerPort, TypedReaderPort<Image>
{
	private static final String TAG = "SurfaceToImage";

	private int counter = 0;

	private final int depth;

	private ImageReader imageReader;

	private SimplePullPort sourcePortLink;

	private SimplePushPort sinkPortLink;

	private Surface inputSurface;

	private int imageFormat;

	private int width;

	private int height;

	private int imageCount;

	private boolean endOfStream;

	public SurfaceToImage(MediaNodeHost host, int depth) {
		super(host);

		this.depth = depth;
	}

	public SurfaceToImage(MediaNodeHost host) {
		this(host, 1);
	}

	public void configure(int imageFormat, int width, int height, int imageCount) throws IllegalArgumentException {
		// Only pixel format 25 with non-zero width and height is accepted, so a missing format or
		// size fails here rather than in `start`; `imageCount` is not checked.
		if (0 == width || 0 == height || 25 != imageFormat) {
			throw new IllegalArgumentException();
		}

		this.imageFormat = imageFormat;
		this.width = width;
		this.height = height;
		this.imageCount = imageCount;

		// Below Lollipop the requested `imageCount` is ignored and the reader queue is sized to
		// 500.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			this.imageCount = 500;
		}
	}

	public void configure(MediaFormat format, int imageCount)
	{
		// Keys missing from the format read as 0, which makes the overload above throw
		// IllegalArgumentException.
		configure(
			MediaFormatSupport.getInteger(format, "ff-pixel-format", 0),
			MediaFormatSupport.getInteger(format, MediaFormat.KEY_WIDTH, 0),
			MediaFormatSupport.getInteger(format, MediaFormat.KEY_HEIGHT, 0),
			imageCount);
	}

	public Surface getInputSurface() {
		return inputSurface;
	}

	@Override
	public int start()
	{
		if (0 == width || 0 == height) {
			Log.fw(TAG, "Node(%d, %s): not configured", host.getID(), host.getName());
			return -1;
		}

		// The reader is built only on the first successful `start`, so later starts reuse it and
		// `getInputSurface` returns null until then.
		if (null == imageReader) {
			final int alignWidth = MathUtil.align2(width, 4);
			// four bytes per RGBA pixel, 4:2:0 planes stacked vertically
			int scanWidth = alignWidth / 4;

			// With an aligned width of 1280 and a height of 720, the reader is 320 x 1080.
			final int scanHeight = height * 3 / 2;

			// The reader format is the fixed value 1 whatever `imageFormat` was configured, and
			// `imageCount` bounds how many images may be acquired at once.
			imageReader = ImageReader.newInstance(scanWidth, scanHeight, 1, imageCount);

			final SurfaceToImage self = this;
			imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
				@Override
				public void onImageAvailable(android.media.ImageReader reader) {
					self.onImageAvailable(reader);
				}
			}, new Handler());

			inputSurface = imageReader.getSurface();
		}

		/* check port connection state */
		if (null == sinkPortLink || null == sourcePortLink) {
			Log.fw(TAG, "Node(%d, %s): port not connected", host.getID(), host.getName());
			return -1;
		}

		return 0;
	}

	@Override
	public int stop()
	{
		return 0;
	}

	@Override
	public void close() throws IOException
	{
		// After close the reader is null, so `readSample` returns null instead of touching a
		// closed reader.
		super.close();

		if (null != imageReader) {
			imageReader.close();
			imageReader = null;
		}
	}

	@Override
	public void setSinkPortLink(int index, ProducerPort link)
	{
		if (0 != index) {
			throw new IndexOutOfBoundsException();
		}

		// A link that is not a SimplePushPort fails here with ClassCastException.
		sinkPortLink = (SimplePushPort)link;
	}

	@Override
	public void setSourcePortLink(int index, ConsumerPort link)
	{
		if (0 != index) {
			throw new IndexOutOfBoundsException();
		}

		sourcePortLink = (SimplePullPort)link;
	}

	@Override
	protected synchronized void onSinkPortLinkEndOfStream(int index)
	{
		// End of stream is remembered so that `readSample` can forward it later if images are
		// still outstanding now.
		endOfStream = true;
		checkedSignalSourcePortEndOfStream_l();
	}

	/**
	 * Both callers are synchronized, so `counter` and `endOfStream` are read under this node's
	 * monitor.
	 */
	private void checkedSignalSourcePortEndOfStream_l() {
		if (endOfStream) {
			if (0 == counter) {
				host.notifySourcePortEndOfStream(0);
			}
			else {
				Log.fi(TAG, "Node(%d, %s): outstanding image count: %d", host.getID(), host.getName(), counter);
			}
		}
	}

	@Override
	public synchronized boolean onBeforeBeginRender() {
		// With the default `depth` of 1, a frame may be rendered only when no earlier frame is
		// still unread.
		if (counter < depth) {
			return true;
		}

		return false;
	}

	@Override
	public void onBeginRender() {
	}

	@Override
	public synchronized void onEndRender() {
		counter++;
	}

	private void onImageAvailable(ImageReader reader)
	{
		// The Image is not acquired here; the downstream link pulls it through `readSample`.
		sourcePortLink.onSampleAvailable(this);
	}

	@Override
	public Image readSample()
	{
		Image image;
		synchronized (this) {
			if (null == imageReader) {
				return null;
			}

			try {
				image = imageReader.acquireNextImage();
			}
			catch (final Throwable ex) {
				Log.fe(TAG, ex, "Node(%d, %s)", host.getID(), host.getName());
				return null;
			}
		}

		if (null != image) {
			synchronized (this) {
				/* decrease queued frame count */
				--counter;

				// For example, with `depth` 1 a read takes `counter` from 1 to 0, and upstream is
				// asked to render the next frame.
				if (counter < depth) {
					sinkPortLink.requestSample();
				}

				checkedSignalSourcePortEndOfStream_l();
			}
		}

		return image;
	}

	@Override
	public SurfaceImageConsumerPort getSinkPort(int index)
	{
		// Only port 0 exists; any other index yields null.
		if (0 == index) {
			return this;
		}

		return null;
	}

	@Override
	public TypedReaderPort getSourcePort(int index)
	{
		if (0 == index) {
			return this;
		}

		return null;
	}
}
