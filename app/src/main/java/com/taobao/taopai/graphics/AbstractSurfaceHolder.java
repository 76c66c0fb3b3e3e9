package com.taobao.taopai.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * A SurfaceHolder whose surface is handed in by the subclass through dispatchSurfaceChange, for
 * surfaces that come from a SurfaceTexture or a TextureView rather than a SurfaceView. The
 * registered callbacks hear of the surface as a SurfaceView's would: a new surface is created
 * and then changed, a replaced or cleared one is destroyed first.
 */
public abstract class AbstractSurfaceHolder implements SurfaceHolder
{
	private final ArrayList<Callback> callbacks = new ArrayList<>();

	private final Rect surfaceFrame = new Rect();

	private Surface surface;

	private boolean creating;

	/**
	 * A surface other than the current one destroys the current one (if any), then creates and
	 * sizes the new one (if not null); the same surface is only resized.
	 */
	protected void dispatchSurfaceChange(Surface surface, int format, int width, int height) {
		final Callback[] list = callbacks.toArray(new Callback[0]);
		if (this.surface != surface) {
			if (null != this.surface) {
				for (Callback callback : list) {
					callback.surfaceDestroyed(this);
				}
			}
			this.surface = surface;
			surfaceFrame.set(0, 0, width, height);
			if (null == surface) {
				return;
			}
			creating = true;
			for (Callback callback : list) {
				callback.surfaceCreated(this);
			}
			creating = false;
		} else {
			if (null == surface) {
				return;
			}
			surfaceFrame.set(0, 0, width, height);
		}
		for (Callback callback : list) {
			callback.surfaceChanged(this, format, width, height);
		}
	}

	@Override
	public void addCallback(Callback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	@Override
	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	@Override
	public boolean isCreating() {
		return creating;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Canvas lockCanvas() {
		return lockCanvas(null);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return null == surface ? null : surface.lockCanvas(dirty);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		if (null != surface) {
			surface.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public Rect getSurfaceFrame() {
		return surfaceFrame;
	}

	@Override
	public Surface getSurface() {
		return surface;
	}
}
