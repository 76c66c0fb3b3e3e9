/*
 * Plays a video model's media in a video view with the model's scale type, refetching the media
 * from the data manager on every frame after the base transform update.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.view.video.VideoImageMedia;
import com.taobao.gpuviewx.view.video.VideoView;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.Utils;

public class VideoViewModel extends BaseViewModel<VideoView, VideoModel> {

    private VideoImageMedia mVideoImageMedia;

    public VideoViewModel(VideoView rootView, VideoModel model, DataManager dataManager) {
        super(rootView, model, dataManager);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        VideoView view = mRootView;

        // The cast needs the data manager to return video media for a video model.
        mVideoImageMedia = (VideoImageMedia) mDataManager.getImageMedia(getModel());
        // A null fetch skips both the media and the scale type, so the view keeps its previous
        // settings.
        if (mVideoImageMedia == null) {
            return;
        }
        view.setImageMedia(mVideoImageMedia);
        // Unlike ImageViewModel, the scale type is set only when media is present.
        view.setScaleType(Utils.getConvertedScaleType(getModel().mScaleType));
    }

    @Override
    public boolean isValid() {
        // False until a frame has fetched non-null media, and false whenever the latest fetch was
        // null.
        return super.isValid() && mVideoImageMedia != null;
    }
}
