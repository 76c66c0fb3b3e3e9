package com.taobao.taopai.business.music.tab.recommend;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.music.list.IMusicListView;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

/**
 * 视频选择页面推荐音乐Tab的视图结构
 */
class MusicVideoRecommendView extends LinearLayout implements IMusicListView {
    private MusicListView mMusicListView;

    public MusicVideoRecommendView(Context context,
                                   RecyclerView.Adapter listAdapter,
                                   ExposureDetectRecyclerView.OnItemExposureListener mItemExposureListener) {
        super(context);
        initView(listAdapter,mItemExposureListener);
    }

    private void initView(RecyclerView.Adapter listAdapter,ExposureDetectRecyclerView.OnItemExposureListener mItemExposureListener) {
        setOrientation(VERTICAL);
        addTitleView();
        addListView(listAdapter,mItemExposureListener);
    }

    private void addTitleView() {
        TextView titleTextView = new TextView(getContext());
        titleTextView.setTextSize(18);
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setText(getResources().getString(R.string.taopai_music_recommend_for_you));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.topMargin = Utils.dip2px(getContext(), 20);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(), 10);
        addView(titleTextView, layoutParams);
    }

    private void addListView(RecyclerView.Adapter listAdapter,ExposureDetectRecyclerView.OnItemExposureListener mItemExposureListener) {
        // Three rows that scroll sideways: in a horizontal grid the span count is the number of
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mMusicListView = new MusicListView(getContext(),listAdapter,layoutManager,mItemExposureListener);
        // Wrap content keeps the height to the three rows instead of filling the parent.
        addView(mMusicListView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every IMusicListView call is handed to the inner list view, which owns the loading, empty,
     * error and content states.
     */
    @Override
    public void showLoading() {
        mMusicListView.showLoading();
    }

    @Override
    public void showEmpty() {
        mMusicListView.showEmpty();
    }

    @Override
    public void showContent() {
        mMusicListView.showContent();
    }

    @Override
    public void showError() {
        mMusicListView.showError();
    }

    @Override
    public void setErrorRetryListener(IMusicErrorRetryListener listener) {
        mMusicListView.setErrorRetryListener(listener);
    }

    @Override
    public void setScrollToBottomListener(IMusicScrollToBottomListener listener) {
        mMusicListView.setScrollToBottomListener(listener);
    }

    @Override
    public void checkExposure() {
        mMusicListView.checkExposure();
    }

    @Override
    public void cancelCheckExposure() {
        mMusicListView.cancelCheckExposure();
    }
}
