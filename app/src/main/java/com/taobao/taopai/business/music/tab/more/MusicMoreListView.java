package com.taobao.taopai.business.music.tab.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;

/**
 * 更多音乐Tab的视图结构
 */
public class MusicMoreListView extends LinearLayout {

    public MusicMoreListView(Context context,View feedsListView) {
        super(context);
        initView(feedsListView);
    }

    /**
     * Title is added before the list, so it sits above it in the vertical layout.
     */
    private void initView(View feedsListView) {
        setOrientation(VERTICAL);
        addTitleView();
        addListView(feedsListView);
    }

    private void addTitleView() {
        TextView titleTextView = new TextView(getContext());
        titleTextView.setTextSize(18);
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setText(getResources().getString(R.string.taopai_music_title_more));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        // Margins are given in dp and converted to pixels for the current screen density.
        layoutParams.topMargin = Utils.dip2px(getContext(), 27);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(), 8);
        addView(titleTextView, layoutParams);
    }

    private void addListView(View feedsListView) {
        // The list fills the space left below the title.
        addView(feedsListView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }
}
