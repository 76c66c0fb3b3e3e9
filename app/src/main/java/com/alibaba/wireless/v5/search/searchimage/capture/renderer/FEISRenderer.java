package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererRotation;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.alibaba.wireless.search.v5search.searchimage.capture.JNIBridge;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISCamera;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISCameraParameter;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISPreviewCallback;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.utils.TextureRotationUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * This class is the renderer for FEIS engine. It hosts a GPU filter that do the
 *         image processing on GPU, and accepts rotation parameters, to interact
 *         with UI system correctly.
 *         
 */
public class FEISRenderer implements GLSurfaceView.Renderer, FEISPreviewCallback {
	private static final String TAG = "FEISRenderer";

	// Vertex triangle of the full screen
	public static final float CUBE[] = { 
		-1.0f, -1.0f,
		1.0f, -1.0f, 
		-1.0f, 1.0f, 
		1.0f, 1.0f, };

	// Buffer holding the vertex coordinates of the full screen quad
	private final FloatBuffer mCubeBuffer;

	// Current GPU filter
	private FEISYUVFilter mFilter;

	// Buffer holding the texture coordinates and widths
	private final FloatBuffer mTextureBuffer;
	/**
	 * Written on the GL thread and read by snapshot threads.
	 */
	private volatile int mInputPictureWidth;
	private volatile int mInputPictureHeight;

	// Output window size
	private int mOutputTargetWidth;
	private int mOutputTargetHeight;

	// Indicate renderer has been initialized
	private boolean mInitialized;

	// Rotation of the renderer
	private FEISRendererRotation mRotation;
	private boolean mFlipHorizontally;
	private boolean mFlipVertically;

	// Intermediate YUV buffers
	
	/**
	 * Callback buffer handed to the camera
	 */
	private byte[] mYUVBuffer;
	
	/**
	 * Copy of the latest preview frame, guarded by mYUVBufferLock
	 */
	private byte[] mYUVBuffer1;
	
	/**
	 * Jobs run on the GL thread before drawing a frame
	 */
	private final Queue<Runnable> mRenderQueue;
	
	/**
	 * Jobs run on the GL thread after drawing a frame
	 */
	private final Queue<Runnable> mPostRenderQueue;

	// OpenGL texture holding the camera image
	private SurfaceTexture mSurfaceTexture;

	// GL texture name backing mSurfaceTexture
	private int mSurfaceTextureId;

	// Lock to manage the raw YUV buffer
	
	private Lock mYUVBufferLock;

	// Indicator the camera has been switched
	private boolean mSwitchingCamera;

