package com.alibaba.wireless.video.tool.practice.business.mediapick.title;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.mediapick.util.MediaStoreHelper;
import com.taobao.taopai.base.BasePresenter;

import java.util.List;

/**
 * Presenter of the pick page's title bar: album / camera mode, the folder filter and the video /
 * image tabs of the album, the segment being filled and the next button.
 */
public class MediaPickTitlePresenter extends BasePresenter implements MediaPickTitleView.ITitleViewAction {

    public interface IMediaPickTitlePresenterCallBack extends ShortVideoMediaTabView.OnShortVideoTabChangeListener {
        void onFolderClick(MediaBucket bucket);

        void onTabChanged(int currentItem);
    }

    private final IMediaPickTitlePresenterCallBack mCallBack;
    private final MediaPickTitleView mTitleView;
    private int mCurrentTab;

    public MediaPickTitlePresenter(Context context, String scene, Uri uri,
                                   IMediaPickTitlePresenterCallBack callBack,
                                   MediaPickTitleView.IMediaPickSegmentInfoViewCallBack nextCallBack) {
        super(context);
        mCallBack = callBack;
        String albumTitle = uri != null ? uri.getQueryParameter("album_title") : null;
        String cameraTitle = uri != null ? uri.getQueryParameter("camera_title") : null;
        mTitleView = new MediaPickTitleView(context,
                TextUtils.isEmpty(albumTitle) ? "相册" : albumTitle,
                TextUtils.isEmpty(cameraTitle) ? "拍摄" : cameraTitle,
                callBack, nextCallBack, this);
    }

    @Override
    public View getView() {
        return mTitleView;
    }

    public void setCameraMode(boolean cameraMode) {
        mTitleView.setCameraMode(cameraMode);
    }

    /**
     * The content pager moved to position; the tabs follow it.
     */
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mTitleView.setCurrentTab(position);
    }

    public void setCurrentIndex(int index, List<MediaTag> mediaList) {
        if (mediaList == null || index < 0 || index >= mediaList.size()) {
            return;
        }
        mTitleView.setSegment(index, mediaList.size(), mediaList.get(index).mDesc);
    }

    public void updateStatus(int count) {
        mTitleView.updateStatus(count);
    }

    @Override
    public void onFolderButtonClick() {
        // Folders of the shown tab's media: 2 for videos (tab 0), 1 for images (tab 1), the codes
        // the pick views give their data sources.
        mTitleView.showFolders(MediaStoreHelper.queryAllBucketList(mContext, mCurrentTab == 0 ? 2 : 1));
    }

    @Override
    public void onFolderPicked(MediaBucket bucket) {
        mCallBack.onFolderClick(bucket);
    }

    @Override
    public void onMediaTabClick(int index) {
        mCallBack.onTabChanged(index);
    }
}
