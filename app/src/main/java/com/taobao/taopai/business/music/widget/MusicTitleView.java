/*
 * A code-built title bar: a FrameLayout with 20dp top and 12dp bottom padding, a centered white
 * 18sp title, and a 26dp close icon on the right with a 20dp margin. Tapping the icon reports to
 * the IViewCallback given to the constructor.
 */
package com.taobao.taopai.business.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;

public class MusicTitleView extends FrameLayout {

    private ImageView mBackButton;
    private TextView mTitleView;

    public MusicTitleView(Context context, IViewCallback callback) {
        super(context);
        initView(callback);
    }

    private void initView(IViewCallback callback) {
        setPadding(0, ScreenUtils.dpToPx(getContext(), 20), 0, ScreenUtils.dpToPx(getContext(), 12));
        // The title is added before the button, so the button is the later child and draws on top
        // wherever the two overlap.
        addTitleView();
        addCloseButton(callback);
    }

    private void addCloseButton(IViewCallback callback) {
        mBackButton = new ImageView(getContext());
        mBackButton.setImageResource(R.drawable.tp_close);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(getContext(), 26), ScreenUtils.dpToPx(getContext(), 26));
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = ScreenUtils.dpToPx(getContext(), 20);
        addView(mBackButton, lp);

        // The callback is captured here and only used on click, so a null callback fails at tap
        // time rather than at construction.
        mBackButton.setOnClickListener(v -> callback.onCloseBtnClick());
    }

    private void addTitleView() {
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(getResources().getString(R.string.taopai_music_lib));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTitleView, lp);
    }

    public void setTitle(String title) {
        // Replaces the default music-library string set in addTitleView.
        mTitleView.setText(title);
    }

    /**
     * 改变左上角的back图标
     */
    public void setLeftBackButton(int backButton) {
        // Moves the same image view to the left edge at 22dp with a 20dp left margin and swaps its
        // drawable. Its click listener is unchanged, so a tap still reports onCloseBtnClick.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(getContext(), 22), ScreenUtils.dpToPx(getContext(), 22));
        lp.gravity = Gravity.LEFT;
        lp.leftMargin = ScreenUtils.dpToPx(getContext(), 20);

        mBackButton.setImageResource(backButton);
        mBackButton.setLayoutParams(lp);
    }

    public interface IViewCallback {
        void onCloseBtnClick();
    }
}