	/**
	 * @param filter the filter to perform image processing job
	 * 
	 */
	public FEISRenderer(final FEISYUVFilter filter) {
		mFilter = filter;
		mSurfaceTexture = null;
		mRenderQueue = new LinkedList<Runnable>();
		mPostRenderQueue = new LinkedList<Runnable>();
		// Direct, native-order storage with 4 bytes per float, as GL vertex arrays need.
		mCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mCubeBuffer.put(CUBE).position(0);
		// Allocated for 8 floats here and filled by adjustDisplayScaling.
		mTextureBuffer = ByteBuffer
				.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mSwitchingCamera = false;
		// Queues a job, so the queues must already exist.
		setCameraRotation(FEISRendererRotation.NORMAL, false, false);
		mYUVBufferLock = new ReentrantLock();
		mInitialized = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, final FEISCamera camera) {
		final FEISCameraParameter.FEISSize previewSize = camera.getParameters().getPreviewSize();
		// drop the frame if there is already another frame awaiting for
		// processing
		if (mRenderQueue.isEmpty()) {
			addRenderJob(new Runnable() {
				
				@Override
				public void run() {
					// copy over the data to another intermediate byte buffer
					if (mYUVBufferLock.tryLock()) {
						try {
							// Reached only when tryLock succeeds. While a snapshot thread holds
							// the lock this frame is not copied, so the GL thread never waits on
							// JPEG compression. The array is reallocated only when the frame
							// length changes; a 640x480 NV21 frame is 460800 bytes.
							if (mYUVBuffer1 == null || mYUVBuffer1.length != data.length) {
								mYUVBuffer1 = new byte[data.length];
							}
							System.arraycopy(
									data, 0, mYUVBuffer1, 0,
									mYUVBuffer1.length);
						} finally {
							mYUVBufferLock.unlock();
						}
					}
					// inform the camera about the release of the buffer
					// to make it available for the next callback
					camera.addCallbackBuffer(data);
					// update texture/port scaling
					if (mInputPictureWidth != previewSize.width || mInputPictureHeight != previewSize.height) {
						// A change of width or height triggers a rescale. Rescaling with level 0
						// also drops any zoom applied to the texture coordinates.
						mInputPictureWidth = previewSize.width;
						mInputPictureHeight = previewSize.height;
						adjustDisplayScaling(0.0f);
					}
				}
			});
		} else {
			// A job is already queued, so this frame is dropped. The buffer still goes straight
			// back to the camera; only one callback buffer is primed, so holding it would stop
			// further callbacks.
			camera.addCallbackBuffer(data);
		}
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		// Define the background color
		GLES20.glDisable(GL10.GL_DITHER);
		GLES20.glClearColor(0, 0, 0, 0);
		// Face culling and Depth test are appropriate for 3D rendering and
		// semi-transparency
		GLES20.glEnable(GL10.GL_CULL_FACE);
		GLES20.glDisable(GL10.GL_DEPTH_TEST);
		// Initialize the filter
		mFilter.init();
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(mFilter.getProgram());
		mOutputTargetWidth = width;
		mOutputTargetHeight = height;
		mFilter.onOutputSizeChanged(width, height);
		adjustDisplayScaling(0.0f);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		try {
			// Run the pending jobs
			runAll(mRenderQueue);
			
			// Perform YUV related transformation
			
			mFilter.onDraw(mYUVBuffer1, mCubeBuffer, mTextureBuffer);
			
			// Run the post render jobs
			runAll(mPostRenderQueue);
		} catch (Throwable ex) {
			Log.e(TAG, "render job or draw failed", ex);
		}
	}

	/**
	 * Run all pending jobs
	 * 
	 * @param queue
	 */
	private void runAll(final Queue<Runnable> queue) {
		synchronized (queue) {
			while (!queue.isEmpty()) {
				// Jobs run while the queue's monitor is held, so other threads adding jobs block
				// until the queue is drained. A job that adds to the same queue from this thread
				// is run in the same pass.
				queue.poll().run();
			}
		}
	}

	/**
	 * Add a pending job to render queue
	 * 
	 * @param runnable
	 */
	protected void addRenderJob(final Runnable runnable) {
		synchronized (mRenderQueue) {
			mRenderQueue.add(runnable);
		}
	}

	/**
	 * Add a post-render job
	 * 
	 * @param runnable
	 */
	protected void addPostRenderJob(final Runnable runnable) {
		synchronized (mPostRenderQueue) {
			mPostRenderQueue.add(runnable);
		}
	}

	/**
	 * Change the filter
	 * 
	 * @param filter
	 */
	public void setFilter(final FEISYUVFilter filter) {
		addRenderJob(new Runnable() {
			public void run() {
				if (filter != null) {
					final FEISYUVFilter oldFilter = mFilter;
					mFilter = filter;
					if (oldFilter != null) {
						// Frame size, camera facing and zoom carry over to the new filter. The old
						// filter is destroyed before the new one is initialised on this GL thread.
						mFilter.setFrameSize(oldFilter.getFrameWidth(), oldFilter.getFrameHeight());
						mFilter.mIsFrontCamera = oldFilter.mIsFrontCamera;
						mFilter.mZoomLevel = oldFilter.mZoomLevel;
						mFilter.mZoomFactor = oldFilter.mZoomFactor;
						oldFilter.destroy();
					}
					mFilter.init();
					GLES20.glUseProgram(mFilter.getProgram());
					mFilter.onOutputSizeChanged(mOutputTargetWidth, mOutputTargetHeight);
				}
			}
		});
	}

