/*
 * Runs a media-picking screen where the user fills the segments of a video template, or in the
 * upload-good-lite scene a set of preset image slots. The constructor reads settings from the
 * launch Uri. It builds a preview player, then the title, content and segment child presenters,
 * then the combined MediaPickView, and registers itself as the callback for all of them. Segment
 * definitions come either from MarvelTemplateExporter after a material path is loaded, or from the
 * image list passed in the Uri. Picks flow from the content grid into the segment presenter. The
 * next action either returns the chosen image paths to the caller or opens VideoEditActivity with
 * per-segment lists. The order of construction matters: the template view built with the player is
 * passed into MediaPickView, and mode and template data need every child to exist.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.base.Constants;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.alibaba.wireless.video.tool.practice.business.edit.video.VideoEditActivity;
import com.alibaba.wireless.video.tool.practice.business.instruction.UploadGoodLiteHeaderView;
import com.alibaba.wireless.video.tool.practice.business.instruction.VideoInstructionFooterView;
import com.alibaba.wireless.video.tool.practice.business.instruction.VideoInstructionHeaderView;
import com.alibaba.wireless.video.tool.practice.business.marvel.MarvelTemplateExporter;
import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.MediaPickContentPresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IImageSync;
import com.alibaba.wireless.video.tool.practice.business.mediapick.download.MaterialPreviewDownloader;
import com.alibaba.wireless.video.tool.practice.business.mediapick.goodlite.GoodLiteImage;
import com.alibaba.wireless.video.tool.practice.business.mediapick.segment.MediaPickSegmentPresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.title.MediaPickTitlePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.title.MediaPickTitleView;
import com.alibaba.wireless.video.tool.practice.business.mediapick.title.ShortVideoMediaTabView;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.alibaba.wireless.video.tool.practice.common.player.DWVideoPlayerManager;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.custom.CustomManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the callback interfaces of its child presenters and views, so each of them reports
 * back here and this class relays the event to the right sibling.
 */
class MediaPickPresenter extends BasePresenter implements IImageSync, MediaPickSegmentPresenter.IMediaPickSegmentPresenterCallBack, MediaPickContentPresenter.IMediaPickContentPresenterCallBack, MaterialPreviewDownloader.IDownloadCallback, MediaPickTitlePresenter.IMediaPickTitlePresenterCallBack, MediaPickTitleView.IMediaPickSegmentInfoViewCallBack, MediaPickView.OnClickExportListener, ShortVideoMediaTabView.OnShortVideoTabChangeListener {
    private static final String TAG = "MediaPickPresenter";

    private MediaPickContentPresenter mContentPresenter;
    private MediaPickSegmentPresenter mSegmentPresenter;
    private MediaPickTitlePresenter mTitlePresenter;
    private MediaPickView mMediaPickView;
    private ProgressDialog mProgressDialog;
    private MediaPlayer mMediaPlayer;
    private DWVideoPlayerManager mVideoPlayerManager;
    private MediaPickTemplateView mMediaPickTemplateView;
    private String doneTitle;
    private VideoInstructionFooterView videoInstructionFooterView;
    /**
     * Records whether the preview was playing at the last scope exit. It starts true so that the
     * first scope entry resumes playback when camera mode is on.
     */
    private boolean isExitPlay = true;

    private MarvelTemplateExporter mTemplateExporter;
    private String scene;
    private String selectedItemIndex;
    private String multiPictureYesicture_yes;
    private String albumTitle;
    private String cameraTitle;
    private String openCameraTitle;
    private String albumTipTitle;
    private String cameraTipTitle;

    /**
     * Holds the video_url parameter. Outside the upload-good-lite scene it is replaced by the
     * album bean's preview URL when a bean is given.
     */
    private String videoUrl;
    private String imageInfoList;
    /**
     * Parsed from the image_info_list JSON. getUploadGoodLiteList iterates this list, so every
     * upload-good-lite path relies on that parameter being supplied.
     */
    private List<GoodLiteImage> goodLiteImageList;

    /**
     * Kept in step with the child presenters and the view through setCameraMode.
     */
    private boolean isCameraMode;
    /**
     * The last non-empty path accepted by setTemplateData. It is sent to VideoEditActivity as
     * "video_path".
     */
    private String mMaterialPath;

