/*
 * Turns a TextureView's SurfaceTexture lifecycle callbacks into surface changes, with an optional
 * fixed buffer size overriding the view's size. The constructor registers this object as the
 * view's listener. A Surface is dispatched when the texture becomes available and, without a fixed
 * size, again when the view's size changes. A null surface is dispatched when the texture is
 * destroyed. The texture and the last dispatched size are kept so that later calls can re-dispatch
 * or skip.
 */
package com.taobao.taopai.graphics;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class TextureViewSurfaceHolder extends AbstractSurfaceHolder implements TextureView.SurfaceTextureListener
{
	private SurfaceTexture surfaceTexture;
	private int fixedWidth;
	private int fixedHeight;
	private int activeWidth;
	private int activeHeight;

	public TextureViewSurfaceHolder(TextureView textureView) {
		textureView.setSurfaceTextureListener(this);
	}

	@Override
	public void setFixedSize(int width, int height) {
		// Re-dispatches only when the size really changes and a texture already exists; a size set
		// before the texture is available is applied in onSurfaceTextureAvailable.
		if (this.fixedWidth != width || this.fixedHeight != height) {
			this.fixedWidth = width;
			this.fixedHeight = height;
			if (null != this.surfaceTexture) {
				doDispatchSurface(this.surfaceTexture, width, height);
			}
		}
	}

	private boolean hasFixedSize() {
		// Both sides must be positive, so for example (1280, 0) counts as no fixed size.
		return 0 < fixedWidth && 0 < fixedHeight;
	}

	private void doDispatchSurface(SurfaceTexture surfaceTexture, int width, int height) {
		// Recorded so onSurfaceTextureSizeChanged can skip dispatching when the view reports the
		// same size again.
		activeWidth = width;
		activeHeight = height;
		surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);
		dispatchSurfaceChange(new Surface(surfaceTexture), 0, width, height);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		this.surfaceTexture = surfaceTexture;

		// a fixed size takes precedence over the view's size
		if (hasFixedSize()) {
			width = fixedWidth;
			height = fixedHeight;
		}
		doDispatchSurface(surfaceTexture, width, height);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		// With a fixed size, view resizes only reapply the buffer size and never dispatch a new
		// surface.
		if (hasFixedSize()) {
			surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);
		}
		else if (width != activeWidth || height != activeHeight) {
			doDispatchSurface(this.surfaceTexture, width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// The current surface is read before null is dispatched and released afterwards.
		Surface surface = getSurface();
		dispatchSurfaceChange(null, 0, 0, 0);
		if (null != surface) {
			surface.release();
		}

		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Reapplied on every frame update while a fixed size is set.
		if (hasFixedSize()) {
			surface.setDefaultBufferSize(fixedWidth, fixedHeight);
		}
	}
}
