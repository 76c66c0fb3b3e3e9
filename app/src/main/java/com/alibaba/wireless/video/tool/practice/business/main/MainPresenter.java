/*
 * Coordinates the main pager screen. The constructor copies offer fields from the launch URI into
 * the OfferStore singleton, builds MainPagerAdapter and MainView with this class as their
 * callback, and checks permissions on the activity. mCurrentPos tracks the page whose presenter
 * receives the lifecycle calls: page changes exit the old page's scope before entering the new
 * one's. A tab click first asks the current page's performBeforeExitScope; mLastSelectedPos keeps
 * the tapped tab so onScollToLastSelectedPage can scroll to it later.
 */
package com.alibaba.wireless.video.tool.practice.business.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.base.data.OfferInfoBean;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.business.pickvideo.VideoPickPresenter;
import com.taobao.taopai.business.util.PermissionUtil;

public class MainPresenter extends BasePresenter implements ViewPager.OnPageChangeListener, MainPagerAdapter.IMainPagerAdapterCallBack, TabIndicator.ITabIndicatorCallBack {

    private final MainView mMainView;
    private MainPagerAdapter mAdapter;
    /**
     * Starts at 0 and changes only in onPageSelected; every scope call and scanVideos use this
     * page.
     */
    private int mCurrentPos = 0;

    private int mLastSelectedPos = 0;


    public MainPresenter(Context context,Intent  intent) {
        super(context);
        Uri uri = intent.getData();
        // Only a data URI fills the offer; Uri.getQueryParameter returns null for an absent key,
        // so missing parameters become null fields.
        if (null != uri) {
            OfferInfoBean offerInfoBean = new OfferInfoBean();
            offerInfoBean.setOfferId(uri.getQueryParameter("id"));
            offerInfoBean.setTitle(uri.getQueryParameter("title"));
            offerInfoBean.setCoverUrl(uri.getQueryParameter("cover"));
            offerInfoBean.setPrice(uri.getQueryParameter("price"));
            offerInfoBean.setIndex(uri.getQueryParameter("index"));
            OfferStore.getInstance().setOfferInfo(offerInfoBean);
        }
        mAdapter = new MainPagerAdapter(this);
        mMainView = new MainView(context, mAdapter, this);
        mMainView.setTabIndicatorCallback(this);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity act = (Activity) context;
        PermissionUtil.checkTaoPaiPermissions(act);
    }

    @Override
    public void performCreate() {

    }

    @Override
    public View getView() {
        return mMainView;
    }

    @Override
    public void performEnterScope() {
        if (null != mAdapter.getPresenter(mCurrentPos)) {
            mAdapter.getPresenter(mCurrentPos).performEnterScope();
        }
    }

    @Override
    public void performExitScope() {
        if (mAdapter.getPresenter(mCurrentPos) != null) {
            mAdapter.getPresenter(mCurrentPos).performExitScope();
        }
    }

    @Override
    public void performDestroy() {
        mAdapter.handleDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The old page's scope is exited before the index changes, so its presenter sees its exit
        // before the new presenter's enter.
        if (null != mAdapter.getPresenter(mCurrentPos)) {
            mAdapter.getPresenter(mCurrentPos).performExitScope();

        }
        mCurrentPos = position;
        if (null != mAdapter.getPresenter(mCurrentPos)) {
            mAdapter.getPresenter(mCurrentPos).performEnterScope();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getSelectPos() {
        return mCurrentPos;
    }

    public boolean handleBack() {
        // On any page but the first, back goes to page 0 and is consumed; on page 0 it returns
        // false so the caller handles back.
        if (mCurrentPos != 0) {
            mMainView.setCurrentItem(0);
            return true;
        }
        return false;
    }

    @Override
    public void onTabClick(int pos) {
        mLastSelectedPos = pos;
        // Proceeds when the adapter or the current presenter is null; otherwise the current page
        // can block the switch by returning false.
        boolean isGet = mAdapter != null && mAdapter.getPresenter(mCurrentPos) != null ? mAdapter.getPresenter(mCurrentPos).performBeforeExitScope() : true;
        if (isGet) {
            mMainView.onScollToSelectedPage(pos);
        }
    }

    public void onScollToLastSelectedPage() {
        if (mMainView != null) {
            mMainView.onScollToSelectedPage(mLastSelectedPos);
        }
    }
    public void scanVideos(){
        // Scans only when the current page's presenter is a VideoPickPresenter; on other pages the
        // call does nothing.
        if (mAdapter.getPresenter(mCurrentPos) != null&&mAdapter.getPresenter(mCurrentPos) instanceof VideoPickPresenter) {
            ((VideoPickPresenter)mAdapter.getPresenter(mCurrentPos)).scanVideos();
        }
    }
}