	/**
	 * Prepare the renderer for a session
	 * 
	 * @param camera
	 */
	public void setupCamera(final FEISCamera camera) {
		addRenderJob(new Runnable() {
			public void run() {
				if (mSurfaceTexture == null) {
					// The texture is created once and reused by later setupCamera calls.
					int[] texIds = new int[1];
					GLES20.glGenTextures(1, texIds, 0);
					mSurfaceTextureId = texIds[0];
					mSurfaceTexture = new SurfaceTexture(texIds[0]);
				}
				mFilter.setIsFrontCamera(camera.isFrontCamera());
				mFilter.zoomin(0.0f, 0.0f);
				try {
					// setupBuffers must run before addCallbackBuffer so mYUVBuffer matches the
					// current preview size.
					setFrameSize(camera);
					setupBuffers(camera);
					camera.setPreviewTexture(mSurfaceTexture);
					camera.setPreviewCallback(FEISRenderer.this);
					// prime the callback buffer
					camera.addCallbackBuffer(mYUVBuffer);
					camera.startPreview();
				} catch (Exception ex) {
					Log.e(TAG, "failed to start camera preview", ex);
				}
			}
		});
	}

	/**
	 * Setup the Java YUV byte buffers
	 * 
	 * @param camera
	 */
	private void setupBuffers(final FEISCamera camera) {
		FEISCameraParameter.FEISSize previewSize = camera.getParameters().getPreviewSize();
		final int size = previewSize.width * previewSize.height;
		// We use default YCbCr_420_SP_ mode throughout the lifecycle
		final int bufferLength = size * 3 / 2;
		mYUVBuffer = new byte[bufferLength];
	}

	/**
	 * Set the frame size based on prevew size
	 * 
	 * @param camera
	 */
	private void setFrameSize(final FEISCamera camera) {
		FEISCameraParameter param = camera.getParameters();
		if (param != null) {
			mFilter.setFrameSize(param.getPreviewSize().width, param.getPreviewSize().height);
		}
	}

	/**
	 * Set the camera rotation and mirroring from original preview frame
	 * 
	 * @param rotation
	 * @param flipHorizontal
	 * @param flipVertical
	 */
	public void setCameraRotation(final FEISRendererRotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		// The fields change at once on the caller thread, and rotateSnapshot reads them directly.
		// The texture coordinates are recomputed later on the GL thread.
		mRotation = rotation;
		mFlipHorizontally = flipHorizontal;
		mFlipVertically = flipVertical;
		addRenderJob(new Runnable() {
			public void run() {
				adjustDisplayScaling(0.0f);
			}
		});
	}

	void setSwitchingCamera(final boolean flag) {
		mSwitchingCamera = flag;
	}

