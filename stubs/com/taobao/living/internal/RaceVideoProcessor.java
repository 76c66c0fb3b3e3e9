// Stand-in for the live-streaming SDK class com.taobao.living.internal.RaceVideoProcessor (the face-beauty video process of the call engine): only the members the app calls.
// No beauty engine is here: settings are kept, and every frame that comes in is passed on to the engine unchanged.
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.internal.IArtcExternalVideoProcessCallback;
import com.taobao.living.api.TBConstants;

import java.util.HashMap;
import java.util.Map;

public class RaceVideoProcessor extends ArtcExternalVideoProcess {
    private final ArtcEngine mEngine;
    private IArtcExternalVideoProcessCallback mOutputCallback;
    private boolean mFaceBeautifierActive;
    private final Map<TBConstants.BeautyType, Float> mBeautyParams = new HashMap<>();
    private String mFilterName;
    private float mFilterIntensity;
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();
    private String mMaterialPath;

    public RaceVideoProcessor(Context context, ArtcEngine engine) {
        super(context);
        this.mEngine = engine;
    }

    public void setOutputCallback(IArtcExternalVideoProcessCallback callback) {
        this.mOutputCallback = callback;
    }

    public void setFaceBeautifierActive(boolean active) {
        this.mFaceBeautifierActive = active;
    }

    /** A frame to process; with no beauty engine it goes on to the call engine as it is. */
    public int onInputVideoFrame(ArtcExternalVideoProcess.VideoFrame frame) {
        return onOutputVideoFrame(frame);
    }

    public synchronized void setFaceBeautyParams(TBConstants.BeautyType type, boolean enable, float intensity) {
        if (enable) {
            mBeautyParams.put(type, intensity);
        } else {
            mBeautyParams.remove(type);
        }
    }

    /** reset drops the current filter; otherwise the named filter is set with its intensity. */
    public synchronized void setFilter(String name, boolean reset, float intensity) {
        mFilterName = reset ? null : name;
        mFilterIntensity = reset ? 0f : intensity;
    }

    public synchronized void setBitmap(Bitmap bitmap, String name, float x, float y, float width, float height) {
        if (name != null) {
            mBitmaps.put(name, bitmap);
        }
    }

    public synchronized void removeBitmap(String name) {
        mBitmaps.remove(name);
    }

    /** The folder (or file) of the effect material to use. */
    public synchronized void setMaterial(String path) {
        mMaterialPath = path;
    }
}
