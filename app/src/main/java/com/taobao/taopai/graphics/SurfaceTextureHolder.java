/*
 * Hands an externally supplied SurfaceTexture to surface listeners by wrapping it in a new
 * Surface, or passing null when the texture is cleared, and always dispatches with zero sizes on
 * the main looper. It also stores an ImageDescription consumer for callers that ask for one
 * through HasImageDescriptionConsumer.
 */
package com.taobao.taopai.graphics;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.function.Consumer;

public class SurfaceTextureHolder extends AbstractSurfaceHolder implements HasImageDescriptionConsumer
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SurfaceTexture mSurfaceTexture;

	public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
		mSurfaceTexture = surfaceTexture;

		final Surface surface;
		if (null != surfaceTexture) {
			surface = new Surface(surfaceTexture);
		}
		else {
			surface = null;
		}

		// If ThreadCompat reports the main looper's thread as current, the change is dispatched at
		// once; otherwise it is posted and arrives after this method returns.
		if (ThreadCompat.isCurrentThread(this.handler)) {
			dispatchSurfaceChange(surface, 0, 0, 0);
		}
		else {
			this.handler.post(() -> {
				dispatchSurfaceChange(surface, 0, 0, 0);
			});
		}
	}

	public SurfaceTexture getSurfaceTexture() {
		return mSurfaceTexture;
	}

	/**
	 * Only stored and returned here; nothing in this class calls it.
	 */
	private Consumer<ImageDescription> imageDescriptorConsumer;

	public void setImageDescriptorConsumer(Consumer<ImageDescription> consumer) {
		imageDescriptorConsumer = consumer;
	}

    @Override
    public Consumer<ImageDescription> getImageDescriptorConsumer() {
        return imageDescriptorConsumer;
    }
}
