/*
 * Loads the recommend tab's music category list through MaterialCenter and sorts the items for the
 * tab. Items of type "sticky" give the recommended-music id, "collection" items go to the song
 * list, and every other item goes to the category list if it has both a logo and a name. The split
 * result, or the failure, is passed to the Callback supplied at construction.
 */
package com.taobao.taopai.business.music.tab;

import android.text.TextUtils;

import com.taobao.taopai.business.music.MusicVerHelper;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推荐界面数据处理类
 *
 */
class RecommendTabModel implements IMusicTypeListListener {
    private static final String TYPE_STICKY = "sticky";
    private static final String TYPE_COLLECTION = "collection";
    private static final String TYPE_CATEGORY = "category";
    private Callback mCallback;
    private MaterialCenter mMaterialCenter = new MaterialCenter();

    public RecommendTabModel(Callback callback) {
        super();
        mCallback = callback;
    }

    /**
     * 加载数据
     */
    public void loadData(String bizScene) {
        MusicTypeListParams musicTypeListParams = new MusicTypeListParams(MusicVerHelper.getVer(bizScene));
        // Every load, including each retry, is made with setUseCache(false).
        musicTypeListParams.setUseCache(false);
        mMaterialCenter.getMusicTypeList(musicTypeListParams, this);
    }


    @Override
    public void onSuccess(List<MusicCategoryBean> data) {
        // A null or empty response is still reported as success, with -1 and two empty lists, so
        // the caller shows content instead of the error view.
        if (data != null && !data.isEmpty()) {
            int stickyId = -1;
            List<MusicCategoryBean> categoryList = new ArrayList<>();
            List<MusicCategoryBean> songList = new ArrayList<>();
            int length = data.size();
            for (int i = 0; i < length; i++) {
                MusicCategoryBean recommendMusicBean = data.get(i);
                // TextUtils.equals accepts null, so an item with a null type falls through to the
                // category branch.
                if (TextUtils.equals(recommendMusicBean.type, TYPE_STICKY)) {
                    // 推荐配乐的id
                    stickyId = recommendMusicBean.id;
                } else if (TextUtils.equals(recommendMusicBean.type, TYPE_COLLECTION)) {
                    // 热门歌单
                    songList.add(recommendMusicBean);
                } else {
                    // 热门分类
                    if (!TextUtils.isEmpty(recommendMusicBean.logoUrl) && !TextUtils.isEmpty(recommendMusicBean.name)) {
                        categoryList.add(recommendMusicBean);
                    }
                }
            }
            mCallback.onSuccess(stickyId, songList, categoryList);
        } else {
            mCallback.onSuccess(-1, Collections.emptyList(), Collections.emptyList());
        }
    }

    @Override
    public void onFail(String code, String msg) {
        mCallback.onFail(code, msg);
    }

    public interface Callback {
        void onSuccess(int stickyId, List<MusicCategoryBean> songList, List<MusicCategoryBean> categoryList);
        void onFail(String errorCode, String errorMsg);
    }
}
