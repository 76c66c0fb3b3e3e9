package com.taobao.taopai.business.music.tab.recommend;

import android.content.Intent;

import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 视频选择页面推荐音乐Tab模型层
 *
 */
class MusicVideoRecommendModel {
    private static final String KEY_RECOMMEND = "recommend_music_list";
    /**
     * 商家推荐的音乐ID
     */
    private HashSet<String> mRecommendIdsSet;
    private IMusicListListener mListListener;

    public MusicVideoRecommendModel(Intent intent, IMusicListListener listListener) {
        this.mListListener = listListener;
        loadExternalData(intent);
    }

    void loadData(int categoryId) {
        MaterialCenter materialCenter = new MaterialCenter();
        MusicListParams musicListParams = new MusicListParams(categoryId,1);
        // Cache is turned off, so each load fetches a fresh list.
        musicListParams.setUseCache(false);//关闭缓存
        materialCenter.getMusicList(musicListParams, new IMusicListListener() {
            @Override
            public void onSuccess(MusicListBean musicListBean) {
                if (musicListBean != null && musicListBean.module != null) {

                    List<MusicItemBean> itemBeanList = new ArrayList<>();
                    for (MusicItemBean bean:musicListBean.module) {
                        // Items whose id is already in the merchant set are dropped, so no song
                        // shows twice.
                        if (mRecommendIdsSet != null && mRecommendIdsSet.contains(bean.id)) {
                            continue;
                        }
                        bean.dataFrom = "operate";
                        itemBeanList.add(bean);
                    }

                    musicListBean.module = itemBeanList;
                    mListListener.onSuccess(musicListBean);
                } else {
                    // A null bean or module is reported as a failure with an empty error code.
                    mListListener.onFail("","data is empty");
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                mListListener.onFail(errCode,errMsg);
            }
        });
    }

    private void loadExternalData(Intent intent) {
        if(intent == null) {
            return;
        }

        // The list from the intent is shown in the tab only when the remote switch is on.
        List<MusicItemBean> musicItemBeanList = (List<MusicItemBean>)intent.getSerializableExtra(KEY_RECOMMEND);
        if (musicItemBeanList != null && !musicItemBeanList.isEmpty()) {

            // When the switch is on, the merchant songs are delivered straight to the listener and
            // their ids are kept, to filter the next loaded list.
            if (OrangeUtil.isAddRecommendMusic()) {
                mRecommendIdsSet = new HashSet<>();
                MusicListBean musicListBean = new MusicListBean();
                List<MusicItemBean> itemBeanList = new ArrayList<>();
                for (MusicItemBean bean:musicItemBeanList) {
                    itemBeanList.add(bean);
                    mRecommendIdsSet.add(bean.id);
                }
                musicListBean.module = itemBeanList;
                mListListener.onSuccess(musicListBean);
            }

        }
    }
}
