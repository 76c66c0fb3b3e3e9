/*
 * Drives a camera preview onto a GLSurfaceView through an OpenGL ES 2.0 renderer that draws each
 * camera frame with a swappable YUV filter. setGLSurfaceView must run before onResume, because
 * onResume and setupCamera use the view without a null check. Opening and switching the camera run
 * on a background thread held in mOpenThread, which then hands the camera and its rotation to the
 * renderer. onPause stops and releases the camera, and onDestroy drops every reference. The
 * snapshot, flash and zoom calls pass through to the renderer or camera, or do nothing when those
 * are gone.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererRotation;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCamera;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraException;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraImpl;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraRotationInfo;

/**
 * The volatile fields are read and written both by the caller's thread and by the open or toggle
 * threads.
 */
public class FEISRenderEngine {
	private GLSurfaceView mGLSurfaceView;
	private FEISYUVFilter mFilter;
	private volatile FEISRenderer mRenderer;
	private volatile FEISCamera mCamera;
	private Context mContext;
	private volatile boolean mIsFrontCamera;
	private volatile boolean mOpenFrontByDefault;
	private float mCurrentZoomLevel;

	public FEISRenderEngine(Context context) {
		mContext = context;
		mFilter = new FEISYUVFilter();
		mRenderer = new FEISRenderer(mFilter);
		mIsFrontCamera = false;
		mOpenFrontByDefault = false;
		mCamera = new FEISCameraImpl();
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		// Set up a GL surface view

		mGLSurfaceView = view;

		// Configure GLES for OpenGLES 2.0
		// This line is required before set GLSurfaceView's renderer
		mGLSurfaceView.setEGLContextClientVersion(2);

		// Keeping the EGL context across onPause lets the renderer's GL objects survive a pause
		// when the device allows it.
		mGLSurfaceView.setPreserveEGLContextOnPause(true);

		// Configure the pixel format
		// RGBA8888
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		// The surface format matches the 8-bit RGBA config chosen above.
		mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

		// Associate with a renderer
		mGLSurfaceView.setRenderer(mRenderer);
		// Frames are drawn only on request until setupCamera switches to continuous rendering once
		// the camera is starting.
		mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// Explicitly call requestRender() to do rendering once
		mGLSurfaceView.requestRender();

	}

	/**
	 * Points at the thread currently opening or switching the camera. A thread clears it only
	 * while it still points at itself, so a newer thread's reference is never wiped.
	 */
	volatile private Thread mOpenThread;

	public void openFrontByDefault() {
		mOpenFrontByDefault = true;
	}

