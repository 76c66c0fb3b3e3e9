/*
 * Shows the camera preview on a SurfaceView and drives the shared CameraMgr singleton from the
 * surface lifecycle. surfaceCreated opens the camera and installs a camera listener and a preview
 * callback. surfaceChanged starts the preview only if that open succeeded. surfaceDestroyed stops
 * the camera when it was marked open. The flags cameraOpen and cameraReady carry state between
 * these callbacks, and each stage is passed on to the optional CameraSurfaceListener.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.security.biometrics.build.ReportManager;
import com.alibaba.security.biometrics.build.SurfaceCameraListener;
import com.alibaba.security.biometrics.build.SurfacePreviewCallback;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	SurfaceHolder holder;
	float screenRate;
	
	Context context;
	public CameraSurfaceListener listener = null;
	
	public SurfaceHolder getSurfaceHolder() {
	    return holder;
	}
	private boolean cameraOpen = false;
	private boolean cameraReady = false;
	
	public CameraSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
		this.context = context;
		
		// Computed once at construction and handed to every startPreview call, so a later change
		// in screen metrics is not picked up by this view.
		screenRate = DisplayUtil.getScreenRate(this.context.getApplicationContext()); // 屏幕宽高比

		holder = getHolder();
		
		holder.setFormat(PixelFormat.TRANSPARENT);
		// SURFACE_TYPE_PUSH_BUFFERS is what old Android versions require for a camera preview
		// surface; newer versions ignore the setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering this view is what makes the three surface callbacks below run.
		holder.addCallback(this);
		
	}
	
	public void setSurfaceViewListener(CameraSurfaceListener listener) {
	    this.listener = listener;
	}	
    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {	
	    LogUtil.i("surfaceChanged...," + width + "," + height);
	    // cameraReady is false when openCamera threw in surfaceCreated, so no preview is started
	    // on a camera that failed to open.
	    if (!cameraReady) {
	        return;
	    }
	    // Runs on every surfaceChanged call after a successful open, so the preview can be started
	    // more than once for one surface.
	    CameraMgr.getInstance().startPreview(this.holder, screenRate);
	    
	    if (listener != null) {
	        listener.onPreviewStarted();
	    }
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    LogUtil.i("surfaceCreated...");
	    // Reset first so a failed reopen after an earlier success cannot leave the flag true.
	    cameraReady = false;
	    try {
	        // Set before openCamera, so even when the open throws, surfaceDestroyed still calls
	        // stopCamera.
	        cameraOpen = true;
	        // The camera listener is installed before opening and the preview callback after, so
	        // the callback is only set on a camera that opened.
	        CameraMgr.getInstance().setListener(new SurfaceCameraListener(this));
	        CameraMgr.getInstance().openCamera(getContext());
	        CameraMgr.getInstance().setPreviewCallback(new SurfacePreviewCallback(this));
	        cameraReady = true;
	        
	        if (listener != null) {
	            listener.onCameraOpened();
	        }
	    } catch (Throwable e) {
	        LogUtil.e("surfaceCreated:" + e.getMessage());
	        e.printStackTrace();

	        // Any Throwable is reported with its stack trace under code "10099", and the owner
	        // receives onError(1014).
	        Bundle bundle = new Bundle();
	        bundle.putString("msg", "AuthContext.process");
	        bundle.putString("stack", ReportManager.getStackTraceString(e));
	        ReportManager.getInstance().report("10099", bundle);

	        if (listener != null) {
	            listener.onError(1014);
	        }
	    }
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    LogUtil.i("surfaceDestroyed...");
	    if (cameraOpen) {
	        CameraMgr.getInstance().stopCamera();
	        cameraOpen = false;
	    }
	    
	    if (listener != null) {
	        listener.onSurfaceDestroyed();
	    }
	}

	/**
	 * The view's owner implements these; onSurfaceDestroyed, onCameraOpened, onPreviewStarted and
	 * onError are raised by the surface callbacks above.
	 */
	public interface CameraSurfaceListener {
	    
	    void onSurfaceDestroyed();
	    
	    void onCameraOpened();
	    
	    void onPreviewFrame(byte[] data, Camera camera);
	    
	    void onPreviewStarted();
	    
	    void onError(int code);

        void onReleased();
	}
}
