package com.taobao.taopai.business.music.tab.more;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * 更多音乐列表tab
 */
public class MusicMoreListPresenter extends AbstractMusicListPresenter {

    /**
     * 0 为全部的推荐分类
     */
    private static final int RECOMMEND_CATEGORY = 0;

    private View mMoreListView;

    public MusicMoreListPresenter(Context context, TaopaiParams taopaiParams) {
        super(context,taopaiParams);
    }

    @Override
    public View getView() {
        // The view is built once on first call and reused, so the list view is only ever attached
        // to one parent.
        if (mMoreListView == null) {
            mMoreListView = new MusicMoreListView(mContext,(View)mMusicListView);
        }

        return mMoreListView;
    }

    @Override
    protected void loadData() {
        // Always requests the all-recommend category with page size 200.
        mModel.requestNormalMusicList(mCurrentPage, RECOMMEND_CATEGORY,200,this);
    }

    @Override
    public void onSuccess(int totalRecord, int pageIndex, List<MusicInfo> list) {

        // Tags each item as coming from the feed before the base class handles it; a null or empty
        // list passes through untouched.
        if (list != null && !list.isEmpty()) {
            for (MusicInfo musicInfo:list) {
                musicInfo.dataFrom = "feeds";
            }
        }

        super.onSuccess(totalRecord, pageIndex, list);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo musicInfo) {
        // Only flips the local like flag and redraws that row; nothing is sent from here.
        musicInfo.hasLike = !musicInfo.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    protected void appendData(List<MusicInfo> datas) {
        mMusicAdapter.addDataListWithSetChanged(datas);
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusic";
    }
}
