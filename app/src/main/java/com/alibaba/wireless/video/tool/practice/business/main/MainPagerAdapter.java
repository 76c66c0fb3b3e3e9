/*
 * Supplies the main pager's tabs from three string resources, using each title string as its own
 * data item, and builds each page's presenter from its position by matching the title text back to
 * those resources. Tab order and presenter choice therefore both hinge on RES_TITLE_ARRAY.
 */
package com.alibaba.wireless.video.tool.practice.business.main;

import android.content.Context;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectPresenter;
import com.alibaba.wireless.video.tool.practice.business.pickvideo.ShootVideoPresenter;
import com.alibaba.wireless.video.tool.practice.business.pickvideo.VideoPickPresenter;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapterHelper;
import com.alibaba.wireless.video.tool.practice.common.ui.ResourceUtil;

/**
 * Pages are created by matching titles, so the order of RES_TITLE_ARRAY sets the tab order.
 */
class MainPagerAdapter extends TitleListPagerAdapter<String, BasePresenter> {

    /**
     * Declares no methods; MainPresenter implements it and passes itself into the constructor.
     */
    interface IMainPagerAdapterCallBack {

    }

    private static final int[] RES_TITLE_ARRAY = {R.string.main_tab1, R.string.main_tab2, R.string.main_tab3};

    private final IMainPagerAdapterCallBack mCallBack;

    MainPagerAdapter(IMainPagerAdapterCallBack callback) {
        mCallBack = callback;
        updateByRole();
    }

    void updateByRole() {
        // No input is read here, so every call rebuilds the same three titles in array order.
        updateTitleList(TitleListPagerAdapterHelper.createListFromResArray(RES_TITLE_ARRAY));
    }

    @Override
    protected String getTitleFromData(String data) {
        // Data and title are the same string, so the list holds the resolved tab names.
        return data;
    }

    /**
     * Chooses the presenter by comparing the page title to the resource strings. A title that
     * matches none throws, so any new tab needs a branch here.
     */
    @Override
    protected BasePresenter createPresenter(Context context, int pos) {
        // With the default array, pos 1 gives main_tab2's text, so the second branch builds a
        // ShootVideoPresenter.
        String title = getTitleList().get(pos);
        BasePresenter presenter;
        if (title.equals(ResourceUtil.getString(R.string.main_tab1))) {
            presenter = new VideoPickPresenter(context);
        }
        else if (title.equals(ResourceUtil.getString(R.string.main_tab2))) {
            presenter = new ShootVideoPresenter(context);
        }
        else if (title.equals(ResourceUtil.getString(R.string.main_tab3))) {
            presenter = new AlbumCollectPresenter(context);


        }
        else {
            throw new RuntimeException("position invalid");
        }

        return presenter;
    }
}