	private void setupCamera() {
		mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		// Only start a new open() request when no other one that was not interrupted is still running
		final Thread previousThread = mOpenThread;
		// A new open starts when there is no earlier thread, it has finished, or tearDownCamera
		// has interrupted it. A running open that was not interrupted is reused.
		if (previousThread == null || !previousThread.isAlive() || previousThread.isInterrupted()) {
			mOpenThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// An interrupted earlier open is waited out, so two threads never work on the
					// camera at once.
					boolean interrupted = false;
					// join is retried until the earlier thread dies. An interrupt of this thread
					// only sets the flag, and the thread then quits without touching the camera.
					while (previousThread != null && previousThread.isAlive()) {
						try {
							previousThread.join();
						} catch (InterruptedException e) {
							interrupted = true;
						}
					}
					if (interrupted) {
						return;
					}
					if (mCamera == null) {
						mCamera = new FEISCameraImpl();
					}
					try {
						mCamera.open(mOpenFrontByDefault);
					} catch (FEISCameraException e) {
						// On a failed open, mCamera is kept and the reference is cleared, so the
						// next onResume can try again.
						if (mOpenThread == Thread.currentThread()) {
							mOpenThread = null;
						}
						return;
					}
					// User could leave preview in the middle of long process of
					// open(), do not continue in this case
					if (Thread.currentThread().isInterrupted()) {
						if (mCamera != null) {
							mCamera.release();
							mCamera = null;
						}
						if (mOpenThread == Thread.currentThread()) {
							mOpenThread = null;
						}
					} else {
						if (mCamera != null && mRenderer != null) {
							// Rotation and flip are set on the renderer before the camera is
							// attached, so the first frames are drawn with the right orientation.
							FEISCameraRotationInfo info = mCamera.getRotationInfo(mContext);

							// mRenderer is read once into a local because onDestroy() may null it
							// from another thread.
							FEISRenderer renderer = mRenderer;
							if (renderer != null) {
								renderer.setCameraRotation(FEISRendererRotation.fromInt(info.orientation),
										info.flipHorizontally, info.flipVertically);
								renderer.setupCamera(mCamera);
							}
							// The facing follows the flag used for open, so openFrontByDefault
							// must be called before onResume to take effect.
							mIsFrontCamera = mOpenFrontByDefault;
						}
						if (mOpenThread == Thread.currentThread()) {
							mOpenThread = null;
						}
					}

				}
			});
			mOpenThread.start();
		}
	}

	private void tearDownCamera() {
		try {
			// Interrupting makes a running open release the camera itself when open returns.
			if (mOpenThread != null && mOpenThread.isAlive()) {
				mOpenThread.interrupt();
			}

			if (mCamera != null) {
				mCamera.stopPreview();
			}
			if (mCamera != null) {
				mCamera.release();
			}
			// If mRenderer is null after onDestroy, this throws, and the catch below absorbs it.
			mRenderer.clearBuffers();
		} catch (Throwable e) {
		}
	}

	public void toggleCamera() {
		if (mCamera == null || !mCamera.canToggleCamera()) {
			return;
		}

		// Like setupCamera(), a switch is not started while another open or switch is running.
		if (mOpenThread != null && mOpenThread.isAlive()) {
			return;
		}
		mOpenThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// onDestroy() may null mCamera before this thread runs.
				FEISCamera camera = mCamera;
				if (camera == null) {
					return;
				}
				try {
					camera.toggleCamera();
				} catch (FEISCameraException e1) {
					e1.printStackTrace();
					if (mOpenThread == Thread.currentThread()) {
						mOpenThread = null;
					}
					return;
				}

				// User could leave preview in the middle of long process of
				// toggle(), do not continue in this case
				if (Thread.currentThread().isInterrupted()) {
					if (mCamera != null) {
						mCamera.release();
						mCamera = null;
					}
					if (mOpenThread == Thread.currentThread()) {
						mOpenThread = null;
					}
				} else {
					if (mCamera != null && mRenderer != null) {
						FEISCameraRotationInfo info = mCamera.getRotationInfo(mContext);

						FEISRenderer renderer = mRenderer;
						if (renderer != null) {
							// The renderer is told a switch is under way before the new camera is
							// attached.
							renderer.setSwitchingCamera(true);
							renderer.setCameraRotation(FEISRendererRotation.fromInt(info.orientation),
									info.flipHorizontally, info.flipVertically);
							renderer.setupCamera(mCamera);
						}
						// The facing is flipped only after a switch that succeeded and was not
						// interrupted.
						mIsFrontCamera = !mIsFrontCamera;
					}
					if (mOpenThread == Thread.currentThread()) {
						mOpenThread = null;
					}
				}
			}
		});
		mOpenThread.start();
	}

	public boolean isUsingFrontCamera() {
		if (mCamera == null) {
			return false;
		}
		return mIsFrontCamera;
	}

	public boolean canToggleCamera() {
		if (mCamera == null) {
			return false;
		}
		return mCamera.canToggleCamera();
	}

	public void onResume() {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
		}
		setupCamera();
	}

	public void onPause() {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onPause();
		}
		tearDownCamera();
	}

	/**
	 * Clearing mOpenThread here means an interrupted thread never clears it itself. Setting
	 * mCamera to null makes the threads' later null checks skip the released camera.
	 */
	public void onDestroy() {
		if (mOpenThread != null && mOpenThread.isAlive()) {
			mOpenThread.interrupt();
			mOpenThread = null;
		}
		if (mCamera != null) {
			mCamera.release();
		}
		if (mRenderer != null) {
			mRenderer.destroy();
		}
		mCamera = null;
		mContext = null;
		mGLSurfaceView = null;
		mRenderer = null;
		mFilter = null;
	}

	/**
	 * Takes a snapshot through the renderer; reports a failed picture when the
	 * renderer is already gone.
	 */
	public void takeSnapshot(final FEISTakePictureListener listener, int apt, Rect size, boolean calDarkIndex) {

		if (listener != null) {
			if (mRenderer == null) {
				listener.onPictureTake(null, false);
			} else {
				mRenderer.takeSnapshot(listener, apt, size, calDarkIndex);
			}
		}
	}

	public void takeRawSnapshot(FEISTakeRawPictureListener callback) {
		if (callback == null) {
			return;
		}
		if (mRenderer == null) {
			// Like takeSnapshot, the callback still fires without a renderer, but with no image.
			callback.onRawPictureTake(null, -1, 0, 0);
		} else {
			mRenderer.takeRawSnapshot(callback);
		}
	}

	/**
	 * A new filter is made only when the kind changes, so repeated calls with the same value keep
	 * the current filter.
	 */
	public void enableFastCorner(boolean on) {
		if (on) {
			if (!(mFilter instanceof FEISStarsFilter)) {
				mFilter = new FEISStarsFilter(mContext);
				mRenderer.setFilter(mFilter);
			}
		} else if (!(mFilter instanceof FEISYUVFilter) || mFilter instanceof FEISStarsFilter) {

			mFilter = new FEISYUVFilter();
			mRenderer.setFilter(mFilter);
		}
	}

	/**
	 * The view goes back to drawing on request, and the renderer pauses with the camera. Both
	 * steps need the engine not yet destroyed.
	 */
	public void pauseRendering() {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		if (mRenderer != null && mCamera != null) {
			mRenderer.pause(mCamera);
		}
	}

	/**
	 * This reverses pauseRendering.
	 */
	public void resumeRendering() {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		if (mRenderer != null && mCamera != null) {
			mRenderer.resume(mCamera);
		}
	}

	public void toggleFlashLight(boolean open) {
		if (mCamera != null) {
			mCamera.toggleFlashLight(open);
		}
	}

	public boolean isFlashLightOn() {
		if (mCamera == null) {
			return false;
		}
		return mCamera.isFlashLightOn();
	}

	/**
	 * The scale is clamped to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0. The renderer
	 * is called only when the value changes. mCurrentZoomLevel starts at 0, so a first zoomin(0)
	 * does nothing.
	 */
	public void zoomin(float scale) {
		if (mCamera == null || mRenderer == null) {
			return;
		}
		if (scale > 1) {
			scale = 1;
		} else if (scale < 0) {
			scale = 0;
		}
		if (mCurrentZoomLevel != scale) {
			mRenderer.zoomin(scale);
			mCurrentZoomLevel = scale;
		}
	}
}
