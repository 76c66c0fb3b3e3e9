package com.alibaba.ais.vrsdk.panovr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.alibaba.ais.vrsdk.panovr.common.Animation;
import com.alibaba.ais.vrsdk.panovr.common.ScreenShotListener;
import com.alibaba.ais.vrsdk.panovr.common.UIManager;
import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.panovr.video.VRVideoView;
import com.alibaba.ais.vrsdk.vrbase.base.VRGLSurfaceView;
import com.alibaba.ais.vrsdk.vrbase.base.VRView;

public class VRImageView extends VRView {
    private static final String TAG = VRVideoView.class.getSimpleName();

    private PanoImageRenderer mRenderer;

    private VRRenderType mRenderType;

    ///////////////////////////////////////////////////////////////////////////////////////////
    // constructor method

    /**
     * VR view constructor.
     *
     * @param context Activity context.
     * @param renderType panorama view type.
     * @param sampleRateHint unused hint.
     */
    public VRImageView(Context context, VRRenderType renderType,int sampleRateHint) {
        // The context is preserved on pause so that GL textures and geometry survive onPause and
        // do not need a rebuild.
        super(context);
        initImageView(context,renderType,sampleRateHint);

        setPreserveContextOnPause(true);
    }

    /**
     * init VRImageView.
     * @param context acticity context.
     * @param renderType render type.
     * @param sampleRateHint unused hint.
     */
    private void initImageView(Context context, VRRenderType renderType, int sampleRateHint) {
        mRenderType = renderType;
        mRenderer = new PanoImageRenderer(context, renderType);

        // set renderer
        this.setRenderer(mRenderer);

        // important
        this.startTracking();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // lifecycle and accessor methods

    public void onPause(boolean isFinishing) {
        super.onPause();
    }

    public void onResume(boolean showLoadingUi) {
        super.onResume();


    }


    /**
     * This releases only the renderer's UI manager. The GL textures and geometry are not released
     * here.
     */
    public void onDestroy() {
        mRenderer.onDestroy();
    }

    public View getView() {
        return getGLSurfaceView();
    }

    public VRRenderType getRenderType() {
        return mRenderType;
    }

    public void registerUIManager(UIManager uiManager) {
        if (mRenderer != null) {
            mRenderer.registerUIManager(uiManager);
        }
    }

    /**
     * set bitmap array to render on glsurface.
     *
     * @param images bitmap data.
     * @param animation view show animation.
     * @return return result
     * true, set bgImages success;
     * false, set bgImages fail.
     */
    public boolean setBgImages(Bitmap images[], Animation animation) {
        // mRenderer is always assigned in the constructor, so this branch is always taken. The
        // trailing true is never returned.
        if(mRenderer != null) {
            return mRenderer.setBgImages(images, animation);
        }

        return true;
    }

    /**
     * change render type or update bitmap array
     *
     * @param images  bitmap array
     * @param animation animation
     * @param renderType  render type
     * @return result
     * true, set bgImages success;
     * false, set bgImages fail.
     */
    public boolean setBgImages(Bitmap images[], Animation animation, VRRenderType renderType) {
        if(mRenderer != null) {
            return mRenderer.setBgImages(images,animation,renderType);
        }

        return true;
    }

    /**
     * @param ratio look-at distance ratio, clamped to [0, 1].
     * @return false if there is no renderer or the renderer rejects the ratio.
     */
    public boolean setLookAtRatio(float ratio) {
        // The input is clamped to [0, 1] before it reaches the renderer, so the renderer's look
        // ratio ends up in [0, 0.8].
        if (ratio < 0.0f)
            ratio = 0.0f;
        else if (ratio > 1.0f)
            ratio = 1.0f;

        if (mRenderer != null) {
            return mRenderer.setLookAtRatio(ratio);
        }

        return false;
    }

    /**
     * Add OnTouchListener to GLSurfaceView
     *
     * @param l onTouchListener.
     */
    public void setOnTouchListener(View.OnTouchListener l) {
        ((VRGLSurfaceView)this.getGLSurfaceView()).addOnTouchListener(l);
    }

    public void getScreenShot(Bitmap bitmap, ScreenShotListener listener) {
        // A null bitmap is only logged. No request is queued and the listener is never called.
        if (bitmap != null) {
            if (mRenderer != null) {
                mRenderer.getScreenShot(bitmap,listener);
            }
        } else {
            Log.e(TAG,"bitmap can not be null");
        }
    }

}
