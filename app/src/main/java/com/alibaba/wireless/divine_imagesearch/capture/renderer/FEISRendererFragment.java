/*
 * Builds a GLSurfaceView in onCreateView, binds a new FEISRenderEngine to it, applies any stored
 * fast-corner flag, initialises JNIBridge and returns the view. onPause, onResume and
 * onDestroyView pass the lifecycle on to the engine, and onDestroyView drops it. The public
 * camera, flash, zoom and rendering controls each forward to the current engine. Picture requests
 * made while there is no engine finish at once through the listener with a failure result.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.search.v5search.searchimage.capture.JNIBridge;


/**
 * Hosts a full-screen GLSurfaceView driven by an FEISRenderEngine; every public call is a no-op or a
 * failure result while the engine is null, before onCreateView and after onDestroyView.
 */
public class FEISRendererFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment; volatile makes a write on one
     * thread visible on others. This class only ever resets it to false, both when a view is
     * created and when it is destroyed.
     */
    public static volatile boolean            sAsyncDestroy ;
    /**
     * Kept on the fragment rather than the engine, so the setting survives onDestroyView and
     * reaches the next engine that onCreateView builds.
     */
    private                  boolean          mFastCornerEnabled;
    private                  FEISRenderEngine mRenderEngine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GLSurfaceView surfaceView = new GLSurfaceView(getActivity());
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new engine is made for each view, so state held in the engine does not carry over when
        // the view is recreated.
        mRenderEngine = new FEISRenderEngine(getContext());
        mRenderEngine.setGLSurfaceView(surfaceView);
        // Only a true flag is passed to the fresh engine; a false flag makes no call.
        if (mFastCornerEnabled) {
            mRenderEngine.enableFastCorner(true);
        }
        JNIBridge.init();
        sAsyncDestroy = false;
        return surfaceView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check lets onDestroyView run more than once. Clearing the field turns the
        // public methods into no-ops or failure results until the next onCreateView.
        if (mRenderEngine != null){
            mRenderEngine.onDestroy();
            mRenderEngine = null;
        }
        sAsyncDestroy = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRenderEngine != null){
            mRenderEngine.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRenderEngine != null){
            mRenderEngine.onResume();
        }
    }

    /**
     * 是否能切换前后置摄像头
     *
     * @return 是否能切换
     */
    public boolean canToggleCamera() {
        if (mRenderEngine != null) {
            return mRenderEngine.canToggleCamera();
        }
        return false;
    }

    /**
     * 是否在使用前置摄像头
     *
     * @return 是否使用前置摄像头
     */
    public boolean isUsingFrontCamera() {
        if (mRenderEngine != null) {
            return mRenderEngine.isUsingFrontCamera();
        }
        return false;
    }

    /**
     * 默认打开前置摄像头
     */
    public void openFrontByDefault() {
        if (mRenderEngine == null){
            return;
        }
        mRenderEngine.openFrontByDefault();
    }

    /**
     * 拍照,等价于takePicture(listener, captureRate, null, fixFocus);
     * @param listener
     * @param captureRate
     * @param fixFocus
     */
    public void takePicture(FEISTakePictureListener listener, int captureRate, boolean fixFocus) {
        // Passes a null picRect on to the four-argument overload.
        takePicture(listener, captureRate, null, fixFocus);
    }

    /**
     * 拍照
     *
     * @param listener    拍照回调接口
     * @param captureRate 拍照质量
     * @param picRect     拍照区域
     * @param fixFocus    是否使用自动聚焦后再拍照
     */
    public void takePicture(FEISTakePictureListener listener, int captureRate, Rect picRect, boolean fixFocus) {
        // A null listener drops the request with no callback at all.
        if (listener == null) {
            return;
        }
        // With no engine the listener is called straight away on the caller's thread with a null
        // bitmap and rotate false, so callers must treat a null bitmap as failure.
        if (mRenderEngine == null) {
            listener.onPictureTake(null, false);
            return;
        }
        mRenderEngine.takeSnapshot(listener, captureRate, picRect, fixFocus);
    }

    /**
     * 获取当前camera原始预览回调的数据
     *
     * @param listener 回调
     */
    public void takeRawPicture(final FEISTakeRawPictureListener listener) {
        if (listener == null) {
            return;
        }
        if (mRenderEngine == null) {
            // Failure is signalled as null data, format -1 and a 0 x 0 size.
            listener.onRawPictureTake(null, -1, 0, 0);
            return;
        }
        mRenderEngine.takeRawSnapshot(listener);
    }

    /**
     * 切换前置、后置摄像头
     */
    public void toggleCamera() {
        if (mRenderEngine != null) {
            mRenderEngine.toggleCamera();
        }
    }

    /**
     * 闪关灯是否打开
     */
    public boolean isFlashLightOn() {
        if (mRenderEngine != null) {
            return mRenderEngine.isFlashLightOn();
        }
        return false;
    }

    /**
     * 打开闪光灯
     */
    public void turnOnLight() {
        if (mRenderEngine != null) {
            mRenderEngine.toggleFlashLight(true);
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffLight() {
        if (mRenderEngine != null) {
            mRenderEngine.toggleFlashLight(false);
        }
    }

    /**
     * 变焦
     *
     * @param pos 位置
     */
    public void zoomin(float pos) {
        if (mRenderEngine != null) {
            mRenderEngine.zoomin(pos);
        }
    }

    /**
     * 是否开启FastCorner
     *
     * @param enabled true开启
     */
    public void setFastCornerEnabled(boolean enabled) {
        // Setting the same value again returns early, so a repeated call never reaches the engine.
        if (mFastCornerEnabled == enabled) {
            return;
        }
        this.mFastCornerEnabled = enabled;
        // Without an engine only the flag is kept; onCreateView applies it to the next engine.
        if (mRenderEngine == null) {
            return;
        }
        // Both branches come down to enableFastCorner(enabled).
        if (enabled) {
            mRenderEngine.enableFastCorner(true);
        } else {
            mRenderEngine.enableFastCorner(false);
        }
    }

    /**
     * 暂停渲染
     */
    public void pauseRendering() {
        if (mRenderEngine != null) {
            mRenderEngine.pauseRendering();
        }
    }

    /**
     * 恢复渲染
     */
    public void resumeRendering() {
        if (mRenderEngine != null) {
            mRenderEngine.resumeRendering();
        }
    }
}
