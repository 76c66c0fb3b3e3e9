/*
 * Shows an image model's bitmap in a GPU image media view with the model's scale type, refetching
 * the media from the data manager on every frame after the base transform update.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.internal.BitmapImageMedia;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.Utils;

public class ImageViewModel extends BaseViewModel<GPUImageMediaView, ImageModel> {

    private BitmapImageMedia mBitmapImageMedia;

    public ImageViewModel(GPUImageMediaView rootView, ImageModel model, DataManager dataManager) {
        super(rootView, model, dataManager);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        GPUImageMediaView view = mRootView;

        // Scale type is applied before the media fetch, so it takes effect even when no media is
        // returned.
        view.setScaleType(Utils.getConvertedScaleType(getModel().mScaleType));

        // The cast needs the data manager to return bitmap media. On null, the view keeps its
        // current media.
        mBitmapImageMedia = (BitmapImageMedia) mDataManager.getImageMedia(getModel());
        if (mBitmapImageMedia != null) {
            view.setImageMedia(mBitmapImageMedia);
        }
    }

    @Override
    public boolean isValid() {
        // False until onUpdate has run with a non-null fetch, and false whenever the latest fetch
        // was null.
        return super.isValid() && mBitmapImageMedia != null;
    }
}
