/*
 * Draws live camera preview frames through a YUV filter on a GLSurfaceView, and takes still or raw
 * snapshots from the latest frame. Camera frames arrive in onPreviewFrame and are copied into a
 * shared NV21 buffer by a job queued for the GL thread. On that thread, onDrawFrame runs the
 * queued jobs, has the filter draw the buffer, then runs post-draw jobs. Camera setup, pause,
 * resume, filter swaps, zoom and teardown are all queued the same way, so their GL and camera
 * calls happen on the render thread in call order. Snapshot methods run on their own threads and
 * share the frame buffer with the copy job through a lock, while texture coordinates are
 * recomputed whenever input size, output size, rotation or zoom changes so the frame fills the
 * view without stretching.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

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
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCamera;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraParameter;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISPreviewCallback;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererRotation;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.utils.TextureRotationUtils;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FEISRenderer implements GLSurfaceView.Renderer, FEISPreviewCallback {

	/**
	 * Full-view quad as four x,y vertices; their order pairs with the four texture coordinate
	 * pairs written into mTextureBuffer, and it is copied once into mCubeBuffer.
	 */
	public final static float CUBE[] = {
	    -1.0f, -1.0f,
	    1.0f, -1.0f,
	    -1.0f, 1.0f,
	    1.0f, 1.0f,
	};

	private final FloatBuffer mCubeBuffer;
	/**
	 * Eight floats of texture coordinates, rewritten by adjustDisplayScaling on each size,
	 * rotation or zoom change and handed to the filter on every draw.
	 */
	private final FloatBuffer mTextureBuffer;

	private FEISYUVFilter mFilter;

	/**
	 * Guards mYUVBuffer1 between the GL-thread copy job, snapshot threads and clearBuffers; the
	 * copy job only tries it, so a frame is skipped rather than waiting while a snapshot holds it.
	 */
	private Lock mYUVBufferLock = null;
    /**
     * Latest preview frame in NV21 layout, drawn on each frame; it is a copy because the camera's
     * own array is handed back to the camera right after copying.
     */
    private byte[] mYUVBuffer1 = null;
    
	private boolean mInitialized = false;
    
	/**
	 * Set before a camera switch; the next adjustDisplayScaling call consumes it instead of
	 * computing coordinates.
	 */
	private boolean mSwitchingCamera = false;
	private boolean mFlipHorizontally;
    private boolean mFlipVertically;
	
	// A special texture for camera use
    private SurfaceTexture mSurfaceTexture;
    private int mSurfaceTextureId;
    
	private static final String TAG = "FEISRenderer";
	/**
	 * First callback buffer handed to the camera in setupCamera, sized for one NV21 preview frame.
	 */
	private byte[] mYUVBuffer;

	private FEISRendererRotation mRotation;

	/**
	 * Size of the last frame seen; volatile because the GL thread writes it and snapshot threads
	 * read it. Zero means no frame yet, which makes snapshots report null.
	 */
	private volatile int mInputPictureWidth;
	private volatile int mInputPictureHeight;
	
	/**
	 * Viewport size from onSurfaceChanged, compared with the input size for aspect-fill scaling.
	 */
	private int mOutputTargetWidth;
	private int mOutputTargetHeight;

	/**
	 * Jobs run on the GL thread before and after each draw; each queue is its own monitor for both
	 * adding and running.
	 */
	private final Queue<Runnable> mRenderQueue;
	private final Queue<Runnable> mPostRenderQueue;
	
	public FEISRenderer(FEISYUVFilter filter) {
		mFilter = filter;
		mSurfaceTexture = null;
		
		mRenderQueue = new LinkedList<Runnable>();
		mPostRenderQueue = new LinkedList<Runnable>();
		
		mYUVBuffer = null;

		mCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
        		.order(ByteOrder.nativeOrder())
        		.asFloatBuffer();
		((Buffer) mCubeBuffer.put(CUBE)).position(0);

		mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mSwitchingCamera = false;
		// Sets the default orientation and queues a first coordinate computation for the GL
		// thread.
		setCameraRotation(FEISRendererRotation.NORMAL, false, false);
		mYUVBufferLock = new ReentrantLock();
		mInitialized = false;
	}

    @Override
    public void onPreviewFrame(final byte[] yuvdata, final FEISCamera camera) {
	    final FEISCameraParameter.FEISSize size = camera.getParameters().getPreviewSize();
	    if (mRenderQueue.isEmpty()) {
	        addRenderJob(new Runnable() {
	            @Override
	            public void run() {
	                // If a snapshot thread holds the lock the copy is skipped and the previous
	                // frame stays in place, so rendering never waits on JPEG compression; the size
	                // check below still runs.
	                if (mYUVBufferLock.tryLock()) {
                        try {
                            // Reallocates only when the frame length changes, such as after
                            // switching to a camera with another preview size.
                            if (mYUVBuffer1 == null || mYUVBuffer1.length != yuvdata.length) {
                                mYUVBuffer1 = new byte[yuvdata.length];     
                            }
                            System.arraycopy(yuvdata, 0, mYUVBuffer1, 0, mYUVBuffer1.length);
                        } finally {
                            mYUVBufferLock.unlock();
                        }
	                }
	                
	                // Returned only after the copy, since the camera writes a later frame into
	                // this same array.
	                camera.addCallbackBuffer(yuvdata);
	                
                    // adjust zooming and rotation factor 
                    if (mInputPictureWidth != size.width || mInputPictureHeight != size.height) {
                        mInputPictureWidth = size.width;
                        mInputPictureHeight = size.height;
                        adjustDisplayScaling(0);
                    }
	            }
	        });
	    } else {
	        camera.addCallbackBuffer(yuvdata);
	    }
    }

    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	    GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GL10.GL_CULL_FACE);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
		mFilter.init();

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The crop depends on the view's aspect ratio, so a new viewport size means the
		// coordinates must be recomputed.
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(mFilter.getProgram());
		mOutputTargetWidth = width;
		mOutputTargetHeight = height;
		mFilter.onOutputSizeChanged(width, height);
		adjustDisplayScaling(0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {   
        // should not allocate new here!! Take care of GC
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Any throwable from a job or the filter is logged, so a single bad frame does not end
        // the GL thread.
        try {
            // Queued jobs run first so a frame copied or coordinates changed by them are used in
            // this same draw.
            runAll(mRenderQueue);
            mFilter.onDraw(mYUVBuffer1, mCubeBuffer, mTextureBuffer);
            runAll(mPostRenderQueue);
        } catch (Throwable ex) {
            Log.e(TAG, "render job or draw failed", ex);
        }
	}

	/**
	 * The monitor is held while jobs run, so other threads adding jobs wait until the queue is
	 * drained; a job that queues another from this thread gets it run in the same pass.
	 */
	private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }
	
    protected void addRenderJob(Runnable runnable) {
        synchronized (mRenderQueue) {
        	mRenderQueue.add(runnable);
        }
    }
    
    protected void addPostRenderJob(Runnable runnable) {
        synchronized (mPostRenderQueue) {
        	mPostRenderQueue.add(runnable);
        }
    }
    
    /**
     * The swap is queued to the GL thread because destroying the old filter and initialising the
     * new one need the GL context. The new filter inherits frame size, camera facing and zoom
     * state from the old one, then gets the current viewport size; a null filter is ignored.
     */
    public void setFilter(final FEISYUVFilter filter) {
		addRenderJob(new Runnable() {
			
			@Override
			public void run() {
				if (filter != null) {
					final FEISYUVFilter oldFilter = mFilter;
					mFilter = filter;
					if (oldFilter != null) {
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
	 * Creates the camera SurfaceTexture once on the GL thread and reuses it on later calls. Frame
	 * size and the callback buffer are derived from the preview size before the texture and
	 * callback are attached and preview starts; any exception along the way is only logged.
	 */
	public void setupCamera(final FEISCamera camera) {
	    addRenderJob(new Runnable() {
            @Override
            public void run() {
                if (mSurfaceTexture == null) {
                    int[] texture = new int[1];
                    GLES20.glGenTextures(1, texture, 0);
                    mSurfaceTextureId = texture[0];
                    mSurfaceTexture = new SurfaceTexture(texture[0]);
                }
                mFilter.setIsFrontCamera(camera.isFrontCamera());
                mFilter.zoomin(0, 0);
                try {
                    setFrameSize(camera);
                    setupBuffers(camera);
                    camera.setPreviewTexture(mSurfaceTexture);
                    camera.setPreviewCallback(FEISRenderer.this);
                    camera.addCallbackBuffer(mYUVBuffer);
                    camera.startPreview();
                } catch (Exception e) {
                    Log.e(TAG, "failed to start camera preview", e);
                }
            }
        });
	}
	
	private void setupBuffers(FEISCamera camera) {
        FEISCameraParameter.FEISSize size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane plus interleaved chroma at quarter resolution, 1.5
        // bytes per pixel: 1280x720 gives 921,600 times 1.5, or 1,382,400 bytes.
        int bufferSize = size.width * size.height;
        bufferSize = bufferSize * 3 / 2;
        mYUVBuffer = new byte[bufferSize];
	}
	
	private void setFrameSize(FEISCamera camera) {
        FEISCameraParameter param = camera.getParameters();
        if (param != null) {
            mFilter.setFrameSize(param.getPreviewSize().width, param.getPreviewSize().height);
        }
    }

	/**
	 * The fields change at once, but texture coordinates are recomputed later on the GL thread;
	 * rotateSnapshot reads the same fields, so snapshots follow the new orientation immediately.
	 */
	public void setCameraRotation(FEISRendererRotation rotation, boolean flipHorizontal, boolean flipVertical) {
		mRotation = rotation;
		mFlipHorizontally = flipHorizontal;
		mFlipVertically = flipVertical;
		addRenderJob(new Runnable() {
            @Override
            public void run() {
                adjustDisplayScaling(0);
            }
        });
	}
	
	/**
	 * Not queued; the flag is read on the GL thread by the next adjustDisplayScaling.
	 */
	void setSwitchingCamera(boolean switchingCamera) {
		this.mSwitchingCamera = switchingCamera;
	}

	/**
	 * Compresses the latest frame to JPEG, decodes it, rotates and flips it to display
	 * orientation, crops it to subset and delivers it with a too-dark flag. The work runs on a new
	 * thread, so the listener is called there; when no frame exists at call time, null is reported
	 * at once on the caller's thread.
	 */
	public void takeSnapshot(final FEISTakePictureListener listener
			, final int quality, final Rect subset, final boolean calculateDarkIdx) {
        if (mInputPictureHeight != 0 && mInputPictureWidth != 0
                && mYUVBuffer1 != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int finalQuality = 0;
                    if (quality > 100) {
                    	finalQuality = 100;
                    } else if (quality < 0) {
                    	finalQuality = 0;
                    } else {
                    	finalQuality = quality;
                    }
                    
                    boolean isTooDark = false;
                    
                    mYUVBufferLock.lock();
                    try {
                        // Checked again under the lock because clearBuffers may have cleared the
                        // frame, or a camera switch zeroed the width, since the check on the
                        // caller's thread.
                        if (!(mInputPictureHeight == 0 || mInputPictureWidth == 0
                                || mYUVBuffer1 == null)) {
                            if (calculateDarkIdx) {
                                // The first width*height bytes of NV21 are the luma plane, so only
                                // brightness goes to the native dark index; a value in (0, 0.05]
                                // marks the frame too dark, while 0 or anything higher does not.
                                byte[] yLumaBuffer = new byte[mInputPictureHeight * mInputPictureWidth];
                                System.arraycopy(mYUVBuffer1, 0, yLumaBuffer, 0, mInputPictureHeight * mInputPictureWidth);
                                float value = JNIBridge.calculateDarkIndex(yLumaBuffer, mInputPictureWidth, mInputPictureHeight);
                                if (value > 0 && value <= 0.05f) {
                                    isTooDark = true;
                                } else {
                                    isTooDark = false;
                                }
                            }
                            
                            YuvImage lastImg = new YuvImage(mYUVBuffer1, ImageFormat.NV21, mInputPictureWidth, mInputPictureHeight, null);	
                            // Compression stays inside the lock so the copy job cannot overwrite
                            // the array mid-encode; frames arriving meanwhile are skipped by its
                            // tryLock.
                            lastImg.compressToJpeg(new Rect(0, 0, mInputPictureWidth, mInputPictureHeight), finalQuality, out);
                            
                        } else {
                            listener.onPictureTake(null, false);
                            return;
                        }
                    } finally {
                        mYUVBufferLock.unlock();
                    }
                    
                    byte[] jpegByteArray = out.toByteArray();
                    Bitmap bmp = null;
                    try {
                        // On OutOfMemoryError the JPEG is decoded again at half width and height;
                        // if that also fails bmp stays null and the listener gets null.
                        bmp = BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.length);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inSampleSize = 2;
                        try {
                            bmp = BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.length, opt);
                        } catch (OutOfMemoryError ex) {
                        }
                    }
                    // Rotation happens before cropping, so subset is read in the pixel space of
                    // the rotated, and possibly half-size, bitmap.
                    bmp = rotateSnapshot(bmp);
                    if (bmp == null) {
                    	listener.onPictureTake(bmp, false);
                        return;
                    }
                    
                    // Adjust the subset
                    int imageWidth = bmp.getWidth();
                    int imageHeight = bmp.getHeight();
                    
                    // A caller's Rect is clamped in place, so the caller sees the adjusted values.
                    // With no subset the whole image is used: the second right assignment replaces
                    // the first and top keeps its default of 0.
                    Rect newSubset = subset;
                    if (newSubset == null) {
                    	newSubset = new Rect();
                    	newSubset.left = 0;
                    	newSubset.right = 0;
                    	newSubset.bottom  = imageHeight;
                    	newSubset.right = imageWidth;
                    } else {
                    	if (newSubset.left  < 0) {
                    		newSubset.left  = 0;
                    	}
                    	if (newSubset.top  < 0) {
                    		newSubset.top  = 0;
                    	}
                    	if (newSubset.right > imageWidth) {
                    		newSubset.right = imageWidth;
                    	}
                    	if (newSubset.bottom > imageHeight) {
                    		newSubset.bottom = imageHeight;
                    	}
                    }
                    
                    Bitmap cropped = Bitmap.createBitmap(bmp,
                					newSubset.left,
                					newSubset.top,
                					newSubset.width(),
                					newSubset.height());
                    // createBitmap can hand back the source itself when the crop covers all of it,
                    // so the source is recycled only when a distinct bitmap came back.
                    if (cropped != bmp) {
                        bmp.recycle();
                    }
                    
                    listener.onPictureTake(cropped, isTooDark);
                }
            }).start();
        } else {
            listener.onPictureTake(null, false);
        }
    }
	
	/**
	 * Copies the latest NV21 frame on a new thread and reports it with its size; with no frame the
	 * listener gets null with zero format and size, on the caller's thread if none exists at call
	 * time.
	 */
	public void takeRawSnapshot(final FEISTakeRawPictureListener listener) {
        if (mInputPictureHeight != 0 && mInputPictureWidth != 0
                && mYUVBuffer1 != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] yuv = null;
                    if (!(mInputPictureHeight == 0 || mInputPictureWidth == 0
                    || mYUVBuffer1 == null)) {
                        mYUVBufferLock.lock();
                        try {
                            if (mYUVBuffer1 != null) {
                                yuv = new byte[mYUVBuffer1.length];
                                System.arraycopy(mYUVBuffer1, 0, yuv, 0, mYUVBuffer1.length);
                            }
                        } finally {
                            mYUVBufferLock.unlock();
                        }
                    }
                    if (yuv == null) {
                        listener.onRawPictureTake(null, 0, 0, 0);
                        return;
                    }
                    listener.onRawPictureTake(yuv, ImageFormat.NV21, mInputPictureWidth, mInputPictureHeight);
                }
            }).start();
        } else {
            listener.onRawPictureTake(null, 0, 0, 0);
        }
    }
	
	/**
	 * Flips first, then rotates about the centre by the rotation's angle into a filtered new
	 * bitmap; the input is recycled when replaced, and on any failure the unrotated input is
	 * returned.
	 */
	private Bitmap rotateSnapshot(Bitmap input) {
		if (input == null) {
			return null;
		}
		
		Matrix rotation = new Matrix();
		if (mFlipHorizontally) {
			rotation.postScale(-1, 1);
		}
		if (mFlipVertically) {
			rotation.postScale(1, -1);
		}
		rotation.postRotate(mRotation.asInt(), input.getWidth() / 2, input.getHeight() / 2);
		
		try {
			Bitmap result = Bitmap.createBitmap(input, 0, 0, input.getWidth(),
					input.getHeight(), rotation, true);
			if (result != input) {
				input.recycle();
			}
			return result;
		} catch (Throwable e) {
			return input;
		}
	}

    /**
     * 用于调整纹理坐标,来确保图片不会被拉伸或扭曲,当不能完整显示时,进行裁剪
     */
	private void adjustDisplayScaling(float zoomin) {
	    // During a camera switch the computation is skipped once and the input width zeroed, so
	    // the first frame from the new camera differs in size and triggers a fresh computation.
	    if (mSwitchingCamera) {
	        mSwitchingCamera = false;
	        mInputPictureWidth = 0;
	        return;
	    }
		
		float outputWidth = mOutputTargetWidth;
        float outputHeight = mOutputTargetHeight;
        // At 90 or 270 degrees the frame is drawn sideways, so the view's width and height are
        // swapped before comparing aspect ratios.
        if (mRotation == FEISRendererRotation.ROTATION_270 || mRotation == FEISRendererRotation.ROTATION_90) {
            outputWidth = mOutputTargetHeight;
            outputHeight = mOutputTargetWidth;
        }
		
		// Aspect-fill: scale by the larger ratio so the frame covers the view, then cut the
		// overflow. With a 1080x1920 view at 90 degrees (swapped to 1920x1080) and a 640x480
		// frame, the ratios are 3 and 2.25; scale 3 gives 1920x1440, ratioHeight is 1440/1080,
		// about 1.333, so distVertical is (1 - 0.75)/2 = 0.125 and the middle 75% is shown
		// vertically while distHorizontal is 0.
		float ratio1 = outputWidth / mInputPictureWidth;
		float ratio2 = outputHeight / mInputPictureHeight;
		float ratioMax = Math.max(ratio1, ratio2);
		int imageWidthNew = Math.round(mInputPictureWidth * ratioMax);
		int imageHeightNew = Math.round(mInputPictureHeight * ratioMax);

		float ratioWidth = imageWidthNew / outputWidth;
		float ratioHeight = imageHeightNew / outputHeight;
		
		// Base coordinates for the rotation and flips, shrunk equally on both sides: even entries
		// by the horizontal distance, odd entries by the vertical one.
		float[] textureCords = TextureRotationUtils.getRotation(mRotation, mFlipHorizontally, mFlipVertically);
		float distHorizontal = (1 - 1 / ratioWidth) / 2;
		float distVertical = (1 - 1 / ratioHeight) / 2;
		float[] textureCords1 = new float[] {
		    addDistance(textureCords[0], distHorizontal), addDistance(textureCords[1], distVertical),
            addDistance(textureCords[2], distHorizontal), addDistance(textureCords[3], distVertical),
            addDistance(textureCords[4], distHorizontal), addDistance(textureCords[5], distVertical),
            addDistance(textureCords[6], distHorizontal), addDistance(textureCords[7], distVertical),
		};
		
		// Only a positive zoom narrows further; zero or less leaves the aspect-fill crop as it is.
		if (zoomin > 0) {
		    textureCords1 = doZoomin(textureCords1, zoomin);
		}
		
		((Buffer) mTextureBuffer).clear();
		((Buffer) mTextureBuffer.put(textureCords1)).position(0);
	}
	
	/**
	 * Moves a coordinate toward 0.5 by distance, leaving exactly 0.5 alone; for 0 and 1 with
	 * distance 0.125 this gives 0.125 and 0.875.
	 */
	private static float addDistance(float coordinate, float distance) {
	    if (coordinate > 0.5f) {
	        return coordinate - distance;
	    } else if (coordinate < 0.5f) {
	        return coordinate + distance;
	    }
	    return coordinate;
	}
	
	/**
	 * Zooms by cutting a further part of the current span from each side, namely the span divided
	 * by 3.6 and scaled by ratio. With a span of 0.75 and ratio 1, each side moves by about 0.208,
	 * leaving about 0.333; the same ratio and constant are passed to the filter.
	 */
	private float[] doZoomin(float[] old, float ratio) {
	    float maxHDistance = getMaxHorizontalDistance(old);
        float maxVDistance = getMaxVerticalDistance(old);
        float maxHDistance1 = maxHDistance / 3.6f;
        float maxVDistance1 = maxVDistance / 3.6f;
        
        float value1 = maxVDistance1 * ratio;
        float value2 = maxHDistance1 * ratio;
        
	    float[] newTextureCords = new float[] {
            addDistance(old[0], value2), addDistance(old[1], value1),
            addDistance(old[2], value2), addDistance(old[3], value1),
            addDistance(old[4], value2), addDistance(old[5], value1),
            addDistance(old[6], value2), addDistance(old[7], value1),
        };
	    
	    mFilter.zoomin(ratio, 3.6f);
	    
	    return newTextureCords;
	}
	
	/**
	 * The larger x difference among the first three vertices gives the width of the sampled
	 * region; the odd-entry twin below does the same for height.
	 */
	private static float getMaxHorizontalDistance(float[] textureCords) {
        return Math.max(Math.abs(textureCords[0] - textureCords[2]), Math.abs(textureCords[2] - textureCords[4]));
    }
    
    private static float getMaxVerticalDistance(float[] textureCords) {
        return Math.max(Math.abs(textureCords[1] - textureCords[3]), Math.abs(textureCords[3] - textureCords[5]));
    }

	/**
	 * Drops every pending job, then queues the release of the frame buffers, the SurfaceTexture
	 * and its GL texture, which needs the GL thread; that cleanup runs only if another frame is
	 * drawn.
	 */
	public void destroy() {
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

	/**
	 * Done under the lock so snapshot threads never lose the frame mid-read; afterwards snapshots
	 * report null until the copy job allocates a new buffer.
	 */
	public void clearBuffers() {
	    mYUVBufferLock.lock();
	    try {
	        mYUVBuffer1 = null;
	        mYUVBuffer = null;
	    } finally {
	        mYUVBufferLock.unlock();
	    }
	}
	
    /**
     * The frame callback is removed before preview stops, on the GL thread in order with other
     * queued camera work.
     */
    public void pause(final FEISCamera camera) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        });
    }
    
    /**
     * Reattaches the existing SurfaceTexture and this renderer as callback; a null camera makes
     * the job do nothing.
     */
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

    /**
     * Queued so texture coordinates change only between draws.
     */
    public void zoomin(final float ratio) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                adjustDisplayScaling(ratio);
            }
        });
    }

    /**
     * Stops and then releases the camera, after any jobs queued before this one.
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
