/*
 * Shows an image model's bitmap in a blur-background image view, fetching it from the data manager
 * on every frame after the base transform update.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.internal.BitmapImageMedia;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.widget.GPUBlurBgImageView;

public class BlurBgImageViewModel extends BaseViewModel<GPUBlurBgImageView, ImageModel> {

    private BitmapImageMedia mBitmapImageMedia;

    public BlurBgImageViewModel(GPUBlurBgImageView rootView, ImageModel model, DataManager dataManager) {
        super(rootView, model, dataManager);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        GPUBlurBgImageView view = mRootView;

        // The cast needs the data manager to return bitmap media for an image model. A null result
        // leaves the view's media as it was but makes isValid false.
        mBitmapImageMedia = (BitmapImageMedia) mDataManager.getImageMedia(getModel());
        if (mBitmapImageMedia != null) {
            view.setImageMedia(mBitmapImageMedia);
        }
    }

    @Override
    public boolean isValid() {
        // False until onUpdate has fetched non-null media, and false again whenever the latest
        // fetch was null.
        return super.isValid() && mBitmapImageMedia != null;
    }
}
