/*
 * Hosts a media-pick client that shows local images in a three-column multi-select grid and
 * connects its events to the app. Picks and unpicks go to the IMediaPickAction callback. A tap
 * opens an image preview page with the full list, the picked list and the tapped position. Outside
 * calls (bucket filter, unpick, preselection, refresh) go straight to the client, which initView
 * creates during construction.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.video.tool.practice.business.mediapick.MediaPickUtil;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.BaseMediaPickView;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.IMediaPickBucketAction;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.cell.LCPageImageCell;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IImageSync;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IMediaPickAction;
import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.MediaPickClient;
import com.taobao.android.mediapick.datasource.AllMediaDataSource;
import com.taobao.android.mediapick.datasource.SimpleMediaDataSource;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.util.PageUrlConstants;

import java.util.List;

class MediaPickImageView extends BaseMediaPickView implements IMediaPickBucketAction, IImageSync {
    /**
     * Assigned in initView from the constructor. Every public method uses it, so it is non-null
     * once construction ends.
     */
    private IMediaPickClient mMediaPickClient;

    public MediaPickImageView(Context context, IMediaPickAction action) {
        super(context);
        initView(action);
    }

    @Override
    public void filterBucket(MediaBucket bucket) {
        // media type 1: images
        mMediaPickClient.setDataSource(new SimpleMediaDataSource(bucket, 1));
    }

    private void initView(IMediaPickAction action) {
        // getContext() is cast to Activity here and in the click handler, so this view must be
        // built with an Activity context.
        mMediaPickClient = MediaPickClient.create((Activity) getContext());
        // The client's view fills this container. It is later cast to RecyclerView so the shared
        // item decoration can be added.
        this.addView(mMediaPickClient.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        IMediaPickClient.UISytle uiStyle = new IMediaPickClient.UISytle();
        uiStyle.columnCount = 3;
        uiStyle.gapWidth = 4;
        uiStyle.gapColor = Color.BLACK;
        mMediaPickClient.setUIStyle(uiStyle);
        mMediaPickClient.setPickMode(IMediaPickClient.PickMode.MUTIP);
        mMediaPickClient.setMaxPickCount(MediaPickUtil.getMaxSelectedCount(getContext()));
        // Starts with all images before any bucket is chosen; filterBucket later replaces this
        // source.
        mMediaPickClient.setDataSource(new AllMediaDataSource(1));
        mMediaPickClient.setListener(new IMediaPickClient.EventListener() {
            @Override
            public void onMediaPicked(Media media, int position) {
                // The pickMedia calls in syncSelectedImageList pass -1. If the client reports such
                // a pick here, this check drops it, so syncing a selection does not call back into
                // the action. Unpicks are forwarded whatever the position.
                if (position >= 0) {
                    action.handleMediaPick((LocalMedia) media);
                }
            }

            @Override
            public void onMediaUnPicked(Media media, int position) {
                action.handleMediaUnpick((LocalMedia) media);
            }

            @Override
            public void onMediaClicked(Media media, int position) {
                // 132: request code of the image preview page
                TPControllerInstance.getInstance((Activity) getContext())
                        .nextTo(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL,
                                createImagePreviewBundle(position),
                                132, "galleryPreview");
            }
        });
        mMediaPickClient.registerCell(LCPageImageCell.class);
        ((RecyclerView) mMediaPickClient.getView()).addItemDecoration(mItemDecoration);
    }

    public void syncMediaUnpick(LocalMedia host) {
        mMediaPickClient.unPickMedia(host, -1);
    }

    private Bundle createImagePreviewBundle(int position) {
        // Carries JSON of every image in the current data source, JSON of the picked images, the
        // activity's mTaopaiParams and the tapped position. It casts the context to BaseActivity,
        // so the host must be one.
        Bundle bundle = new Bundle();
        bundle.putString("PREVIEW_ALL", JSON.toJSONString(
                MediaPickUtil.getMediaImageList(mMediaPickClient.getDataSource().getData())));
        bundle.putString("PREVIEW_CHECKED", JSON.toJSONString(
                MediaPickUtil.getMediaImageList(mMediaPickClient.getPickedMediaList())));
        bundle.putSerializable("pissaro_taopai_param",
                (((BaseActivity) getContext())).mTaopaiParams);
        bundle.putInt("PREVIEW_POSITION", position);
        return bundle;
    }

    @Override
    public void syncSelectedImageList(List<LocalMedia> selectedLocalMediaList) {
        // Picks each listed item in order with position -1 instead of a grid position. An empty
        // list changes nothing.
        for (LocalMedia media : selectedLocalMediaList) {
            mMediaPickClient.pickMedia(media, -1);
        }
    }
    public void notifyDataChange(){
        mMediaPickClient.notifyDataChange();
    }
}
