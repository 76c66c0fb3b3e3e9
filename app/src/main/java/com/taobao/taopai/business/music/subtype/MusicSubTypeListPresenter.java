/*
 * Music list for a single category, plugged into AbstractMusicListPresenter. It supplies the
 * category id for paged requests, the category name, stat extras and the page name, and it handles
 * like taps locally.
 */
package com.taobao.taopai.business.music.subtype;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music.stat.MusicStatHelper;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Map;

class MusicSubTypeListPresenter extends AbstractMusicListPresenter {

    private MusicCategoryBean mMusicCategoryBean;

    public MusicSubTypeListPresenter(Context context, MusicCategoryBean musicCategoryBean, TaopaiParams params) {
        super(context, params);
        mMusicCategoryBean = musicCategoryBean;
    }

    @Override
    protected void loadData() {
        // Requests the current page of this category's tracks, passing this presenter to the model
        // as the callback.
        mModel.requestNormalMusicList(mCurrentPage, mMusicCategoryBean.id, 200, this);
    }

    @Override
    protected String getMusicCategoryName() {
        return mMusicCategoryBean.name;
    }

    @Override
    protected void onLikeClick(int position, MusicInfo musicInfo) {
        // The like flag is flipped in memory and only that row is redrawn; no request is sent from
        // here.
        musicInfo.hasLike = !musicInfo.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    protected Map<String, String> getStatExtra() {
        // Stat extras come from the stored category, so they carry its songlist ids and origin
        // type, or nothing when it has no sub-categories.
        return MusicStatHelper.getCategoryExtra(mMusicCategoryBean);
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoClassMusic";
    }

}
