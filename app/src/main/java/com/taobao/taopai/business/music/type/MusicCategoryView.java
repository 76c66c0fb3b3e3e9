/*
 * Lays out the category section in code as a vertical stack: a bold white title over a two-column
 * grid RecyclerView that is driven by the adapter it is given. The adapter is also kept in a field
 * so that setVisibility can refuse to show the section while the adapter has no items. Callers
 * must therefore load data into the adapter before asking for VISIBLE.
 */
package com.taobao.taopai.business.music.type;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.util.ScreenUtils;

public class MusicCategoryView extends LinearLayout {
    /**
     * Kept only for the item-count check in setVisibility.
     */
    private RecyclerView.Adapter mAdapter;

    public MusicCategoryView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        this.mAdapter = adapter;
        initView(adapter);
    }

    private void initView(RecyclerView.Adapter adapter) {
        setOrientation(VERTICAL);
        addTitleView();
        addRecycleView(adapter);
    }

    private void addTitleView() {
        TextView dicTypeTextView = new TextView(getContext());
        dicTypeTextView.setTextSize(18);
        dicTypeTextView.setTextColor(Color.WHITE);
        dicTypeTextView.getPaint().setFakeBoldText(true);
        dicTypeTextView.setText(getResources().getString(R.string.taopai_music_title_song));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.topMargin = Utils.dip2px(getContext(), 22);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(), 10);
        addView(dicTypeTextView, layoutParams);
    }

    private void addRecycleView(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // The grid has two columns, so rows fill left then right: items 0 and 1 form the first
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 17dp left margin indents the grid roughly in line with the title's 15dp margin.
        lp.leftMargin = ScreenUtils.dpToPx(getContext(), 17);
        addView(recyclerView, lp);
    }

    @Override
    public void setVisibility(int visibility) {
        if(visibility == View.VISIBLE){
            // VISIBLE turns into GONE while the adapter is missing or empty, so an empty section
            // never shows a bare title. GONE and INVISIBLE pass through unchanged.
            super.setVisibility(mAdapter != null && mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }else
            super.setVisibility(visibility);
    }
}
