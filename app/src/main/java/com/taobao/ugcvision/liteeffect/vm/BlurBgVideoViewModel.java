/*
 * Shows a video model's frames in a blur-background video view, fetching the video media from the
 * data manager on every frame after the base transform update.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.view.video.VideoImageMedia;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.widget.GPUBlurBgVideoView;

public class BlurBgVideoViewModel extends BaseViewModel<GPUBlurBgVideoView, VideoModel> {

    private VideoImageMedia mVideoImageMedia;

    public BlurBgVideoViewModel(GPUBlurBgVideoView rootView, VideoModel model, DataManager dataManager) {
        super(rootView, model, dataManager);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        GPUBlurBgVideoView view = mRootView;

        // The cast needs the data manager to return video media for a video model. On null, the
        // view keeps its previous media and isValid turns false.
        mVideoImageMedia = (VideoImageMedia) mDataManager.getImageMedia(getModel());
        if (mVideoImageMedia == null) {
            return;
        }
        view.setImageMedia(mVideoImageMedia);
    }

    @Override
    public boolean isValid() {
        // Reflects only the latest fetch, so it stays false before the first onUpdate.
        return super.isValid() && mVideoImageMedia != null;
    }
}
