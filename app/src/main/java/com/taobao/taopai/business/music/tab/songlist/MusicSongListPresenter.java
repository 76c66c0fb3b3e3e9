/*
 * Ties the song-list row together. It creates a CommonRecycleViewAdapter whose item views call
 * back into this presenter, and wraps it in a MusicSongListView that it exposes through getView.
 * setData shows or hides the whole row and hands the list to the adapter. A click opens the sub
 * music page with the chosen category and records a click stat. Visibility callbacks from the
 * exposure-detecting RecyclerView are turned into exposure stats for items the adapter holds.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.base.CommonRecycleViewAdapter;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.stat.MusicStatHelper;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

public class MusicSongListPresenter extends BasePresenter implements ISongListItemClickListener, ExposureDetectRecyclerView.OnItemExposureListener {
    private TaopaiParams mParams;

    private MusicSongListView mSongListView;
    private CommonRecycleViewAdapter<MusicCategoryBean> mMusicListAdapter;

    public MusicSongListPresenter(Context context, TaopaiParams params) {
        super(context);
        mParams = params;
        // The factory gives every created item view this presenter as its click listener, so all
        // taps land in onItemClick.
        mMusicListAdapter = new CommonRecycleViewAdapter<>(context1 -> new MusicSongItemView(context1, MusicSongListPresenter.this));
        mSongListView = new MusicSongListView(context, mMusicListAdapter, this);
    }

    @Override
    public View getView() {
        return mSongListView;
    }

    @Override
    public void onItemClick(int position, MusicCategoryBean item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tp_music_category", item);
        bundle.putSerializable("taopai_enter_param", mParams);
        // mContext must be an Activity for the router lookup. The bundle carries the category and
        // the entry params under the keys that the sub music page reads.
        TPControllerInstance.getInstance((Activity) mContext).nextTo(PageUrlConstants.SUB_MUSIC_PAGE_URL, bundle, 5, "musicCategory");
        MusicStat.musicTypeClick("Page_VideoMusic", position, mParams, "Playlist_Selected", item);
    }

    public void setData(List<MusicCategoryBean> list) {
        // A null or empty list hides the whole row, title included, and leaves the adapter
        // untouched.
        if (list == null || list.isEmpty()) {
            mSongListView.setVisibility(View.GONE);
        } else {
            mSongListView.setVisibility(View.VISIBLE);
            // The row is made visible first; this view has no visibility override, so the order
            // does not depend on the adapter's item count.
            mMusicListAdapter.addDataList(list);
        }
    }

    @Override
    public void onItemVisible(RecyclerView recyclerView, int position) {
        // Exposure callbacks can report positions outside the adapter's current range, so they are
        // dropped before getItem is called.
        if (position < 0 || position >= mMusicListAdapter.getItemCount()) return;
        MusicStat.musicSongListExposure(position, MusicStatHelper.getCategoryExtra(mMusicListAdapter.getItem(position)), mParams);
    }

}
