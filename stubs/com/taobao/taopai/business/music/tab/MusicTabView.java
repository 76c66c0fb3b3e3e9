// Stand-in for the Taopai SDK class com.taobao.taopai.business.music.tab.MusicTabView: the scrolling body of the
// music page that holds the "recommend" and "my likes" tab views and shows one of them at a time.
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.taopai.business.view.ObservableNestedScrollView;

public class MusicTabView extends ObservableNestedScrollView {

    private final View mRecommendView;

    private final View mLikeView;

    public MusicTabView(Context context, View recommendView, View likeView) {
        super(context);
        mRecommendView = recommendView;
        mLikeView = likeView;
        // A scroll view takes one child: both tabs sit in it, one visible at a time.
        FrameLayout content = new FrameLayout(context);
        if (recommendView != null) {
            content.addView(recommendView, -1, -2);
        }
        if (likeView != null) {
            content.addView(likeView, -1, -2);
        }
        addView(content, -1, -2);
    }

    public void showRecommend() {
        show(mRecommendView, mLikeView);
    }

    public void showLike() {
        show(mLikeView, mRecommendView);
    }

    private void show(View shown, View hidden) {
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
        if (hidden != null) {
            hidden.setVisibility(View.GONE);
        }
        scrollTo(0, 0);
    }
}
