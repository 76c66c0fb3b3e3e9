/*
 * Drives the music category grid. It builds a MusicCategoryAdapter and a MusicCategoryView,
 * exposes the view through getView, and takes data either through setData or, when asked, from a
 * cached remote request. The remote result is filtered before it goes through the same setData
 * path, and a failure hides the grid. Selecting a category opens the sub music page with the bean
 * and entry params and records a click stat under the page name.
 */
package com.taobao.taopai.business.music.type;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicVerHelper;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryListPresenter extends BasePresenter {
    private static final String TAG = "MusicCategoryListPresenter";
    private MusicCategoryAdapter mMusicTypeAdapter;
    private MusicCategoryView mCategoryView;
    private TaopaiParams mParams;
    /**
     * The two-argument constructor keeps this default; the four-argument one replaces it, and it
     * is the page name used for click stats.
     */
    private String mPageName = "Page_VideoMusic";

    /**
     * A final field so the adapter created in initView gets a listener that already exists.
     */
    private final OnCategorySelectListener mCategorySelectedListener = new OnCategorySelectListener() {
        @Override
        public void categorySelected(int position, MusicCategoryBean categoryBean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tp_music_category", categoryBean);
            bundle.putSerializable("taopai_enter_param", mParams);
            TPControllerInstance.getInstance((Activity) mContext).nextTo(PageUrlConstants.SUB_MUSIC_PAGE_URL, bundle, 5, "musicDetail");
            MusicStat.musicTypeClick(mPageName, position, mParams, "Button-MusiClass", categoryBean);
        }
    };

    /**
     * Local-data mode: no request is made, so the grid stays empty until setData is called.
     */
    public MusicCategoryListPresenter(Context context, TaopaiParams params) {
        super(context);
        this.mParams = params;
        initView(false);
    }

    public MusicCategoryListPresenter(Context context, TaopaiParams params, boolean dataFromRemote, String pageName) {
        super(context);
        this.mParams = params;
        this.mPageName = pageName;
        initView(dataFromRemote);
    }

    /**
     * A null or empty list hides the grid and keeps whatever data the adapter already had.
     */
    public void setData(List<MusicCategoryBean> list) {
        if (list == null || list.isEmpty()) {
            mCategoryView.setVisibility(View.GONE);
        } else {
            // The data is set before VISIBLE on purpose: MusicCategoryView only honours VISIBLE
            // when the adapter has items, so the reverse order would leave the grid gone.
            mMusicTypeAdapter.setDataList(list);
            mCategoryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        return mCategoryView;
    }

    private void initView(boolean dataFromRemote) {
        mMusicTypeAdapter = new MusicCategoryAdapter(mCategorySelectedListener);
        mCategoryView = new MusicCategoryView(mContext, mMusicTypeAdapter);

        // In remote mode the request starts during construction, and its listener calls setData or
        // hides the view when the result arrives.
        if(dataFromRemote){
            MaterialCenter materialCenter = new MaterialCenter();
            IMusicTypeListListener listener = new IMusicTypeListListener() {
                @Override
                public void onSuccess(List<MusicCategoryBean> list) {
                    List<MusicCategoryBean> data = new ArrayList<>();
                    for(MusicCategoryBean bean : list) {
                        // A bean is kept if its type is "category", or if it has no type but has
                        // both a logo and a name. For example, a bean with a null type and an
                        // empty logoUrl is dropped. If every bean is dropped, setData receives an
                        // empty list and hides the grid.
                        if (TextUtils.equals(bean.type, "category")
                                || (bean.type == null && !TextUtils.isEmpty(bean.logoUrl) && !TextUtils.isEmpty(bean.name)))
                            data.add(bean);
                    }
                    setData(data);
                }

                @Override
                public void onFail(String code, String msg) {
                    Log.e(TAG, "request category, " + code);
                    // On failure the grid is hidden directly, and any earlier data stays in the
                    // adapter.
                    mCategoryView.setVisibility(View.GONE);
                }
            };
            // The request version is derived from the business scene in the params, so mParams
            // must be non-null in remote mode.
            MusicTypeListParams typeListParams = new MusicTypeListParams(MusicVerHelper.getVer(mParams.bizScene));
            typeListParams.setUseCache(true);
            materialCenter.getMusicTypeList(typeListParams, listener);
        }
    }
}