	/**
	 * Take the current preview frame as snapshot
	 * 
	 * @param listener the listener to accept the picture taking event
	 * @param quality JPEG compression quality
	 * @param subset the region of interest rectangle of the original picture
	 * @param calculateDarkIndex a flag indicating whether the dark index of the
	 *            input picture is needed
	 * 
	 */
	public void takeSnapshot(final FEISTakePictureListener listener, final int quality, final Rect subset, final boolean calculateDarkIndex) {
		// This check runs on the caller thread and is repeated under the lock, because
		// clearBuffers may null the buffer in between.
		if(mInputPictureHeight == 0 || mInputPictureWidth == 0 || mYUVBuffer1 == null) {
			listener.onPictureTake(null, false);
			return;
		}
		final Thread compression = new Thread(new Runnable() {

			@Override
			public void run() {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Clamps quality to 0..100, the range compressToJpeg accepts.
				int newQuality = quality > 100 ? 100 : quality;
				newQuality = newQuality < 0 ? 0 : newQuality;
				boolean darkLight = calculateDarkIndex;
				mYUVBufferLock.lock();
				try {
					if(mInputPictureHeight == 0 || mInputPictureWidth == 0 || mYUVBuffer1 == null) {
						listener.onPictureTake(null, false);
						return;
					}
					if (calculateDarkIndex) {
						
						// The first width*height bytes of NV21 are the luma plane, and only that
						// plane is passed. Example: 640x480 copies 307200 bytes.
						byte[] buffer = new byte[mInputPictureHeight * mInputPictureWidth];
						System.arraycopy(mYUVBuffer1, 0, buffer, 0, mInputPictureHeight * mInputPictureWidth);
						float darkIndex = JNIBridge.calculateDarkIndex(buffer,
								 mInputPictureWidth, mInputPictureHeight);
						// Counts as dark only when the index is in (0, 0.05]. An index of zero is
						// not dark.
						if ((darkIndex > 0) && (darkIndex <= 0.05f)) {
							darkLight = true;
						} else {
							darkLight = false;
						}
					}

					// Compression reads the shared buffer directly, so the lock is held until it
					// finishes.
					YuvImage yuvImage = new YuvImage(mYUVBuffer1,
							 ImageFormat.NV21,
							 mInputPictureWidth,
							 mInputPictureHeight, null);
					yuvImage.compressToJpeg(new Rect(0, 0,
								 mInputPictureWidth,
								 mInputPictureHeight), newQuality, out);
				} finally {
					mYUVBufferLock.unlock();
				}
				byte[] imageBytes = out.toByteArray();
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory.decodeByteArray(imageBytes, 0,
							imageBytes.length);
				} catch (OutOfMemoryError e) {
					// Out of memory
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// Retry at half width and height, a quarter of the pixels. If that also runs
					// out of memory, bmp stays null and the listener gets null.
					opt.inSampleSize = 2;
					try {
						bmp = BitmapFactory.decodeByteArray(imageBytes, 0,
								imageBytes.length, opt);
					} catch (OutOfMemoryError er) {
					}
				}
				// Rotate the bitmap
				Bitmap rotated = rotateSnapshot(bmp);
				// The failure path reports false for darkness even when an index was computed.
				if (rotated == null) {
					listener.onPictureTake(rotated, false);
					return;
				}
				final int imageWidth = rotated.getWidth();
				final int imageHeight = rotated.getHeight();
				// Create a subset of the original picture
				Rect newSubset = subset;
				if (newSubset == null) {
					newSubset = new Rect();
					newSubset.left = 0;
					newSubset.right = 0;
					newSubset.bottom = imageHeight;
					newSubset.right = imageWidth;
				} else {
					// Clamping edits the caller's Rect in place.
					if (newSubset.left < 0) {
						newSubset.left = 0;
					}
					if (newSubset.top < 0) {
						newSubset.top = 0;
					}
					if (newSubset.right > imageWidth) {
						newSubset.right = imageWidth;
					}
					if (newSubset.bottom > imageHeight) {
						newSubset.bottom = imageHeight;
					}
				}
				Bitmap cropped = Bitmap.createBitmap(rotated,
						newSubset.left, newSubset.top,
						newSubset.width(), newSubset.height());
				// createBitmap can return the source itself when the region covers it entirely, so
				// it is recycled only when it differs.
				if (cropped != rotated) {
					rotated.recycle();
				}
				listener.onPictureTake(cropped, darkLight);
				return;
			}

		});
		compression.start();
	}

	public void takeRawSnapshot(final FEISTakeRawPictureListener listener) {
		if(mInputPictureHeight == 0 || mInputPictureWidth== 0 || mYUVBuffer1 == null) {
			listener.onRawPictureTake(null, 0, 0, 0);
			return;
		}
		Thread generation = new Thread(new Runnable() {

			@Override
			public void run() {
				if(mInputPictureHeight == 0 || mInputPictureWidth== 0 || mYUVBuffer1 == null) {
					listener.onRawPictureTake(null, 0, 0, 0);
					return;
				}
				// Copy over the image
				byte[] yuvBuffer = null;
				mYUVBufferLock.lock();
				try {
					// Copied under the lock so the listener owns an array that later frames will
					// not overwrite.
					if (mYUVBuffer1 != null) {
						yuvBuffer = new byte[mYUVBuffer1.length];
						System.arraycopy(mYUVBuffer1, 0, yuvBuffer, 0, mYUVBuffer1.length);
					}
				} finally {
					mYUVBufferLock.unlock();
				}
				if (yuvBuffer == null) {
					listener.onRawPictureTake(null, 0, 0, 0);
					return;
				}
				listener.onRawPictureTake(yuvBuffer, ImageFormat.NV21, mInputPictureWidth, mInputPictureHeight);
			}
			
		});
		generation.start();
	}

	/**
	 * Apply camera rotation/mirroring configuration to the captured snapshot
	 * 
	 * @param bitmap the input bitmap
	 * @return the transformed bitmap
	 * 
	 */
	private Bitmap rotateSnapshot(final Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix m = new Matrix();
		if (mFlipHorizontally) {
			// Flips are applied first, then the rotation about the bitmap centre.
			m.postScale(-1, 1); // horizontal flip
		}
		if (mFlipVertically) {
			m.postScale(1, -1); // vertical flip
		}
		m.postRotate(mRotation.asInt(), bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		Bitmap rotated;
		try {
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			// Release the old picture
			if (rotated != bitmap) {
				bitmap.recycle();
			}
		} catch (Throwable ex) {
			// On any failure the unrotated bitmap is returned.
			rotated = bitmap;
		}
		return rotated;
	}

	/**
	 * Adjust the mapping from input picture to output display based on actual
	 * configuration
	 * @param zoomLevel 
	 */
	private void adjustDisplayScaling(float zoomLevel) {
		// While a switch is pending, this call only clears the flag and zeroes the input width.
		// The next preview frame then differs in width and triggers a full rescale, and snapshots
		// return null until then.
		if (mSwitchingCamera) {
			// Drop the frame if the camera has been switched
			mSwitchingCamera = false;
			mInputPictureWidth = 0;
		} else {
			// Maps from Input (Picture) -> Output (Texture) -> Target (Display)
			float outputWidth = mOutputTargetWidth;
			float outputHeight = mOutputTargetHeight;
			if (mRotation == FEISRendererRotation.ROTATION_270 || mRotation == FEISRendererRotation.ROTATION_90) {
				outputWidth = mOutputTargetHeight;
				outputHeight = mOutputTargetWidth;
			}

			// Obtain a scale factor that would map the smaller one of the
			// input width/height to output width/height
			float ratio1 = outputWidth / mInputPictureWidth;
			float ratio2 = outputHeight / mInputPictureHeight;
			// Aspect fill, where the larger ratio makes the input cover the output. Example:
			// output 1920x1080 after the swap, input 640x480. The ratios are 3 and 2.25, so the
			// input scales to 1920x1440. ratioHeight is then 1.333 and distVertical is 0.125, so
			// the vertical texture range shrinks from 0..1 to 0.125..0.875.
			float ratioMax = Math.max(ratio1, ratio2);

			// Stretch the input dimension to map output dimension
			int newInputWidth = Math.round(mInputPictureWidth * ratioMax);
			int newInputHeight = Math.round(mInputPictureHeight * ratioMax);
			float ratioWidth = newInputWidth / outputWidth;
			float ratioHeight = newInputHeight / outputHeight;

			float[] finalTextureCoordinates = TextureRotationUtils.getRotation(mRotation, mFlipHorizontally, mFlipVertically);
			// Assume uniform scale. Find the displacement after scaling
			float distHorizontal = (1 - 1 / ratioWidth) / 2;
			float distVertical = (1 - 1 / ratioHeight) / 2;
			finalTextureCoordinates = new float[] {
					addDistance(finalTextureCoordinates[0], distHorizontal),
					addDistance(finalTextureCoordinates[1], distVertical),
					addDistance(finalTextureCoordinates[2], distHorizontal),
					addDistance(finalTextureCoordinates[3], distVertical),
					addDistance(finalTextureCoordinates[4], distHorizontal),
					addDistance(finalTextureCoordinates[5], distVertical),
					addDistance(finalTextureCoordinates[6], distHorizontal),
					addDistance(finalTextureCoordinates[7], distVertical), };
			if (zoomLevel > 0.0) {
				finalTextureCoordinates = doZoomin(finalTextureCoordinates, zoomLevel);
			}			
			mTextureBuffer.clear();
			mTextureBuffer.put(finalTextureCoordinates).position(0);
		}
	}

	/**
	 * Expects coordinates in 0..1. Values above 0.5 move down and values below move up, both
	 * toward the centre. A coordinate of exactly 0.5 stays put.
	 */
	private static float addDistance(float coordiate, float distance) {
		// Shrink the input area to fit the output area
		// Move to left and top half
		if (coordiate > 0.5f) {
			coordiate -= distance;
		// Move to right and bottom half
		} else if (coordiate < 0.5f) {
			coordiate += distance;
		}
		return coordiate;
	}
	
	/**
	 * Move the texture coordinates towards the center by the zoom level
	 * times 1/3.6 of the current region, and pass the zoom to the filter.
	 * @param finalTextureCoordinates the texture coordinates to zoom
	 * @param level the zoom level
	 * @return the zoomed texture coordinates
	 */
	private float[] doZoomin(float[] finalTextureCoordinates, float level) {
		// The spans 0-2 and 2-4 cover both edges of the quad, whichever axis the rotation put them
		// on. For a span of 1 the region is 1/3.6, about 0.278. Level 1 moves each edge in by that
		// much, leaving a span of about 0.444.
		float horizontalDist = getMaxHorizontalDistance(finalTextureCoordinates);
		float verticalDist = getMaxVerticalDistance(finalTextureCoordinates);
		float horizontalRegion = horizontalDist / 3.6f;
		float verticalRegion = verticalDist / 3.6f;
		float zoomin = level * horizontalRegion;
		float zoomout = level * verticalRegion;
		finalTextureCoordinates = new float[] {
					addDistance(finalTextureCoordinates[0], zoomin),
					addDistance(finalTextureCoordinates[1], zoomout),
					addDistance(finalTextureCoordinates[2], zoomin),
					addDistance(finalTextureCoordinates[3], zoomout),
					addDistance(finalTextureCoordinates[4], zoomin),
					addDistance(finalTextureCoordinates[5], zoomout),
					addDistance(finalTextureCoordinates[6], zoomin),
					addDistance(finalTextureCoordinates[7], zoomout)};
		// The filter receives the same level and divisor used for the coordinates.
		mFilter.zoomin(level, 3.6f);
		return finalTextureCoordinates;
	}
	
	private static float getMaxHorizontalDistance(float[] coordinates) {
		return Math.max(
				Math.abs(coordinates[0] - coordinates[2]),
				Math.abs(coordinates[2] - coordinates[4]));
	}
	
	private static float getMaxVerticalDistance(float[] coordinates) {
		return Math.max(
				Math.abs(coordinates[1] - coordinates[3]),
				Math.abs(coordinates[3] - coordinates[5]));
	}
	
	public void destroy() {
		// Pending jobs are discarded on the caller thread before the buffer and texture release is
		// queued.
		synchronized (mRenderQueue) {
			mRenderQueue.clear();
		}
		synchronized (mPostRenderQueue) {
			mPostRenderQueue.clear();
		}
		addRenderJob(new Runnable() {
			
			@Override
			public void run() {
				mInitialized = false;
				clearBuffers();
				if (mSurfaceTexture != null) {
					mSurfaceTexture.release();
					mSurfaceTexture = null;
					GLES20.glDeleteTextures(1, new int[] { mSurfaceTextureId }, 0);
				}
			}
		});
	}
	
	public void clearBuffers() {
		mYUVBufferLock.lock();
		try {
			mYUVBuffer1 = null;
			mYUVBuffer = null;
		} finally {
			mYUVBufferLock.unlock();
		}
	}
	
	public void pause(final FEISCamera camera) {
		addRenderJob(new Runnable() {
			
			@Override
			public void run() {
				// The callback is removed before preview stops.
				camera.setPreviewCallback(null);
				camera.stopPreview();
			}
		});
	}
	
	public void resume(final FEISCamera camera) {
		addRenderJob(new Runnable() {
			
			@Override
			public void run() {
				if (camera != null) {
					setFrameSize(camera);
					camera.setPreviewTexture(mSurfaceTexture);
					camera.setPreviewCallback(FEISRenderer.this);
					camera.startPreview();
				}
			}
		});
	}
	
	public void zoomin(final float level) {
		addRenderJob(new Runnable() {
			
			@Override
			public void run() {
				adjustDisplayScaling(level);
			}
		});
	}

	/**
	 * Release camera related resources
	 * 
	 * @param camera
	 */
	void tearDownCamera(final FEISCamera camera) {
		addRenderJob(new Runnable() {
			@Override
			public void run() {
				if (camera != null) {
					camera.stopPreview();
				}
				if (camera != null) {
					camera.release();
				}
			}
		});	
	}
}
