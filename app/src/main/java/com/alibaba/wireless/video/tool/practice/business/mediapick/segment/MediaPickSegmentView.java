/*
 * A dark vertical container that stacks, in order, an optional 24dp hint-and-script row, a
 * horizontal RecyclerView bound to the presenter's adapter, and an optional two-tab bar. Both
 * optional parts are skipped when the view is built as a preview, so their fields stay null and
 * setHintText and onPageSelected become no-ops. Tab titles come from URI query parameters in the
 * upload-lite scene and from fixed labels otherwise.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.segment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.base.Constants;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IPageChange;
import com.alibaba.wireless.video.tool.practice.business.mediapick.title.ShortVideoMediaTabView;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

class MediaPickSegmentView extends LinearLayout implements IPageChange {
    private RecyclerView mSelectRv;
    private MediaPickSmartInfoView mSmartInfoView;
    private ShortVideoMediaTabView mShortVideoMediaTabView;
    private String scene;
    private Uri uri;

    MediaPickSegmentView(Context context, String scene, Uri uri, MediaPickSegmentAdapter mediaPickAlbumAdapter, AlbumCollectBean albumCollectBean,
                         String materialId, MediaPickSegmentInfoView.IMediaPickSegmentInfoViewCallBack callBack,
                         ShortVideoMediaTabView.OnShortVideoTabChangeListener mOnTabChangeListener, boolean isPreview) {
        super(context);

        // scene and uri must be stored before addMediaTabView runs, because the tab titles are
        // chosen from them.
        this.scene = scene;
        this.uri = uri;

        this.setBackgroundColor(Color.parseColor("#141414"));
        this.setOrientation(LinearLayout.VERTICAL);

        // The order of these calls sets the vertical order of the children: info row, then strip,
        // then tabs.
        if (!isPreview) {
            initSmartInfoView(albumCollectBean, materialId);
        }
        initContentView(mediaPickAlbumAdapter);
        if (!isPreview) {
            addMediaTabView(mOnTabChangeListener);
        }
    }

    /**
     * Has no effect on a preview instance, where the info row was never created.
     */
    void setHintText(String hintText) {
        if (mSmartInfoView != null) {
            mSmartInfoView.setHintText(hintText);
        }
    }

    private void initSmartInfoView(AlbumCollectBean albumCollectBean, String materialId) {
        mSmartInfoView = new MediaPickSmartInfoView(getContext(), albumCollectBean, materialId);
        // The info row has a fixed 24dp height and a 9dp gap above the strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIConst.dp24);
        layoutParams.bottomMargin = UIConst.dp9;
        addView(mSmartInfoView, layoutParams);
    }

    /**
     * A left-to-right horizontal list. setHasFixedSize tells RecyclerView that adapter content
     * changes do not change the list's own size.
     */
    private void initContentView(MediaPickSegmentAdapter mediaPickAlbumAdapter) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mediaPickAlbumAdapter);
        recyclerView.setHasFixedSize(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = UIConst.dp15;
        addView(recyclerView, layoutParams);

        mSelectRv = recyclerView;
    }

    /**
     * Tabs are added album first and camera second; the presenter relies on these positions. In
     * the upload-lite scene with a URI, the titles are read from the "album_title" and
     * "camera_title" query parameters.
     */
    private void addMediaTabView(ShortVideoMediaTabView.OnShortVideoTabChangeListener mCallBack) {
        ShortVideoMediaTabView shortVideoMediaTabView = new ShortVideoMediaTabView(getContext());
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene) && uri != null) {
            String albumTitle = uri.getQueryParameter("album_title");
            String cameraTitle = uri.getQueryParameter("camera_title");
            shortVideoMediaTabView.addTab(albumTitle);
            shortVideoMediaTabView.addTab(cameraTitle);
        } else {
            shortVideoMediaTabView.addTab("上传合成");
            shortVideoMediaTabView.addTab("直接拍摄");
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIConst.dp30);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = UIConst.dp5;
        addView(shortVideoMediaTabView, layoutParams);

        mShortVideoMediaTabView = shortVideoMediaTabView;
        mShortVideoMediaTabView.setOnTabChangeListener(mCallBack);
    }


    /**
     * mShortVideoMediaTabView exists only when the view was not built as a preview. This call
     * does nothing if the presenter switches modes on a preview instance.
     */
    @Override
    public void onPageSelected(int position) {
        if (mShortVideoMediaTabView != null) {
            mShortVideoMediaTabView.setFocused(position);
        }
    }
}
