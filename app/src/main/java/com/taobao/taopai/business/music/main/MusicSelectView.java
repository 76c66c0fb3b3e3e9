/*
 * Builds the music selection layout in code. A vertical root holds a title bar and a content
 * frame. The frame stacks the home page (search button, tab titles, list tab view), the search
 * page view, and a 61dp bottom bar that shows the music in use with a cancel button. Clicks go to
 * the IViewCallback, and the presenter switches parts on and off through the package-private
 * show/hide methods.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.music.tab.IMusicTabClickListener;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.ViewUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

class MusicSelectView extends LinearLayout {
    /**
     * Holds the search button, tab titles and tab view. It is hidden and shown together with the
     * search button.
     */
    private LinearLayout mHomePageView;

    private TextView mSearchView;
    private FrameLayout mUsingMusicView;
    private TextView mUsingNameTv;
    /**
     * A FrameLayout, so the home page, search page and using-music bar overlap; a child added
     * later draws above earlier ones.
     */
    private FrameLayout mContentView;
    private IViewCallback mViewCallback;

    public MusicSelectView(Context context, View tabView, View searchView, IViewCallback viewCallback) {
        super(context);
        mViewCallback = viewCallback;
        initView(tabView, searchView);
        // configNavigationBarColor casts the context to Activity, so this view must be created
        // with an Activity context.
        configNavigationBarColor();
    }

    void setUsingMusic(String musicName) {
        // The text is the localized prefix, a space, then the name: name "X" gives "<prefix> X".
        mUsingNameTv.setText(getResources().getString(R.string.taopai_music_using) + " " + musicName);
    }

    void showUsingMusic() {
        mUsingMusicView.setVisibility(View.VISIBLE);
    }

    void hideUsingMusic() {
        mUsingMusicView.setVisibility(View.GONE);
    }

    void hideMusicSearchButton() {
        // The whole home page is hidden with the button, leaving only the frame's other children
        // visible.
        mSearchView.setVisibility(View.GONE);
        mHomePageView.setVisibility(View.GONE);
    }

    void showMusicSearchButton() {
        mSearchView.setVisibility(View.VISIBLE);
        mHomePageView.setVisibility(View.VISIBLE);
    }

    private void initView(View tabView, View searchView) {
        // Order matters. addTitleView runs before the content so the title sits on top in the
        // vertical root. addUsingMusicView needs mContentView, which addPageContentView creates,
        // and it comes last so the bar overlays the frame's bottom.
        initRootView();
        addTitleView();
        addPageContentView(tabView, searchView);
        addUsingMusicView();
    }

    private void addPageContentView(View tabView, View searchView) {
        mContentView = new FrameLayout(getContext());
        // Added after the title, so it fills the space below it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mContentView, lp);

        addHomePageView(tabView);
        // The search page is added after the home page, so it draws above it in the frame.
        addSearchPageView(searchView);
    }

    private void addHomePageView(View tabView) {
        addHomePageContainer();
        addSearchButtonView();
        addTabTitleView();
        addTabView(tabView);
    }

    private void addHomePageContainer() {
        mHomePageView = new LinearLayout(getContext());
        mHomePageView.setOrientation(LinearLayout.VERTICAL);
        mContentView.addView(mHomePageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initRootView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.taopai_music_bg_color));
    }

    private void addTitleView() {
        MusicTitleView view = new MusicTitleView(getContext(), mViewCallback);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    private void addSearchButtonView() {
        TextView view = new TextView(getContext());
        // Only left padding, so the icon and text start 12dp from the left edge.
        view.setPadding(ScreenUtils.dpToPx(getContext(), 12), 0, 0, 0);
        view.setTextColor(getResources().getColor(R.color.taopai_gray_9));
        view.setTextSize(14f);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(getResources().getString(R.string.taopai_music_search));
        view.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 4));
        Drawable searchIcon = getResources().getDrawable(R.drawable.tp_search);
        // setCompoundDrawables uses the drawable's own bounds, so a 16dp square is set first.
        searchIcon.setBounds(0, 0, ScreenUtils.dpToPx(getContext(), 16), ScreenUtils.dpToPx(getContext(), 16));
        view.setCompoundDrawables(searchIcon, null, null, null);
        // A 17dp corner radius on a 35dp-high view is about half the height, which gives a pill
        // shape.
        view.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(
                ScreenUtils.dpToPx(getContext(), 17),
                getResources().getColor(R.color.taopai_search_bg_color)));

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(getContext(), 35));
        // 12dp above and below, 15dp on each side.
        lp.topMargin = lp.bottomMargin = ScreenUtils.dpToPx(getContext(), 12);
        lp.leftMargin = lp.rightMargin = ScreenUtils.dpToPx(getContext(), 15);
        mHomePageView.addView(view, lp);

        view.setOnClickListener(v -> mViewCallback.onSearchBtnClick());

        mSearchView = view;
    }

    private void addSearchPageView(View searchView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The 12dp top margin matches the tab view's margin.
        lp.topMargin = ScreenUtils.dpToPx(getContext(), 12);
        mContentView.addView(searchView, lp);
    }

    private void addTabView(View tabView) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        lp.topMargin = ScreenUtils.dpToPx(getContext(), 12);
        mHomePageView.addView(tabView, lp);
    }

    private void addUsingMusicView() {
        mUsingMusicView = new FrameLayout(getContext());
        mUsingMusicView.setBackgroundColor(getResources().getColor(R.color.taopai_music_using_bg_color));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(getContext(), 61));
        // BOTTOM gravity pins the 61dp bar to the bottom of the frame, over the list.
        lp.gravity = Gravity.BOTTOM;
        mContentView.addView(mUsingMusicView, lp);

        addUsingTv(mUsingMusicView);
        addCancelUseButton(mUsingMusicView);

        // consume clicks so they do not reach the list underneath
        mUsingMusicView.setOnClickListener(v -> {
        });
    }

    private void configNavigationBarColor() {
        ViewUtils.configNavigationBarColor((Activity) getContext(), Color.BLACK);
    }

    private void addCancelUseButton(FrameLayout layout) {
        TextView cancelUseView = new TextView(getContext());
        cancelUseView.setTextSize(14f);
        cancelUseView.setTextColor(Color.WHITE);
        int padding = ScreenUtils.dpToPx(getContext(), 10);
        int paddingV = ScreenUtils.dpToPx(getContext(), 4);
        cancelUseView.setPadding(padding, paddingV, padding, paddingV);
        cancelUseView.setText(getResources().getString(R.string.taopai_music_cancel_using));
        cancelUseView.setGravity(Gravity.CENTER_VERTICAL);
        cancelUseView.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(
                ScreenUtils.dpToPx(getContext(), 14),
                getResources().getColor(R.color.taopai_music_cancel_using_bg_color)));
        cancelUseView.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 8));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Right-aligned and vertically centred, 18dp in from the right edge.
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.rightMargin = ScreenUtils.dpToPx(getContext(), 18);
        layout.addView(cancelUseView, lp);

        cancelUseView.setOnClickListener(v -> mViewCallback.onCancelUseBtnClick());
    }

    private void addUsingTv(FrameLayout layout) {
        mUsingNameTv = new TextView(getContext());
        mUsingNameTv.setTextSize(14f);
        mUsingNameTv.setGravity(Gravity.CENTER_VERTICAL);
        mUsingNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // Single line, ellipsized at the end, so long names are cut off instead of wrapping.
        mUsingNameTv.setSingleLine();

        Drawable icon = getResources().getDrawable(R.drawable.tp_music_icon);
        int iconSize = ScreenUtils.dpToPx(getContext(), 20);
        icon.setBounds(0, 0, iconSize, iconSize);

        mUsingNameTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 8));
        mUsingNameTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;
        // The 120dp right margin keeps the name text clear of the right-aligned cancel button.
        lp.rightMargin = ScreenUtils.dpToPx(getContext(), 120);
        lp.leftMargin = ScreenUtils.dpToPx(getContext(), 18);

        layout.addView(mUsingNameTv, lp);
    }

    private void addTabTitleView() {
        // The tab titles report to the same callback, which extends IMusicTabClickListener.
        MusicTabTitleView titleView = new MusicTabTitleView(getContext(), mViewCallback);
        mHomePageView.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Joins the title bar and tab click callbacks with the two buttons built here;
     * MusicSelectPresenter implements it.
     */
    public interface IViewCallback extends MusicTitleView.IViewCallback, IMusicTabClickListener {
        void onSearchBtnClick();

        void onCancelUseBtnClick();
    }
}
