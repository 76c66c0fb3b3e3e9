/*
 * Feeds a media model's image media, from the data manager, and its scale type into a multi-media
 * view on every frame after the base transform update.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.ugcvision.core.script.models.MediaModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.Utils;
import com.taobao.ugcvision.liteeffect.widget.GPUMultiMediaView;

public class MediaViewModel extends BaseViewModel<GPUMultiMediaView, MediaModel> {
    private ImageMedia mImageMedia;

    public MediaViewModel(GPUMultiMediaView rootView, MediaModel model, DataManager dataManager) {
        super(rootView, model, dataManager);
    }

    @Override
    protected void onUpdate(long frameTime) {
        super.onUpdate(frameTime);

        // Unlike the other subclasses, the fetched media is passed to the view even when it is
        // null.
        mImageMedia = mDataManager.getImageMedia(getModel());
        mRootView.setImageMedia(mImageMedia);

        // Scale type is applied after the media, on every frame.
        mRootView.setScaleType(Utils.getConvertedScaleType(getModel().mScaleType));
    }

    @Override
    public boolean isValid() {
        // Reflects only the latest fetch.
        return super.isValid() && mImageMedia != null;
    }
}
