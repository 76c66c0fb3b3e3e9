/*
 * Lays out the song-list section in code as a vertical stack: a bold white title, then a
 * horizontally scrolling ExposureDetectRecyclerView. The adapter and the exposure listener come
 * from the caller, so the view holds no data and no click logic of its own; it only wires them
 * into the RecyclerView once, when it is constructed.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

public class MusicSongListView extends LinearLayout{

    /**
     * The adapter and listener are only handed to the RecyclerView and are not kept in fields.
     */
    public MusicSongListView(Context context, RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener listener) {
        super(context);
        initView(adapter, listener);
    }

    private void initView(RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener listener) {
        setOrientation(VERTICAL);
        addTitleView();
        addRecycleView(adapter, listener);
    }

    private void addTitleView() {
        TextView dicTypeTextView = new TextView(getContext());
        dicTypeTextView.setTextSize(18);
        // Fake bold thickens the default typeface's strokes without needing a bold font resource.
        dicTypeTextView.getPaint().setFakeBoldText(true);
        dicTypeTextView.setTextColor(Color.WHITE);
        dicTypeTextView.setText(getContext().getResources().getString(R.string.taopai_music_title_list));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        // The 40dp top and 24dp bottom margins separate this section from the content above it and
        // from the row of tiles below it.
        layoutParams.topMargin = Utils.dip2px(getContext(), 40);
        layoutParams.leftMargin = Utils.dip2px(getContext(), 15);
        layoutParams.bottomMargin = Utils.dip2px(getContext(),24);
        addView(dicTypeTextView, layoutParams);
    }

    private void addRecycleView(RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener listener) {
        ExposureDetectRecyclerView recyclerView = new ExposureDetectRecyclerView(getContext());
        // The listener is set before the adapter so that exposures fired during the first layout
        // are not missed.
        recyclerView.setOnItemExposureListener(listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A horizontal LinearLayoutManager puts the tiles side by side. Their spacing comes from
        // each tile's own right padding, not from item decorations.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 15dp left margin lines the first tile up with the title's left margin.
        lp.leftMargin = ScreenUtils.dpToPx(getContext(), 15);
        lp.bottomMargin = ScreenUtils.dpToPx(getContext(), 20);
        addView(recyclerView, lp);
    }
}
