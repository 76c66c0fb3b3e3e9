/*
 * Connects the host screen to the selection strip. It owns the adapter that holds the chosen media
 * and the view that displays it, and it forwards camera and editor mode changes to both. Each
 * successful add reports the adapter's valid count to the callback and rewrites the hint as
 * selected/total; a rejected add shows a toast naming the adapter's item count as the limit. It is
 * also the info-view callback, relaying the next click to the host.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.segment;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.video.tool.practice.base.Constants;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag;
import com.alibaba.wireless.video.tool.practice.business.mediapick.MediaPickUtil;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IDataState;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IImageSync;
import com.alibaba.wireless.video.tool.practice.business.mediapick.title.ShortVideoMediaTabView;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.util.ToastUtil;

import java.util.List;

public class MediaPickSegmentPresenter extends BasePresenter implements IImageSync, IDataState, MediaPickSegmentInfoView.IMediaPickSegmentInfoViewCallBack {
    private final MediaPickSegmentAdapter mAdapter;
    private final MediaPickSegmentView mSegmentView;
    /**
     * Receives selection-count changes and the next click; it is also handed to the adapter for
     * item-level events.
     */
    private IMediaPickSegmentPresenterCallBack mCallBack;
    /**
     * Together with scene, this decides in setCameraMode whether hint text comes from the URI's
     * query parameters.
     */
    private Uri uri;
    private String scene;
    private boolean isCameraMode;

    public void setSelectList(List<MediaTag> mediaTagList) {
        mAdapter.setSelectList(mediaTagList);
        mAdapter.notifyDataSetChanged();
    }

    public interface IMediaPickSegmentPresenterCallBack extends MediaPickSegmentAdapter.IMediaPickSegmentAdapterCallBack {
        void onSelectChange(int selectSize);

        void onNextButtonClick();
    }

    public MediaPickSegmentPresenter(Context context, String scene, Uri uri, AlbumCollectBean albumCollectBean, String materialId,
                                     IMediaPickSegmentPresenterCallBack callBack, ShortVideoMediaTabView.OnShortVideoTabChangeListener mOnTabChangeListener, boolean isPreview) {
        super(context);

        mCallBack = callBack;
        this.uri = uri;
        this.scene = scene;
        // The adapter is created first because the view takes it as a parameter. Its initial
        // capacity comes from MediaPickUtil, and setMaxSelectCount can replace it later.
        mAdapter = new MediaPickSegmentAdapter(callBack, MediaPickUtil.getMaxSelectedCount(mContext));
        mSegmentView = new MediaPickSegmentView(context, scene, uri, mAdapter, albumCollectBean, materialId, this, mOnTabChangeListener, isPreview);
    }

    public void setHintText(String hint) {
        if (mSegmentView != null) {
            mSegmentView.setHintText(hint);
        }
    }

    /**
     * Tab position 1 is the camera tab and 0 the album tab, matching the order in which
     * MediaPickSegmentView adds them. In the upload-lite scene with a URI, the hint is also
     * replaced by the matching query parameter, which is null if the parameter is absent.
     */
    public void setCameraMode(boolean isCameraMode) {
        this.isCameraMode = isCameraMode;
        mAdapter.setCameraMode(isCameraMode);
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene) && uri != null) {
            String selectHintTitle = uri.getQueryParameter("album_tip_title");
            String cameraHintTitle = uri.getQueryParameter("camera_tip_title");
            if (isCameraMode) {
                mSegmentView.onPageSelected(1);
                setHintText(cameraHintTitle);
            } else {
                mSegmentView.onPageSelected(0);
                setHintText(selectHintTitle);
            }
        } else {
            if (isCameraMode) {
                mSegmentView.onPageSelected(1);
            } else {
                mSegmentView.onPageSelected(0);
            }
        }
    }

    public void setEditorMode(boolean isEditorMode) {
        mAdapter.setEditorMode(isEditorMode);
    }

    @Override
    public View getView() {
        return mSegmentView;
    }

    public void setMaxSelectCount(int size) {
        mAdapter.setMaxSelectCount(size);
    }

    /**
     * With 2 valid items out of 5 the hint reads "已选择2/5张". A failed add leaves the count and hint
     * unchanged and only shows the toast.
     */
    public void addMedia(int index, LocalMedia localMedia) {
        if (mAdapter.addMedia(index, localMedia)) {
            mCallBack.onSelectChange(mAdapter.getVaidItemCount());
            setHintText("已选择" + mAdapter.getVaidItemCount() + "/" + mAdapter.getItemCount() + "张");
        } else {
            ToastUtil.toastShowOnce(mContext, "最多选择" + mAdapter.getItemCount() + "个内容哦");
        }
    }

    /**
     * Same flow as the two-argument overload, with isEdit passed through to the adapter.
     */
    public void addMedia(int index, LocalMedia localMedia, boolean isEdit) {
        if (mAdapter.addMedia(index, localMedia, isEdit)) {
            mCallBack.onSelectChange(mAdapter.getVaidItemCount());
            setHintText("已选择" + mAdapter.getVaidItemCount() + "/" + mAdapter.getItemCount() + "张");
        } else {
            ToastUtil.toastShowOnce(mContext, "最多选择" + mAdapter.getItemCount() + "个内容哦");
        }
    }

    public void addMedia(LocalMedia localMedia) {
        if (mAdapter.addMedia(localMedia)) {
            mCallBack.onSelectChange(mAdapter.getVaidItemCount());
            setHintText("已选择" + mAdapter.getVaidItemCount() + "/" + mAdapter.getItemCount() + "张");
        } else {
            ToastUtil.toastShowOnce(mContext, "最多选择" + mAdapter.getItemCount() + "个内容哦");
        }
    }

    /**
     * Reads the current counts from the adapter, then refreshes the callback and the hint.
     */
    public void removeMedia(LocalMedia localMedia) {
        mCallBack.onSelectChange(mAdapter.getVaidItemCount());
        setHintText("已选择" + mAdapter.getVaidItemCount() + "/" + mAdapter.getItemCount() + "张");
    }

    @Override
    public boolean isSelectedImage() {
        // True once the adapter holds at least one valid item.
        return mAdapter.getVaidItemCount() > 0;
    }

    @Override
    public void onNextClick() {
        mCallBack.onNextButtonClick();
    }

    /**
     * Adds the items in list order and stops at the first one the adapter rejects, showing a
     * single toast; later items are not attempted. This path neither notifies the callback nor
     * updates the hint.
     */
    @Override
    public void syncSelectedImageList(List<LocalMedia> localMediaList) {
        for (LocalMedia localMedia : localMediaList) {
            if (!mAdapter.addMedia(localMedia)) {
                ToastUtil.toastShowOnce(mContext, "最多选择" + mAdapter.getItemCount() + "张照片哦");
                break;
            }
        }
    }

    public List<LocalMedia> getSelectedList() {
        return mAdapter.getSelectedList();
    }

    public LocalMedia getCurrentMedia(int mCurrentMediaPickSegmentIndex) {
        return mAdapter.getCurrentMedia(mCurrentMediaPickSegmentIndex);
    }
}
