/*
 * Runs a legacy android.hardware.Camera preview and hands each NV21 frame, with the current view
 * surface, to native code under the handle set by setCtx. Open picks the camera index and returns
 * a PreviewView. When that view's surface is created, the camera is opened and bound to an
 * internal SurfaceTexture. When the surface changes, its Surface is captured and Start begins the
 * preview. Frames arrive in onPreviewFrame through a pool of reusable callback buffers and go to
 * the native onFrameCallback. Close releases the camera, the SurfaceTexture and its GL texture and
 * marks the instance dropped, after which the view callbacks do nothing.
 */
package com.taobao.taolive;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.living.utils.TBLSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CameraPreview implements PreviewCallback,Serializable{
	private static final String TAG = "CameraPreview";
	Camera.Parameters mParams;
	private final boolean DUMP = true;
	private PreviewView mPreviewView = null;
	private Camera mCamera = null;
	/**
	 * Set only by Close and never cleared. Once it is true, the PreviewView callbacks return at
	 * once.
	 */
	private boolean mDropped = false;
	/**
	 * Holds the size requested in Open until open_camera replaces it with the resolution
	 * util.getPreferredResolution picks.
	 */
	private int width_ = 640;
	private int height_ = 480;
	/**
	 * Stays -1 until Open runs findCamera.
	 */
	private int cameraID = -1;
	/**
	 * The PreviewView surface, set on the first surfaceChanged and cleared on surfaceDestroyed. It
	 * is passed to native code with each frame and may be null.
	 */
	private Surface sf = null;
	private static final int NUM_CAPTURE_CALLBACK_BUFFERS = 4;
	File dump_yuv = null;
	FileOutputStream out = null;
	private Context ctx_ = null;
	private int facing_ = 0;
	/**
	 * Start and Stop reset this to 0, so setViewerMirror only has an effect if it is called after
	 * Start.
	 */
	private int viewerMirror_ = 0;
	private long pointer_ = 0;
	private int cameraStatus = 0; //bit['1': has a front camera, '2':  has a back camera]
	/**
	 * Created with the instance. The camera preview is rendered into surfaceTexture rather than
	 * into the PreviewView surface, and Close deletes both.
	 */
	private int textureId = util.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
	private SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);

	static {
		Dog.watch(29, "com.taobao.android:tbmediasdk");
	}

	CameraPreview(Context ctx)
	{
		ctx_ = ctx;		
	}
	/**
	 * Stores the native handle used for frames and orientation. It must be set before the surface
	 * is created, because open_camera already sends the orientation with it.
	 */
	void setCtx(long ctx)
	{
		pointer_ = ctx;
	}
	/**
	 * Configures the camera chosen by Open. On any exception the camera is released and mCamera is
	 * left null, so a later Start returns -1.
	 */
	public void open_camera()
	{
		try{
			this.mCamera = Camera.open(this.cameraID);
			
			if(this.mCamera==null)
				return;

			this.mParams = this.mCamera.getParameters();
			Camera.Parameters p = this.mParams;
			List<Camera.Size> ls = p.getSupportedPreviewSizes();
			for (Camera.Size s : ls) {
				TBLSLog.d(TAG, "w: " + s.width + ", h: " + s.height);
			}

			MSize[] choices=util.mapCameraSizeList2MSizeArray(ls);
			MSize spec_size = new MSize(this.width_, this.height_);
			// The chosen size replaces width_ and height_, so frames and buffers use the camera's
			// size, which need not be the one passed to Open.
			MSize ms = util.getPreferredResolution(choices,spec_size, spec_size, 4);

			this.width_ = ms.width;
			this.height_ = ms.height;
			TBLSLog.d(TAG, "preview size: " + width_ + ", " + height_);

			p.setPreviewSize(this.width_, this.height_);
			List<Camera.Size> pictureSizes = p.getSupportedPictureSizes();
			// The picture size is set only when the supported list holds exactly the preview size.
			// Camera.Size equality compares width and height.
			if (pictureSizes != null && pictureSizes.contains(this.mCamera.new Size(this.width_, this.height_)))
				p.setPictureSize(this.width_, this.height_);

			p.setPreviewFormat(ImageFormat.NV21);		

			List<String> focusModes = p.getSupportedFocusModes();
			if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				p.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			this.mCamera.setParameters(p);

			// Each buffer holds one NV21 frame of width*height*3/2 bytes; for example, 640x480
			// gives 460800 bytes. With setPreviewCallbackWithBuffer the camera only fills buffers
			// that have been handed back, so onPreviewFrame must return each one.
			for(int i=0;i<NUM_CAPTURE_CALLBACK_BUFFERS;i++) {
				byte[] b = new byte[this.width_ * this.height_* 3 / 2];
				this.mCamera.addCallbackBuffer(b);
			}
			this.mCamera.setPreviewCallbackWithBuffer(this);

		    CameraInfo info =new CameraInfo();

            Camera.getCameraInfo(this.cameraID, info);

		        // Rotation index 1 is a fixed 90 degrees, and facing_ is then recorded for every
		        // later frame.
		        this.setCameraDisplayOrientation(1);
		    this.facing_ = info.facing;
		    
		}catch(Exception e){
			e.printStackTrace();
			if (this.mCamera != null) {
				this.mCamera.release();
				this.mCamera = null;
			}
		}									
	}

	/**
	 * Scans all cameras, ORs the facing bits into cameraStatus and keeps the last index seen for
	 * each facing. It returns that index for the requested facing, or 0 when that facing is
	 * missing, the option matches neither facing, or the scan throws. Example: with the back
	 * camera at 0 and the front at 1, option CAMERA_FACING_FRONT returns 1 and leaves cameraStatus
	 * at 3.
	 */
	private int findCamera(int option)
	{
		try {
			CameraInfo info = new CameraInfo();
			int num = Camera.getNumberOfCameras();
			int front_idx = -1;
			int back_idx = -1;
			for(int i=0;i<num;i++)
			{				
				Camera.getCameraInfo(i, info);
				if(info.facing == CameraInfo.CAMERA_FACING_BACK) {
					cameraStatus |= 2;
					back_idx = i;
				}
				else if(info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					cameraStatus |= 1;
					front_idx = i;
				}
			}
			if(front_idx != -1 && CameraInfo.CAMERA_FACING_FRONT == option)
				return front_idx;
			if(back_idx != -1 && option == CameraInfo.CAMERA_FACING_BACK)
				return back_idx;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return 0;
	}

	/**
	 * Only selects the camera and builds the view. The camera itself is opened in surfaceCreated,
	 * once the returned view is attached and its surface exists.
	 */
	public SurfaceView Open(int facing_id, int w, int h)
	{		
		synchronized (CameraPreview.class) {
			
			this.cameraID = this.findCamera(facing_id);
			
			this.width_ = w;
			this.height_ = h;
			
			this.mPreviewView = new PreviewView(this.ctx_);

		    this.mPreviewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		    // The view is its own holder callback, and those callbacks drive open_camera and
		    // Start.
		    this.mPreviewView.getHolder().addCallback(this.mPreviewView);

			return this.mPreviewView;

		}
	}
		
	/**
	 * Returns -1 when no camera is open yet or startPreview throws. Because surfaceChanged calls
	 * it, it can run more than once per surface.
	 */
	public int Start()
	{
		if(this.mCamera==null)
		{
			TBLSLog.d(TAG, "mCamera is null");
			return -1;
		}
		
		synchronized (CameraPreview.class) {
			this.viewerMirror_ = 0;
			try {
				this.mCamera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return 0;
	}

	public void Stop()
	{
		if(this.mCamera==null)
		{
			TBLSLog.d(TAG, "mCamera is null");
			return;
		}

		synchronized (CameraPreview.class) {
			this.mCamera.stopPreview();
			this.viewerMirror_ = 0;
		}
		
	}

	/**
	 * Clearing the preview callback before release stops frames from reaching onPreviewFrame.
	 * glDeleteTextures acts on whichever GL context is current on the calling thread.
	 */
	public int Close()
	{		
		if(this.mCamera==null)
		{
			TBLSLog.d(TAG, "mCamera is null");
			return -1;
		}

		synchronized (CameraPreview.class) {
			this.mCamera.setPreviewCallbackWithBuffer(null);		
			this.mCamera.release();
			this.mCamera = null;
			this.surfaceTexture.release();
			GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
			this.mDropped = true;
		}
		
		return 0;
	}

	public int getCameraStatus() {
		return cameraStatus;
	}
	public void turnLightOn()
	{
		if (this.mCamera == null)
		{
			return;
		}
		Camera.Parameters parameters = this.mCamera.getParameters();		
		if (parameters == null)
		{
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes == null)
		{
			return;
		}
		String flashMode = parameters.getFlashMode();
		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
		{			
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
			{				
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				
				this.mCamera.setParameters(parameters);
			}
		}
	}	
	public void turnLightOff()
	{
		if (this.mCamera == null)
		{
			return;
		}
		Camera.Parameters parameters = this.mCamera.getParameters();
		if (parameters == null)
		{
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
	 	String flashMode = parameters.getFlashMode();	 	
		if (flashModes == null)
		{
			return;
		} 	 	
		if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
		{
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
			{
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				
				this.mCamera.setParameters(parameters);
			}
			else
			{
				TBLSLog.e(TAG, "FLASH_MODE_OFF not supported");
			}
		}
	}

	public void setViewerMirror(boolean viewerMirror) {
		this.viewerMirror_ = viewerMirror ? 1 : 0;
	}	

	/**
	 * Maps rotation 0 to 3 onto 0, 90, 180 or 270 degrees, combines that with the sensor
	 * orientation and applies the result to both the camera and native code. Front cameras mirror,
	 * so the angle is inverted: a sensor at 270 with rotation 1 gives (270+90)%360 = 0, then
	 * (360-0)%360 = 0. A back sensor at 90 with rotation 1 gives (90-90+360)%360 = 0.
	 */
	private void setCameraDisplayOrientation(int rotation)
	{
		Camera.CameraInfo info = 
		        new Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(this.cameraID, info);      
		
		int degrees = 0;
		switch (rotation) {
			case 0: degrees = 0; break;
			case 1: degrees = 90; break;
			case 2: degrees = 180; break;
			case 3: degrees = 270; break;
		}
		int result = 0;
		
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		    result = (info.orientation + degrees) % 360;
		    result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
		    result = (info.orientation - degrees + 360) % 360;
		}
		
		mCamera.setDisplayOrientation(result);
		set_camera_DisplayOrientation(result, this.pointer_);
	}

	public byte[] get_pic_prew_rgb565()
	{
		return this.get_pic_prew(this.pointer_);
	}

	/**
	 * Runs for each filled buffer. The finally block hands the buffer back even when native code
	 * throws, which keeps all four buffers in circulation.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		synchronized (this) {
            try {
                this.onFrameCallback(this.sf, data, data.length, this.width_, this.height_, this.pointer_, ImageFormat.NV21, this.facing_, this.viewerMirror_, -1);
            } catch (Exception e) {
                TBLSLog.d("onPreviewFrame", "failed on frame callback");
                e.printStackTrace();
            } finally {
                camera.addCallbackBuffer(data);
            }
        }
	}

	/**
	 * Lets a caller feed its own NV21 frame with explicit size, facing, mirror and texture id. No
	 * surface is passed, and unlike the camera callback this call takes no lock.
	 */
	public void onPreviewFrame(byte[] data, int length, int width, int height,
			int facing, int viewerMirror, int textureID) {
		this.onFrameCallback(null, data, length, width, height, this.pointer_, ImageFormat.NV21, facing, viewerMirror, textureID);
	}


    public native void onFrameCallback(Surface sf,byte[] data,int nSize,int nw,int nh, long ctx, int fmt, int facing_id, int mirror, int textureID);
    public native void set_camera_DisplayOrientation(int orientation, long ctx);
    public native byte[] get_pic_prew(long ctx);
	
	class PreviewView extends SurfaceView implements SurfaceHolder.Callback, Serializable{

		static {
			Dog.watch(29, "com.taobao.android:tbmediasdk");
		}

		public PreviewView(Context context) {
			super(context);
		}

		/**
		 * Keeps the first surface until surfaceDestroyed clears it, then starts the preview
		 * outside the block, since Start takes the class lock itself.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			if (CameraPreview.this.mDropped) return;

			synchronized (CameraPreview.class) {
				if(CameraPreview.this.sf ==null)
					CameraPreview.this.sf = holder.getSurface();
				TBLSLog.d(TAG,"local camera view changed, holder:" + holder+"; format:"+ format+"; w:"+w+"; h:"+h);
			}
			CameraPreview.this.Start();
		}
		
		

		public void surfaceCreated(SurfaceHolder holder) {
			if (CameraPreview.this.mDropped) return;
			
			TBLSLog.d(TAG,"local camera view surfaceCreated");
			synchronized (CameraPreview.class) {
				// The camera is opened on the first surface creation and reused on later ones,
				// since only Close or a failed open clears mCamera.
				if(CameraPreview.this.mCamera ==null)
					CameraPreview.this.open_camera();
				try {
					// Preview goes to the internal SurfaceTexture and not to this holder, so the
					// view surface is only handed to native code.
					if(CameraPreview.this.mCamera != null)
						CameraPreview.this.mCamera.setPreviewTexture(CameraPreview.this.surfaceTexture);
				} catch (IOException e) {
					TBLSLog.e(TAG, "IOException caused by setPreviewDisplay()", e, new Object[0]);
					e.printStackTrace();
				}
			}
			
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (CameraPreview.this.mDropped) return;
						
			synchronized (CameraPreview.class) {
				CameraPreview.this.sf = null;
				TBLSLog.d(TAG,"local camera view destroyed");
			
			}
			
		}

	}
}