    private AlbumCollectBean mAlbumCollectBean;


    /**
     * When uri is null every query field stays null. scene is then null, so every upload-good-lite
     * check fails and the template branches are taken.
     */
    public MediaPickPresenter(Context context, Uri uri, AlbumCollectBean albumCollectBean, String materialPath, boolean isCameraMode) {
        super(context);

        if (uri != null) {
            scene = uri.getQueryParameter("scene");
            selectedItemIndex = uri.getQueryParameter("selectedItemIndex");
            multiPictureYesicture_yes = uri.getQueryParameter("multi_picture_yes");
            albumTitle = uri.getQueryParameter("album_title");
            cameraTitle = uri.getQueryParameter("camera_title");
            openCameraTitle = uri.getQueryParameter("open_camera_title");
            albumTipTitle = uri.getQueryParameter("album_tip_title");
            cameraTipTitle = uri.getQueryParameter("camera_tip_title");

            videoUrl = uri.getQueryParameter("video_url");
            imageInfoList = uri.getQueryParameter("image_info_list");
            goodLiteImageList = JSON.parseArray(imageInfoList, GoodLiteImage.class);
        }
        this.isCameraMode = isCameraMode;
        mAlbumCollectBean = albumCollectBean;

        // equals is called on the constant, so a null scene is handled and falls into this branch.
        if (!Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            if (albumCollectBean != null) {
                videoUrl = albumCollectBean.getPreviewVideoUrl();
            }
        }
        // Must run before init, because it creates mMediaPickTemplateView, which init passes into
        // MediaPickView.
        initVideoPlayerManager(videoUrl);

        init(context, scene, uri, albumCollectBean, materialPath);

        // Runs only after init, since it pushes the mode into the children and the view created
        // there.
        setCameraMode(isCameraMode);

        // In the upload-good-lite scene the segment hint text follows the starting mode: the
        // camera tip in camera mode, otherwise the album tip.
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            if (isCameraMode) {
                mSegmentPresenter.setHintText(cameraTipTitle);
            } else {
                mSegmentPresenter.setHintText(albumTipTitle);
            }
        }
        // With an empty materialPath outside the upload-good-lite scene, this only shows the
        // preview-failed toast and loads no segments.
        setTemplateData(materialPath);
    }

    /**
     * 是否是相机模式
     *
     * @param cameraMode
     */
    public void setCameraMode(boolean cameraMode) {
        // Called from the constructor and on every short-video tab change. Camera mode resumes the
        // preview and resets its time label and seek maximum; album mode pauses the preview.
        isCameraMode = cameraMode;
        mTitlePresenter.setCameraMode(cameraMode);
        mContentPresenter.setCameraMode(cameraMode);
        mSegmentPresenter.setCameraMode(cameraMode);
        mMediaPickView.setCameraMode(isCameraMode);
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            mMediaPickView.setSeekInVisible();
        }
        if (cameraMode) {
            mVideoPlayerManager.resume();

            mMediaPickView.setStartTime("00:00");
            mMediaPickView.setSeekMax(100);
        } else {
            mVideoPlayerManager.pause();
        }
    }

    /**
     * The player is sized to the screen width minus dp100 at a 9:16 ratio. The height uses integer
     * division: a width of 980 gives 980 / 9 = 108, and 108 * 16 = 1728, slightly under the exact
     * 1742.
     */
    private void initVideoPlayerManager(String mPreviewVideoUrl) {
        mVideoPlayerManager = new DWVideoPlayerManager();
        mVideoPlayerManager.setVideoPlayInfo(
                mPreviewVideoUrl,
                mContext,
                UIConst.SCREEN_WIDTH - UIConst.dp100,
                (UIConst.SCREEN_WIDTH - UIConst.dp100) / 9 * 16
        );
        // Of all the lifecycle callbacks, only progress updates act; they drive the time labels
        // and the seek bar.
        mVideoPlayerManager.setPlayerListener(new IDWVideoLifecycleListener() {
            @Override
            public void onVideoSeekTo(int i) {
            }

            @Override
            public void onVideoPause(boolean b) {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoFullScreen() {
            }

            @Override
            public void onVideoNormalScreen() {
            }

            @Override
            public void onVideoInfo(Object o, int i, int i1) {
            }

            @Override
            public void onVideoClose() {
            }

            @Override
            public void onVideoPrepared(Object o) {
            }

            @Override
            public void onVideoError(Object o, int i, int i1) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoProgressChanged(int current, int bufferPos, int duration) {
                // SimpleDateFormat treats the value as epoch milliseconds in the default zone.
                // Subtracting the raw offset cancels that shift, so 75000 ms prints as "01:15".
                // Values of an hour or more wrap, because only minutes and seconds are shown.
                SimpleDateFormat formatter = new SimpleDateFormat ("mm:ss");
                String startTime = formatter.format(current - TimeZone.getDefault().getRawOffset());
                mMediaPickView.setStartTime(startTime);
                String endTime = formatter.format(duration - TimeZone.getDefault().getRawOffset());
                mMediaPickView.setEndTime(endTime);
                // The seek bar receives bufferPos as reported by the player, not the current
                // position.
                mMediaPickView.setSeek(bufferPos);
            }
        });
        // The template view takes the player's video view and the duration as read at this moment;
        // its listener actions are all empty.
        mMediaPickTemplateView = new MediaPickTemplateView(mContext, mVideoPlayerManager.getVideoView(), mVideoPlayerManager.getDuring(), new MediaPickTemplateView.IDetailListener() {
            @Override
            public void onSameVideoClick() {

            }

            @Override
            public void onUseTemplateBtnClick() {

            }

            @Override
            public void onSmartVideoClick() {

            }

            @Override
            public void onBackBtnClick() {

            }
        });
        // Playback starts at once. The constructor's later setCameraMode call pauses it again when
        // the screen opens in album mode.
        mVideoPlayerManager.start();
    }

    /**
     * The title and segment presenters get this object twice, once per callback interface.
     * MarvelTemplateExporter needs the context cast to Activity, so a non-Activity context throws
     * ClassCastException here.
     */
    private void init(Context context, String scene, Uri uri, AlbumCollectBean data, String path) {
        mTitlePresenter = new MediaPickTitlePresenter(context, scene, uri, this, this);
        mContentPresenter = new MediaPickContentPresenter(context, scene, uri, this);
        mSegmentPresenter = new MediaPickSegmentPresenter(context, scene, uri, data, path, this, this, false);
        mMediaPickView = new MediaPickView(context, mTitlePresenter, mContentPresenter, mSegmentPresenter, mMediaPickTemplateView, this);
        mTemplateExporter = new MarvelTemplateExporter((Activity) context);
    }

    /**
     * Forwards creation to the three children after the base class has handled it.
     */
    @Override
    public void performCreate() {
        super.performCreate();

        mTitlePresenter.performCreate();
        mContentPresenter.performCreate();
        mSegmentPresenter.performCreate();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();

        mTitlePresenter.performEnterScope();
        mContentPresenter.performEnterScope();
        mSegmentPresenter.performEnterScope();

        // Resumes only if the preview was playing when the scope was last left, or on the first
        // entry, and only in camera mode.
        if (isExitPlay && isCameraMode) {
            mVideoPlayerManager.resume();
        }

        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_VideoListPage_show");
    }

    @Override
    public void performExitScope() {
        super.performExitScope();

        mTitlePresenter.performExitScope();
        mContentPresenter.performExitScope();
        mSegmentPresenter.performExitScope();
        // Read before pausing, because the pause would always make isPlaying report false.
        isExitPlay = mVideoPlayerManager.isPlaying();
        mVideoPlayerManager.pause();

    }

    @Override
    public void performDestroy() {
        super.performDestroy();

        mTitlePresenter.performDestroy();
        mContentPresenter.performDestroy();
        mSegmentPresenter.performDestroy();
        // The exporter and the preview player are released after the children have been destroyed.
        mTemplateExporter.destroy();
        mVideoPlayerManager.destroy();
    }

    @Override
    public View getView() {
        return mMediaPickView;
    }

    @Override
    public void onFolderClick(MediaBucket bucket) {
        mContentPresenter.handleBucketClick(bucket);
    }

    @Override
    public void onTabChanged(int currentItem) {
        mContentPresenter.setCurrentTab(currentItem);
    }

    /**
     * Tab index 1 selects camera mode; any other index selects album mode. Each switch also logs
     * an exposure event for the tab shown.
     */
    @Override
    public void onShortVideoTabChange(int index) {
        setCameraMode(index == 1);
        if (index == 1) {
            DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_shooting_TemplateVideo_pla_show");
        } else {
            DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_shooting_TemplateVideo_sch_show");
        }
    }

    @Override
    public void onPageSelected(int position) {
        mTitlePresenter.onPageSelected(position);
    }

    /**
     * Clears the pick in the content grid first, then removes it from the segments through
     * handleMediaUnpick, which also logs the click.
     */
    @Override
    public void onUnpickFromSegment(LocalMedia media) {
        mContentPresenter.syncMediaUnpick(media);
        handleMediaUnpick(media);
    }

    public void notifyDataChange(LocalMedia media) {
        mContentPresenter.notifyDataChange(media);
    }

    /**
     * A mediaType of 1 opens the image editor; any other type opens the video editor. The slot
     * index and scene are passed through.
     */
    @Override
    public void onEditor(int index, LocalMedia localMedia) {
        if (localMedia.mediaType == 1) {
            NavigateHelper.toEditImageActivity(mContext, index, localMedia, scene);
        } else {
            NavigateHelper.toEditVideoActivity(mContext, index, localMedia, scene);
        }

        DataTrack.getInstance().viewClick("ShortVideoTool", "Videotemplate_VideoListPage_Video_editing _click");
    }

    @Override
    public void onLocalMediaClick(int index) {
    }

    @Override
    public void seek(int seek) {
    }

    /**
     * Prepares instruction header and footer views, registers them with CustomManager, then opens
     * the shooting screen for the slot at index. The footer is built only when the segment list is
     * non-empty.
     */
    @Override
    public void onCamera(final int index) {
        List<MediaTag> mediaList;
        VideoInstructionHeaderView videoInstructionHeaderView = null;
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            mediaList = getUploadGoodLiteList();
        } else {
            videoInstructionHeaderView = new VideoInstructionHeaderView(mContext);
            mediaList = mTemplateExporter.getUserSelectMediaList();
        }
        if (mediaList.size() > 0) {
            int position = 0;
            // The demo video's start offset is the sum of the durations of the slots before index.
            // For durations 3000, 2000 and 4000 with index 2, the position is 5000.
            // Upload-good-lite tags have duration 0, so their position stays 0.
            for (int i = 0; i < index; i++) {
                position += mediaList.get(i).mDurationL;
            }
            final int finalPosition = position;//示范视频中当前片段的起始位置
            // The footer's start and resume callbacks restart the instruction player and seek back
            // to this slot's start. Pause acts only while the player is playing, and all three do
            // nothing once the player is released.
            videoInstructionFooterView = new VideoInstructionFooterView(mContext, new VideoInstructionFooterView.VideoInstructionCallback() {
                @Override
                public void resume() {
                    if (null != mMediaPlayer) {
                        mMediaPlayer.start();
                        mMediaPlayer.seekTo(finalPosition);
                    }
                }

                @Override
                public void pause() {
                    if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                }

                @Override
                public void start() {
                    if (null != mMediaPlayer) {
                        mMediaPlayer.start();
                        mMediaPlayer.seekTo(finalPosition);
                    }
                }
            });
            // Only template slots get a description title and a demo video. The demo comes from
            // the album bean's preview URL, muted and looping from the slot's start.
            if (!Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
                String description = mediaList.get(index).mDesc;
                videoInstructionFooterView.setInstructionTitle(description);
                // 播放demo视频
                addInstructionVideo(videoInstructionFooterView.getSurfaceView(), mAlbumCollectBean.getPreviewVideoUrl(), position);
            }

            DataTrack.getInstance().viewClick("ShortVideoTool", "Videotemplate_VideoListPage_Video_cameraing _click");
        }

        // The upload-good-lite scene shows the slot's attach image as a header and registers no
        // footer; index must be valid in goodLiteImageList.
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            // 上传同款 头部占位图
            UploadGoodLiteHeaderView uploadGoodLiteHeaderView = new UploadGoodLiteHeaderView(mContext);
            uploadGoodLiteHeaderView.setAttachImgUrl(goodLiteImageList.get(index).getAttachImgUrl());
            CustomManager.getInstance().registerHeaderLayout(uploadGoodLiteHeaderView);
            NavigateHelper.toNewShootActivity(mContext, index, scene);
        } else {
            CustomManager.getInstance().registerHeaderLayout(videoInstructionHeaderView);
            CustomManager.getInstance().registerFooterLayout(videoInstructionFooterView);
            NavigateHelper.toNewShootActivity(mContext, index);
        }
    }

    /**
     * Moves the title to the current slot. In camera mode outside the upload-good-lite scene, it
     * also seeks the preview to the summed duration of the earlier slots, cast to int.
     */
    @Override
    public void onCurrentIndex(int index) {
        List<MediaTag> mediaList;
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            mediaList = getUploadGoodLiteList();
        } else {
            mediaList = mTemplateExporter.getUserSelectMediaList();
        }
        if (null != mediaList && mediaList.size() > 0) {
            // The title gets the same list the size check used.
            mTitlePresenter.setCurrentIndex(index, mediaList);
            if (isCameraMode) {
                long position = 0;
                for (int i = 0; i < index; i++) {
                    position += mediaList.get(i).mDurationL;
                }
                if (!Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
                    mVideoPlayerManager.seekTo((int) position);
                }
            }

        }
    }

    /**
     * Logs the pick and appends it to the segment presenter, which decides which slot it fills.
     */
    @Override
    public void handleMediaPick(LocalMedia media) {
        DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_VideoListPage_video _click");
        Log.d("!!!!", "media.id1" + media.id);
        mSegmentPresenter.addMedia(media);
    }

    @Override
    public void handleMediaUnpick(LocalMedia media) {
        DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_VideoListPage_video _click");
        mSegmentPresenter.removeMedia(media);
    }

    @Override
    public boolean isSelectedImage() {
        return mSegmentPresenter.isSelectedImage();
    }

    public LocalMedia getCurrentMedia(int index) {
        return mSegmentPresenter.getCurrentMedia(index);
    }

    /**
     * Gives the same list to the content grid and the segments so both show the same selection.
     */
    @Override
    public void syncSelectedImageList(List<LocalMedia> selectedImageList) {
        mContentPresenter.syncSelectedImageList(selectedImageList);
        mSegmentPresenter.syncSelectedImageList(selectedImageList);
    }

    /**
     * Download finished: the downloaded path becomes the template source, which reloads the
     * segment list.
     */
    @Override
    public void onSuccess(int materialType, String tid, String path) {
        setTemplateData(path);
    }

    /**
     * The toast shows the error code and message separated by "|".
     */
    @Override
    public void onFail(int materialType, String tid, String errorCode, String errorMessage) {
        ToastUtil.toastShow(mContext, "预览下载失败，请重试. " + errorCode + "|" + errorMessage);
    }

    /**
     * The title reflects how many items are currently selected.
     */
    @Override
    public void onSelectChange(int count) {
        mTitlePresenter.updateStatus(count);
    }

    /**
     * A non-empty path is stored and loaded into the exporter. The list size then becomes the
     * segment presenter's maximum selection count, and the title starts at slot 0. In the
     * upload-good-lite scene the slots come from the image list whether or not a path is given. An
     * empty list leaves the previous segments in place and only shows a toast.
     */
    private void setTemplateData(String path) {
        if (!TextUtils.isEmpty(path)) {
            mMaterialPath = path;
            mTemplateExporter.setResource(path);
            List<MediaTag> mediaList;
            if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
                mediaList = getUploadGoodLiteList();
            } else {
                mediaList = mTemplateExporter.getUserSelectMediaList();
            }
            if (null != mediaList && mediaList.size() > 0) {
                mSegmentPresenter.setMaxSelectCount(mediaList.size());
                mSegmentPresenter.setSelectList(mediaList);
                mTitlePresenter.setCurrentIndex(0, mediaList);
            } else {
                ToastUtil.toastShow(mContext, "模板解析失败，请检查");
            }
        } else {
            if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
                List<MediaTag> mediaList = getUploadGoodLiteList();
                if (null != mediaList && mediaList.size() > 0) {
                    mSegmentPresenter.setMaxSelectCount(mediaList.size());
                    mSegmentPresenter.setSelectList(mediaList);
                    mTitlePresenter.setCurrentIndex(0, mediaList);
                } else {
                    ToastUtil.toastShow(mContext, "模板解析失败，请检查");
                }
            } else {
                ToastUtil.toastShow(mContext, "模板预览失败，请重试~");
            }
        }
    }

    /**
     * In the upload-good-lite scene, the selection is returned to the caller and the activity
     * closes. Otherwise, the template segments are sent to VideoEditActivity. mContext must be a
     * MediaPickActivity for the casts below.
     */
    @Override
    public void onNextButtonClick() {
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            List<LocalMedia> selectedList = mSegmentPresenter.getSelectedList();
            Intent intent = new Intent();
            List<HashMap<String, String>> imageList = new ArrayList<>();
            List<MediaTag> mediaList = getUploadGoodLiteList();
            // Each slot yields a map with its "index" plus either the picked media's "path" or,
            // for an empty slot, the preset image's "imageUrl" at the same index. For example,
            // picks [/a.jpg, empty] give [{"path":"/a.jpg","index":"0"},{"imageUrl":<slot 1
            // url>,"index":"1"}]. An empty selection returns an empty JSON array.
            if (null != selectedList && selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i) != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("path", selectedList.get(i).path);
                        map.put("index", "" + i);
                        imageList.add(map);
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("imageUrl", mediaList.get(i).mImageUrl);
                        map.put("index", "" + i);
                        imageList.add(map);
                    }
                }
            }
            intent.putExtra("IMAGE_PATH", JSON.toJSONString(imageList));
            intent.setPackage(((MediaPickActivity) mContext).getPackageName());
            ((MediaPickActivity) mContext).setResult(Activity.RESULT_OK, intent);
            ((MediaPickActivity) mContext).finish();
        } else {
            DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_VideoListPage_next");
            List<LocalMedia> selectedList = mSegmentPresenter.getSelectedList();
            List<MediaTag> mediaList;
            if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
                mediaList = getUploadGoodLiteList();
            } else {
                mediaList = mTemplateExporter.getUserSelectMediaList();
            }
            // The path, type, ID and duration lists run in parallel, one entry per slot. Empty
            // slots get "", -1, -1 and 0 so that later slots keep their positions.
            ArrayList<String> mediaPathList = new ArrayList<>();//所有片段的path列表
            ArrayList<Integer> mediaTypeList = new ArrayList<>();//所有片段的type列表
            ArrayList<Integer> mediaIdList = new ArrayList<>();//所有片段的ID列表
            long videoDuration = 0;//成片时长
            if (null != selectedList && selectedList.size() > 0) {
                long[] mediaDurationList = new long[selectedList.size()];
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i) != null) {
                        mediaPathList.add(selectedList.get(i).path);
                        mediaTypeList.add(selectedList.get(i).mediaType);
                        mediaIdList.add(selectedList.get(i).id);

                        //获取选中的资源时长
                        if (selectedList.get(i).mediaType == 3) {
                            VideoMedia selectedVideo = (VideoMedia) selectedList.get(i);
                            videoDuration += Math.min(selectedVideo.duration, mediaList.get(i).mDurationL);
                            mediaDurationList[i] = Math.min(selectedVideo.duration, mediaList.get(i).mDurationL);
                        } else {
                            videoDuration += mediaList.get(i).mDurationL;
                            mediaDurationList[i] = mediaList.get(i).mDurationL;
                        }
                    } else {
                        mediaPathList.add("");
                        mediaTypeList.add(-1);
                        mediaIdList.add(-1);
                        mediaDurationList[i] = 0;
                    }
                }

                // Launched only when the selection has at least one slot; the result comes back
                // under request code 101.
                Intent intent = new Intent(mContext, VideoEditActivity.class);
                intent.putExtra("video_path", mMaterialPath);//视频模板的path
                intent.putExtra("media_path_list", mediaPathList);//所有片段的path列表
                intent.putExtra("media_type_list", mediaTypeList);//所有片段的type列表
                intent.putExtra("media_id_list", mediaIdList);//所有片段的ID列表
                intent.putExtra("media_duration_list", mediaDurationList);//所有片段的时长
                intent.putExtra("video_duration", videoDuration);//成片时长
                ((MediaPickActivity) mContext).startActivityForResult(intent, 101);
            }
        }
    }

    @Override
    public void onNextClick() {
        onNextButtonClick();
    }

    /**
     * Inserts the media at a given slot position, unlike handleMediaPick, which leaves the slot
     * choice to the segment presenter.
     */
    public void addMedia(int position, LocalMedia localMedia) {
        Log.d("!!!!", "media.id" + localMedia.id);
        mSegmentPresenter.addMedia(position, localMedia, false);
    }

    /**
     * The preview player's play and pause come from the view's controls.
     */
    @Override
    public void play() {
        mVideoPlayerManager.resume();
    }

    @Override
    public void pause() {
        mVideoPlayerManager.pause();
    }

    /**
     * Stops the instruction player if it is running, releases it, and clears the field so the
     * footer callbacks skip it afterwards.
     */
    public void destoryInstructionView() {
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Creates a fresh instruction player in the field. Playback waits until the surface exists,
     * and each reported video size resizes the surface to keep the video's aspect ratio.
     */
    public void addInstructionVideo(final SurfaceView mSurfaceView, final String url, final int position) {
        mMediaPlayer = new MediaPlayer();
        mHolder = mSurfaceView.getHolder();
        mHolder.setKeepScreenOn(true);
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                readyPlay(url, position);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                changeVideoSize(mSurfaceView);//调整视频的比例
            }
        });
    }

    /**
     * Set by addInstructionVideo and attached to the player as its display in readyPlay.
     */
    private SurfaceHolder mHolder;

    /**
     * Divides both video sides by the larger video-to-surface ratio so the video fits inside the
     * surface. A 1280x720 video in a portrait 540x960 surface gives ratios 2.37 and 0.75, so the
     * surface becomes 540 by ceil(303.75) = 304. In landscape the surface's sides are swapped in
     * the comparison. The parent must accept FrameLayout.LayoutParams.
     */
    public void changeVideoSize(SurfaceView mSurfaceView) {
        //调整视频播放的宽高比例
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        //SurfaceView的宽高
        int surfaceWidth = mSurfaceView.getWidth();
        int surfaceHeight = mSurfaceView.getHeight();
        float max;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            max = Math.max((float) videoWidth / (float) surfaceWidth, (float) videoHeight / (float) surfaceHeight);
        } else {
            max = Math.max(((float) videoWidth / (float) surfaceHeight), (float) videoHeight / (float) surfaceWidth);
        }
        int videoWidths = (int) Math.ceil((float) videoWidth / max);
        int videoHeights = (int) Math.ceil((float) videoHeight / max);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidths, videoHeights);
        layoutParams.gravity = Gravity.CENTER;
        mSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * If the data source cannot be set, the error is printed and nothing is prepared. Otherwise
     * the player is muted and looped, drawn on mHolder, prepared asynchronously, and started at
     * position once prepared.
     */
    public void readyPlay(String url, final int position) {
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mMediaPlayer.setVolume(0, 0);//设置为静音
        mMediaPlayer.setLooping(true);//设置循环播放
        mMediaPlayer.setDisplay(mHolder);
        mMediaPlayer.prepareAsync();//异步准备
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playVideo(position);
            }
        });
    }

    /**
     * Builds a new tag list on every call, one tag per preset image in order. Each tag has
     * duration 0 and copies the image's description, attach image, placeholder and image URL, plus
     * the shared open-camera title.
     */
    public List<MediaTag> getUploadGoodLiteList() {
        List<MediaTag> mediaTagList = new ArrayList<>(goodLiteImageList.size());
        for (GoodLiteImage goodLiteImage : goodLiteImageList) {
            MediaTag tag = new MediaTag(goodLiteImage.getDesc(), 0L);
            tag.mOpenCameraTitle = openCameraTitle;
            tag.mAttachImgUrl = goodLiteImage.getAttachImgUrl();
            tag.mPlaceHolder = goodLiteImage.getPlaceholderUrl();
            tag.mImageUrl = goodLiteImage.getImageUrl();
            tag.isUploadLite = true;
            mediaTagList.add(tag);
        }
        return mediaTagList;
    }

    /**
     * Toggles playback: a playing player is paused; otherwise it starts and seeks to position.
     */
    private void playVideo(final int position) {
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
                mMediaPlayer.seekTo(position);
            }
        }
    }
}
