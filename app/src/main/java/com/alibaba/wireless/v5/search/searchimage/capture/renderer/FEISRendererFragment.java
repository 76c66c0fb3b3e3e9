/*
 * Hosts a full-screen GLSurfaceView, hands it to a FEISRenderEngine built in onCreateView, and
 * forwards lifecycle callbacks and camera commands (snapshots, flash, zoom, camera switch) to that
 * engine. The engine exists only between onCreateView and onDestroyView, so every forwarding
 * method checks it for null. Outside that window, commands do nothing, queries return false, and
 * snapshot listeners are called back at once with empty results. The fast-corner choice is kept on
 * the fragment so it can be applied to whichever engine is built next. The static sAsyncDestroy
 * flag is reset to false on both view creation and view destruction.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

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
	 * Outlives each engine; onCreateView reads it to configure the newly built engine.
	 */
	private boolean mFastCornerEnabled;




	/**
	 * Static and volatile, so it is shared by every instance and visible across threads; this
	 * class only ever writes false to it.
	 */
	public static volatile boolean sAsyncDestroy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final GLSurfaceView glView = new GLSurfaceView(getActivity());
		glView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// A new engine is created on each view creation; the previous one was destroyed and nulled
		// in onDestroyView.
		mRenderEngine = new FEISRenderEngine(getContext());
		mRenderEngine.setGLSurfaceView(glView);
		// Only a true flag is pushed, so a false flag leaves the new engine as constructed.
		if (mFastCornerEnabled) {
			mRenderEngine.enableFastCorner(true);
		}
		/*JNI BRIDGE*/
		JNIBridge.init();


		sAsyncDestroy = false;

		return glView;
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
			// Nulling after destroy sends every later call into the null branches instead of a
			// destroyed engine.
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

	public void takePicture(FEISTakePictureListener listener, int quality, boolean calculateDarkIndex) {
		takePicture(listener, quality, null, calculateDarkIndex);
	}

	/**
	 * A null listener makes this a no-op; without an engine the listener is called synchronously
	 * with a null bitmap and isDark false.
	 */
	public void takePicture(final FEISTakePictureListener listner, int quality, final Rect subset, boolean calculateDarkIndex) {
		if (listner != null) {
			if (mRenderEngine == null) {
				listner.onPictureTake(null, false);
			} else {
				mRenderEngine.takeSnapshot(listner, quality, subset,calculateDarkIndex);
			}
		}
	}

	public void takeRawPicture(FEISTakeRawPictureListener listener) {
		if (listener != null) {
			if (mRenderEngine == null) {
				// Without an engine the listener gets null bytes, width -1, height 0 and camera 0.
				listener.onRawPictureTake(null, -1, 0, 0);
			} else {
				mRenderEngine.takeRawSnapshot(listener);
			}
		}
	}

	/**
	 * With no engine the choice is only stored; onCreateView hands it to the next engine.
	 */
	public void setFastCornerEnabled(boolean enable) {
		// Acts only on a change, so repeated calls with the same value never reach the engine.
		if (mFastCornerEnabled != enable) {
			mFastCornerEnabled = enable;
			if (mRenderEngine == null) {
				return;
			}
			if (enable) {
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

	/**
	 * Without an engine this returns false, which looks the same as using the back camera.
	 */
	public boolean isUsingFrontCamera() {
		if (mRenderEngine != null) {
			return mRenderEngine.isUsingFrontCamera();
		} else {
			return false;
		}
	}

	public void toggleCamera() {
		if (mRenderEngine != null) {
			mRenderEngine.toggleCamera();
		}
	}

	public boolean canToggleCamera() {
		if(mRenderEngine != null){
			return mRenderEngine.canToggleCamera();
		} else {
			return false;
		}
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

	/**
	 * Without an engine this reports the light as off.
	 */
	public boolean isFlashLightOn() {
		if (mRenderEngine != null) {
			return mRenderEngine.isFlashLightOn();
		}
		return false;
	}

	public void zoomin(float zoomLevel) {
		if(mRenderEngine != null){
			mRenderEngine.zoomin(zoomLevel);
		}
	}

}
