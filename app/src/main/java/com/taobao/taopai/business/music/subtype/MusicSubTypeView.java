/*
 * Vertical page layout with the music background color. An inner vertical container holds a
 * MusicTitleView with a back icon on top, and the given list view below it filling the remaining
 * space. The context must be an Activity, because the constructor configures the system navigation
 * bar through it.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.util.ViewUtils;

class MusicSubTypeView extends LinearLayout {

    private MusicTitleView mTitleView;
    private LinearLayout mContentView;
    public MusicSubTypeView(Context context, View listView, MusicTitleView.IViewCallback viewCallback) {
        super(context);
        initView(listView, viewCallback);
        configNavigationBarColor();

    }

    private void configNavigationBarColor() {
        // 设置底部虚拟按钮区域为黑色
        Activity activity = (Activity) getContext();
        // The cast fails if this view is built with a context that is not an Activity.
        ViewUtils.configNavigationBarColor(activity, Color.BLACK);
    }

    private void addContentView() {
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContentView, contentLayoutParams);
    }

    private void initView(View listView, MusicTitleView.IViewCallback viewCallback) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.taopai_music_bg_color));
        // Order matters here. The container is created first because the title and list are both
        // added into it. The title goes in before the list so that it sits above it.
        addContentView();
        addTitleView(viewCallback);
        addMusicListView(listView);
    }

    private void addTitleView(MusicTitleView.IViewCallback viewCallback) {
        mTitleView = new MusicTitleView(getContext(),viewCallback);
        mTitleView.setLeftBackButton(R.drawable.tp_back);

        mContentView.addView(mTitleView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addMusicListView(View listView) {
        // The list takes all space left under the title, since it is added last with MATCH_PARENT
        // height.
        mContentView.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Valid only after construction, once mTitleView has been created.
     */
    public void setTitle(String pageTitle) {
        mTitleView.setTitle(pageTitle);
    }

}
