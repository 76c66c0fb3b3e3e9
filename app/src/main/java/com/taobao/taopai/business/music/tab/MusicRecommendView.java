/*
 * Lays out the recommend tab as a FrameLayout whose vertical LinearLayout stacks the four section
 * views given to the constructor. A thin divider sits above the last section. An error view is
 * created only on the first failure and placed over the content. showErrorView and showContentView
 * switch between the two by visibility.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.view.DefaultErrorView;

/**
 * 推荐Tab的View
 *
 */
class MusicRecommendView extends FrameLayout {
    private LinearLayout mContentView;
    private DefaultErrorView mErrorView;


    public MusicRecommendView(Context context, View recommendMusicView, View songListView, View categoryView, View musicListView) {
        super(context);
        initView(recommendMusicView, songListView, categoryView, musicListView);
    }

    private void initView(View recommendMusicView, View songListView, View categoryView, View musicListView) {
        // The container must be added first because every later add method inserts into
        // mContentView, and the sections appear in the order of these calls.
        addContentContainer();
        addRecommendMusicView(recommendMusicView);
        addSongListView(songListView);
        addCategoryView(categoryView);
        addMusicListView(musicListView);
    }

    private void addErrorView() {
        mErrorView = new DefaultErrorView(getContext());
        // -1 is MATCH_PARENT for both sizes. Because this is added after the content container, it
        // draws above it in the FrameLayout.
        addView(mErrorView, -1, -1);
    }

    private void addContentContainer() {
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        addView(mContentView, -1, -1);
    }

    private void addRecommendMusicView(View recommendMusicView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentView.addView(recommendMusicView, layoutParams);
    }

    private void addSongListView(View songListView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentView.addView(songListView, layoutParams);
    }

    private void addCategoryView(View categoryView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentView.addView(categoryView, layoutParams);
    }

    private void addMusicListView(View musicListView) {
        // 隔离下
        View pad = new View(getContext());
        // The divider is added to mContentView, so it sits between the sections above and the
        // music list.
        pad.setBackgroundColor(Color.parseColor("#A3111111"));
        // The divider fills the full width and is 9dp tall, converted to pixels for the current
        // screen.
        mContentView.addView(pad, -1, ScreenUtils.dpToPx(getContext(), 9.0F));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentView.addView(musicListView, layoutParams);
    }


    void showErrorView(View.OnClickListener listener) {
        // The error view is created on the first failure only, and later failures make the same
        // instance visible again.
        if (mErrorView == null) {
            addErrorView();
        } else {
            mErrorView.setVisibility(VISIBLE);
        }
        // The listener is replaced on every call, so the latest retry action is the one that runs.
        mErrorView.setRetryButtonClickListener(listener);
        // Hiding the content leaves the error view as the only visible child.
        mContentView.setVisibility(GONE);
    }

    void showContentView() {
        // The null check is needed because the error view exists only after showErrorView has run
        // once.
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
        mContentView.setVisibility(VISIBLE);
    }
}
