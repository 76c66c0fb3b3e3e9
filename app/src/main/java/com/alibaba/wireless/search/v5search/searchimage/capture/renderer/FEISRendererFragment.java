/*
 * Hosts the camera preview: onCreateView builds a full-size GLSurfaceView and a render engine, and
 * the lifecycle callbacks forward resume, pause and destroy to that engine. The public picture,
 * camera, flash and zoom controls delegate to it. Before a view exists, or after onDestroyView
 * drops the engine, the controls do nothing or return false, and picture requests report null.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.search.v5search.searchimage.capture.JNIBridge;

public class FEISRendererFragment extends Fragment {
	
	private FEISRenderEngine mRenderEngine;
	/**
	 * Remembered so that enabling fast corner before the view exists still reaches the engine
	 * created in onCreateView.
	 */
	private boolean mFastCornerEnabled;
	/**
	 * Static and volatile so it can be read across instances and threads; reset to false both when
	 * a view is created and when it is destroyed.
	 */
	public static volatile boolean sAsyncDestroy = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		GLSurfaceView surfaceView = new GLSurfaceView(getActivity());
		surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		mRenderEngine = new FEISRenderEngine(getContext());
		mRenderEngine.setGLSurfaceView(surfaceView);
		if (mFastCornerEnabled) {
			mRenderEngine.enableFastCorner(true);
		}
		// The native bridge is initialised with each new view, after the engine is wired to the
		// surface.
		JNIBridge.init();
		sAsyncDestroy = false;
		return surfaceView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mRenderEngine != null) {
			mRenderEngine.onResume();
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        if (mRenderEngine != null) {
        	mRenderEngine.onPause();
        }
    }
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRenderEngine != null) {
        	// The engine is destroyed and dropped with the view, so later calls fall through to
        	// the null checks.
        	mRenderEngine.onDestroy();
	    	mRenderEngine = null;
        }
        sAsyncDestroy = false;
    }
    
    public void openFrontByDefault() {
    	if (mRenderEngine != null) {
    		mRenderEngine.openFrontByDefault();
    	}
    }
    
    public void takePicture(FEISTakePictureListener listner, int quality, final boolean calculateDarkIdx) {
    	takePicture(listner, quality, null, calculateDarkIdx);
    }
    
    /**
     * A null listener means nothing happens; without an engine the listener gets null at once.
     */
    public void takePicture(FEISTakePictureListener listner, int quality, final Rect subset, final boolean calculateDarkIdx) {
    	if (listner != null) {
    		if (mRenderEngine == null) {
    			listner.onPictureTake(null, false);
    		} else {
    			mRenderEngine.takeSnapshot(listner, quality, subset, calculateDarkIdx);
    		}
    	}
    }
    
  public void takeRawPicture(FEISTakeRawPictureListener listener) {
  if (listener != null) {
  if (mRenderEngine == null) {
  // Without an engine the format reported is -1, while the renderer reports 0 when it has no
  // frame.
  listener.onRawPictureTake(null, -1, 0, 0);
  } else {
  mRenderEngine.takeRawSnapshot(listener);
  }
  }
  }
    
    public void setFastCornerEnabled(boolean enabled) {
    	// Only a change is acted on; the value is stored even when no engine exists yet.
    	if (mFastCornerEnabled != enabled) {
    		mFastCornerEnabled = enabled;
    		if (mRenderEngine == null) {
    			return;
    		}
    		if (enabled) {
    			mRenderEngine.enableFastCorner(true);
    		} else {
    			mRenderEngine.enableFastCorner(false);
    		}
    	}
    }
    
    public void pauseRendering() {
    	if (mRenderEngine != null) {
    		mRenderEngine.pauseRendering();
    	}
    }
    
    public void resumeRendering() {
    	if (mRenderEngine != null) {
    		mRenderEngine.resumeRendering();
    	}
    }
    
    public boolean isUsingFrontCamera() {
    	return mRenderEngine != null ? mRenderEngine.isUsingFrontCamera() : false;
    }
    
    public void toggleCamera() {
		if (mRenderEngine != null) {
			mRenderEngine.toggleCamera();
		}
	}

    public boolean canToggleCamera() {
		return mRenderEngine != null ? mRenderEngine.canToggleCamera() : false;
	}
    
    public void turnOnLight() {
        if (mRenderEngine != null) {
            mRenderEngine.toggleFlashLight(true);
        }
    }

    public void turnOffLight() {
        if (mRenderEngine != null) {
            mRenderEngine.toggleFlashLight(false);
        }
    }
    
    public boolean isFlashLightOn() {
    	return mRenderEngine != null ? mRenderEngine.isFlashLightOn() : false;
    }
    
    public void zoomin(float ratio) {
    	if (mRenderEngine != null) {
    		mRenderEngine.zoomin(ratio);
    	}
    }
}
