/*
 * Draws two equal-width tab labels, recommend and like, above a small white indicator bar. A click
 * on a label highlights it, moves the indicator under it and reports the choice to the listener.
 * Recommend starts selected: its text is white, and the indicator is moved under it after the
 * first layout pass.
 */
package com.taobao.taopai.business.music.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.music.tab.IMusicTabClickListener;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

class MusicTabTitleView extends LinearLayout {
    private TextView mRecommendTv;
    private TextView mLikeTv;
    private IMusicTabClickListener mClickListener;
    private View mIndicatorView;

    public MusicTabTitleView(Context context, IMusicTabClickListener listener) {
        super(context);
        mClickListener = listener;

        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The label row is added before the indicator so the indicator sits below it. Listeners
        // are attached last, once both labels exist.
        LinearLayout layout = addTextContainer();
        addRecommendButton(layout);
        addLikeTv(layout);
        addIndicator();

        setListener();
    }

    private LinearLayout addTextContainer() {
        LinearLayout textCover = new LinearLayout(getContext());
        textCover.setOrientation(HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtils.dpToPx(getContext(), 18);
        addView(textCover, lp);
        return textCover;
    }

    private void setListener() {
        // Each click turns the chosen label white, greys the other, moves the indicator and then
        // notifies. Clicking the already selected tab still notifies.
        mRecommendTv.setOnClickListener(v -> {
            showLeftIndicator();
            mRecommendTv.setTextColor(Color.WHITE);
            mLikeTv.setTextColor(getResources().getColor(R.color.taopai_music_type_disable));
            mClickListener.onRecommendClick();
        });

        mLikeTv.setOnClickListener(v -> {
            showRightIndicator();
            mLikeTv.setTextColor(Color.WHITE);
            mRecommendTv.setTextColor(getResources().getColor(R.color.taopai_music_type_disable));
            mClickListener.onLikeClick();
        });

    }

    private void addLikeTv(LinearLayout layout) {
        TextView like = new TextView(getContext());
        like.setGravity(Gravity.CENTER_HORIZONTAL);
        like.setTextColor(getResources().getColor(R.color.taopai_music_type_disable));
        like.setText(getResources().getString(R.string.taopai_music_collect));
        like.setTextSize(16);

        LinearLayout.LayoutParams buttonLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both labels use MATCH_PARENT with weight 1, so each takes half of the row.
        buttonLp.weight = 1;
        buttonLp.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(like, buttonLp);
        mLikeTv = like;
    }

    private void addRecommendButton(LinearLayout layout) {
        mRecommendTv = new TextView(getContext());
        mRecommendTv.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecommendTv.setText(getResources().getString(R.string.taopai_music_recommend));
        mRecommendTv.setTextColor(Color.WHITE);
        mRecommendTv.setTextSize(16);

        LinearLayout.LayoutParams buttonLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLp.weight = 1;
        buttonLp.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(mRecommendTv, buttonLp);
    }

    private void addIndicator() {
        mIndicatorView = new View(getContext());
        mIndicatorView.setBackground(DrawableBgUtils.getRoundRectShapeDrawable(
                ScreenUtils.dpToPx(getContext(), 1.5f),
                Color.WHITE
        ));
        // A 16x3dp bar whose 1.5dp corner radius is half its height, so both ends are fully
        // rounded.
        LayoutParams lp = new LayoutParams(ScreenUtils.dpToPx(getContext(), 16),
                ScreenUtils.dpToPx(getContext(), 3));
        lp.topMargin = ScreenUtils.dpToPx(getContext(), 10);
        addView(mIndicatorView, lp);

        // positions depend on layout, so wait until the views are measured
        post(() -> showLeftIndicator());
    }

    private void showLeftIndicator() {
        LayoutParams layoutParams = (LayoutParams) mIndicatorView.getLayoutParams();
        // Centres the bar under the label: label left + half its width − 8dp (half the bar).
        // Example: left 0, width 540px, 3x density: 0 + 270 − 24 = 246, spanning 246–294 around
        // 270. getLeft is measured from the label row, which starts at this view's left edge.
        layoutParams.leftMargin = mRecommendTv.getLeft() + mRecommendTv.getMeasuredWidth() / 2 - ScreenUtils.dpToPx(getContext(), 8);
        mIndicatorView.setLayoutParams(layoutParams);
    }

    private void showRightIndicator() {
        LayoutParams layoutParams = (LayoutParams) mIndicatorView.getLayoutParams();
        // The same sum for the like label: with left 540 and width 540 at 3x density, 540 + 270 −
        // 24 = 786.
        layoutParams.leftMargin = mLikeTv.getLeft() + mLikeTv.getMeasuredWidth() / 2 - ScreenUtils.dpToPx(getContext(), 8);
        mIndicatorView.setLayoutParams(layoutParams);
    }
}
