package com.taobao.taopai.business.music.tab.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music.list.IMusicListView;
import com.taobao.taopai.business.music.list.MusicListAdapter;
import com.taobao.taopai.business.music.model.MusicBeanHelper;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;

import java.util.List;

/**
 * 视频选择页面推荐音乐Tab的Presenter层
 *
 */
public class MusicVideoRecommendPresenter extends AbstractMusicListPresenter implements IMusicListListener {
    private MusicVideoRecommendView mVideoRecommendView;
    private MusicVideoRecommendModel mRecommendModel;

    public MusicVideoRecommendPresenter(Context context, TaopaiParams taopaiParams,Intent intent) {
        super(context,taopaiParams);
        // The model may call onSuccess from its constructor, before initView has built the adapter
        // and view.
        mRecommendModel = new MusicVideoRecommendModel(intent,this);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // Exposure checks run only while this tab is in scope and are cancelled on exit.
        mVideoRecommendView.checkExposure();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mVideoRecommendView.cancelCheckExposure();
    }

    public void loadRecommendStickyData(int categoryId) {
        // A negative category skips loading; the tab stays visible only if it already has items.
        if (categoryId >= 0) {
            // The loading state shows only when nothing is displayed yet, so existing items are
            // not replaced by a spinner.
            if (mMusicAdapter.getItemCount() == 0) {
                mVideoRecommendView.showLoading();
            }
            mRecommendModel.loadData(categoryId);
        } else if (mMusicAdapter.getItemCount()==0) {
            mVideoRecommendView.setVisibility(View.GONE);
        } else {
            mVideoRecommendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected IMusicListView initView() {
        // Item width is the screen width minus the right padding dimension, so the next column
        // peeks in at the edge.
        mMusicAdapter = new MusicListAdapter(Utils.getScreenWidth((Activity) mContext)
                - (int) mContext.getResources().getDimension(R.dimen.taopai_music_recommend_right_padding),
                mOnMusicSelectListener,mLikeClickListener);

        mVideoRecommendView = new MusicVideoRecommendView(mContext, mMusicAdapter,this);

        // The recommend view also serves as the base class list view, so base list state calls
        // reach this view.
        mMusicListView = mVideoRecommendView;
        return mVideoRecommendView;
    }

    @Override
    protected void onLikeClick(int position, MusicInfo musicInfo) {
        musicInfo.hasLike = !musicInfo.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    public View getView() {
        return mVideoRecommendView;
    }

    @Override
    protected void loadData() {
        //recommend data is loaded through loadRecommendStickyData
    }

    @Override
    public void onSuccess(MusicListBean musicListBean) {
        // Results are converted and appended to what the adapter already holds, so merchant songs
        // and loaded songs add up.
        List<MusicInfo> list = MusicBeanHelper.covert(musicListBean.module);
        if (list != null && !list.isEmpty()) {
            mVideoRecommendView.setVisibility(View.VISIBLE);
            mVideoRecommendView.showContent();
            mMusicAdapter.addDataList(list);
        } else if (mMusicAdapter.getItemCount()==0) {
            mVideoRecommendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String errCode, String errMsg) {
        // On failure no error state is shown; the tab is hidden if empty and kept if it already
        // has items.
        int visibility = mMusicAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        mVideoRecommendView.setVisibility(visibility);
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusic";
    }
}
