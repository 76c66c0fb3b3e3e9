/*
 * Drives a preview on the platform Camera API and streams each NV21 frame to native code. Open
 * picks the camera and returns a SurfaceView whose holder callbacks run the lifecycle:
 * surfaceCreated opens and configures the camera and binds it to an off-screen SurfaceTexture,
 * surfaceChanged stores the view's Surface and starts preview, and onPreviewFrame passes each
 * frame with that Surface, size, facing and mirror flag to onFrameCallback before recycling the
 * buffer. Close releases the camera, SurfaceTexture and GL texture and sets mDropped, after which
 * the view callbacks return at once. Most state changes lock on the class object, shared by all
 * instances.
 */
package com.taobao.media.taolive;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.living.utils.TBLSLog;
import com.taobao.taolive.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CameraPreview implements Camera.PreviewCallback, Serializable {

	/** logCat Tag **/
	private static final String TAG = "CameraPreview";    
	private final boolean DUMP = true;

	/** ClassVar **/
	private PreviewView mPreviewView = null;
	private Camera      mCamera = null;
	private boolean     mDropped = false;
	/**
	 * Requested preview size; open_camera replaces it with the size the camera supports.
	 */
	private int 		width_ = 640;
	private int 		height_ = 480;
	/**
	 * Camera index from findCamera; -1 until Open runs.
	 */
	private int 		cameraID = -1;
	private Surface     sf = null;








	File dump_yuv = null;
	FileOutputStream out = null;

	Camera.Parameters mParams;
	List<Integer> mFormats;
	List<Camera.Size> listPrewSize;
	
	private static final int NUM_CAPTURE_CALLBACK_BUFFERS = 4;
	private SurfaceTexture surfaceTexture;
	private int texture_id;
	private Context ctx_ = null;
	/**
	 * Facing reported by CameraInfo for the opened camera, sent with every frame.
	 */
	private int facing_ = 0;
	/**
	 * 1 when mirrored, else 0; Start and Stop reset it to 0, so setViewerMirror takes effect only
	 * after Start.
	 */
	private int viewerMirror_ = 0;
	private long pointer_ = 0;
	
	
	// bit flags: front camera = 1, rear camera = 2
	private int cameraStatus = 0;

	/**
	 * Creates the external OES texture and the SurfaceTexture the camera previews into; Close
	 * deletes both.
	 */
	CameraPreview(Context context) {
		texture_id = util.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
		surfaceTexture = new SurfaceTexture(texture_id);
		ctx_ = context;
	}


	void setCtx(long c){
		pointer_ = c;
	}


	/**
	 * On any exception the camera is released and mCamera left null, which makes Start and Close
	 * return -1.
	 */
	public void open_camera(){
		try {
			mCamera = Camera.open(this.cameraID);
			if(mCamera == null)
				return;
			mParams = mCamera.getParameters();

			List<Camera.Size> list = mParams.getSupportedPreviewSizes();
			for(Camera.Size s : list)
				TBLSLog.d(TAG, "w: " + s.width + ", h: " + s.height);

			MSize[] ms = util.mapCameraSizeList2MSizeArray(list);
			MSize dst = new MSize(width_, height_);
			// The request is passed as both target sizes with a parameter of 4; the returned size
			// replaces width_ and height_.
			MSize size = util.getPreferredResolution(ms, dst, dst, 4);
			width_ = size.width;
			height_ = size.height;
			TBLSLog.d(TAG, "preview size: " + width_ + ", " + height_);

			mParams.setPreviewSize(width_, height_);
			List<Camera.Size> pictureSizes = mParams.getSupportedPictureSizes();
			// The picture size follows the preview size only when the camera lists that exact
			// size; Camera.Size equality compares width and height.
			if (pictureSizes != null && pictureSizes.contains(mCamera.new Size(width_, height_)))
				mParams.setPictureSize(width_, height_);
            mParams.setPreviewFormat(ImageFormat.NV21);



            List<String> listmod = mParams.getSupportedFocusModes();

			// Continuous video focus is set only when offered; otherwise the camera's default mode
			// stays.
			if(listmod.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
		    mCamera.setParameters(mParams);

		// Several queued buffers let the camera fill new frames while earlier ones are still in
		// onFrameCallback; each is requeued in onPreviewFrame.
		for (int i = 0; i < NUM_CAPTURE_CALLBACK_BUFFERS; i++) {
			// NV21 frame: 12 bits per pixel
			final int buf_size = width_ * height_ * 3 / 2;
			// For 640x480 this is 640*480*3/2 = 460800 bytes.
			byte[] buffer0 = new byte[buf_size];

			mCamera.addCallbackBuffer(buffer0);
		}
		mCamera.setPreviewCallbackWithBuffer(this);

		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraID, info);


		// Rotation 1 is Surface.ROTATION_90, so orientation is computed for a display turned 90
		// degrees.
		setCameraDisplayOrientation(1);

		facing_ = info.facing;

		}catch (Exception wE){
			wE.printStackTrace();
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		}
	}

	/**
	 * wh 1 picks the last front camera found and wh 0 the last rear; if that facing is absent or
	 * wh is another value, index 0 is returned. Every call also ORs the found facings into
	 * cameraStatus.
	 */
	private int findCamera(int wh) {
		int ret = 0;
		try {
			// Search for the front and back facing cameras
			int numberOfCameras = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
			int local = -1, rear = -1;
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraStatus |= 2;
					rear = i;
				} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraStatus |= 1;
					local = i;
				}
			}
		
		
			if (local != -1 && 1 == wh) {
				ret = local;
			} else if (rear != -1 && wh == 0) {
				ret = rear;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Only picks the camera, stores the size and builds the view; the camera itself opens later in
	 * surfaceCreated.
	 */
	public SurfaceView Open(int wh, int w, int h) {
		synchronized(CameraPreview.class) {
			cameraID = findCamera(wh);
			this.width_ = w;
			this.height_ = h;

			mPreviewView = new PreviewView(ctx_);
			mPreviewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			mPreviewView.getHolder().addCallback(mPreviewView);
		}
		return mPreviewView; 
	}

	public int Start() {
		if(mCamera == null) {
			TBLSLog.d(TAG, "mCamera is null");
			return -1;
		}
		synchronized(CameraPreview.class) {

			// Mirroring is cleared on every start.
			this.viewerMirror_ = 0;
			
			try {
				mCamera.startPreview();
			}catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 0;
		}
	}

	public void Stop() {
		if(mCamera == null) {
			TBLSLog.d(TAG, "mCamera is null");
			return;
		}
		synchronized(CameraPreview.class) {
			mCamera.stopPreview();
			
			this.viewerMirror_ = 0;
		}
	}

	public int Close() {
		if(mCamera == null) {
			TBLSLog.d(TAG, "mCamera is null");
			return -1;
		}
		synchronized(CameraPreview.class) {
			// Removing the callback before release stops further frames reaching onPreviewFrame.
			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.release();
			mCamera = null;
			surfaceTexture.release();
			// glDeleteTextures needs the GL context that created the texture to be current on the
			// calling thread.
			GLES20.glDeleteTextures(1, new int[]{texture_id}, 0);
			// Set last so later surface callbacks return early instead of reopening the camera.
			mDropped = true;

			return 0;
		}
	}

	
	public int getCameraStatus() {
		// return 1 for local camera only, 2 for rear camera only ,3 for local + rear available
		return cameraStatus;
	}

	/**
	 * Switches to torch only when flash modes are reported, torch is among them and not already
	 * active; otherwise leaves the camera unchanged.
	 */
	public void turnLightOn() {
		if (null == mCamera) {
			return;
		}

		Parameters parameters = mCamera.getParameters();
		if (null == parameters) {
			return;
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		if (null == flashModes) {
			return;
		}

		String flashMode = parameters.getFlashMode();
		if (Parameters.FLASH_MODE_TORCH.equals(flashMode) || !flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
			return;
		} else {
			parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(parameters);
		}
	}

	public void turnLightOff() {
		if (null == mCamera) {
			return;
		}

		Parameters parameters = mCamera.getParameters();
		if (null == parameters) {
			return;
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		String flashMode = parameters.getFlashMode();
		if (null == flashModes) {
			return;
		}

		// Already off returns at once; if OFF is not among the reported modes only an error is
		// logged.
		if (Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			return;
		} else if (flashModes.contains(Parameters.FLASH_MODE_OFF)){
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(parameters);
		} else {
			TBLSLog.e(TAG, "FLASH_MODE_OFF not supported");
		}
	}

	public void setViewerMirror(boolean viewerMirror) {
		this.viewerMirror_ = viewerMirror ? 1 : 0;
	}

	class PreviewView extends SurfaceView implements SurfaceHolder.Callback , Serializable {
		public PreviewView(Context context) {
			super(context);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,int h) {
			if(mDropped)
				return;

			synchronized(CameraPreview.class) {
				// Keeps the first Surface seen; surfaceDestroyed clears it so the next change
				// stores the new one.
				if(sf == null)
					sf = holder.getSurface();
				TBLSLog.d(TAG, "local camera view changed, holder:" + holder + "; format:" + format + "; w:" + w + "; h:" + h);
			}

			// Start runs on every surface change and returns -1 without effect if the camera
			// failed to open.
			Start();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if(mDropped)
				return;

			TBLSLog.d(TAG, "local camera view surfaceCreated");
			synchronized(CameraPreview.class) {
				if (mCamera == null)
					open_camera();

				try {
					// Preview goes to the off-screen SurfaceTexture, not this view's holder; the
					// view's Surface travels to native code with each frame instead.
					if(mCamera != null)
						mCamera.setPreviewTexture(surfaceTexture);
				} catch (IOException ioe) {
					TBLSLog.e(TAG, "IOException caused by setPreviewDisplay()", ioe);
					ioe.printStackTrace();
				}
			}
		
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if(mDropped)
				return;

			synchronized(CameraPreview.class) {
				sf = null;
				TBLSLog.d(TAG, "local camera view destroyed");
			}
		}
	}


    /**
     * set camera display orientation 
     * @param rotation
     */
    private void setCameraDisplayOrientation(int rotation) {        

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, cameraInfo);

        int degrees = 0;
        switch (rotation) {
        case Surface.ROTATION_0: degrees = 0; break;
        case Surface.ROTATION_90: degrees = 90; break;
        case Surface.ROTATION_180: degrees = 180; break;
        case Surface.ROTATION_270: degrees = 270; break;
        }

        // Front cameras add the rotation then mirror it: sensor 270 with rotation 90 gives
        // (270+90)%360=0, then (360-0)%360=0. Back cameras subtract: sensor 90 with rotation 90
        // gives (90-90+360)%360=0.
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360- result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
        // The same angle also goes to native code with the context value.
        set_camera_DisplayOrientation(result, pointer_);
    }

	public native byte[] get_pic_prew(long ctx);
	public byte[] get_pic_prew_rgb565() {
		// Delegates to the native call with the stored context value.
		return get_pic_prew(pointer_);
	}

	@Override
	public
	void onPreviewFrame(byte[] pixels,Camera camera){

		// Locks this instance, so frame callbacks run one at a time.
		synchronized(this) {
		try {
			onFrameCallback(this.sf, pixels, pixels.length, width_, height_, pointer_, ImageFormat.NV21, this.facing_, this.viewerMirror_);

		
		}catch (Exception e) {
			TBLSLog.d("onPreviewFrame","failed on frame callback");
			e.printStackTrace();
		} finally {
			// Requeues the buffer even when the native call throws; otherwise the queued buffers
			// would run out and frames would stop.
			camera.addCallbackBuffer(pixels);
		}
	}

	}

	public native void set_camera_DisplayOrientation(int ori,long ctx);
	public native void onFrameCallback(Surface surface, byte[] pixels, int size,int in_width, int in_height, long ctx,int format,int facing,int mirror);

}
