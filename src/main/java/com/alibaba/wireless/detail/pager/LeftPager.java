/*
 * Pager whose view is a vertical pager holding two child pagers, built once in the constructor and
 * managed by a PagerManager. Each lifecycle callback runs the base implementation first and then
 * forwards the same event to the manager's current child, so only that child receives it.
 */
package com.alibaba.wireless.detail.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.adapter.BasePagerAdapter;
import com.alibaba.wireless.detail.widget.MyOnPageChangeListener;
import com.alibaba.wireless.home.secendfloor.VerticalViewPager;
import com.pnf.dex2jar2;

import java.util.ArrayList;
import java.util.List;

public class LeftPager extends Pager {

    private PagerManager mPagerManager;

    public LeftPager(Context context) {
        super(context);

        List<Pager> pagerList = new ArrayList<Pager>();
        // List order sets the page index: the main pager is index 0, which onCreate selects as
        // current before calling onCreateCurrent.
        pagerList.add(PagerCreator.createMainPager(mContext));
        pagerList.add(PagerCreator.createWebViewPager(mContext));

        mPagerManager = new PagerManager(pagerList);
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public View getMainView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The view is inflated on the first call and reused afterwards; the adapter and the
        // page-change listener both get the same PagerManager that the lifecycle methods forward
        // to.
        if (mMainView == null) {
            mMainView = (VerticalViewPager) LayoutInflater.from(mContext).inflate(R.layout.cbu_vertical_view_pager, null);
            ((VerticalViewPager)mMainView).setAdapter(new BasePagerAdapter(mPagerManager));
            ((VerticalViewPager)mMainView).setOnPageChangeListener(new MyOnPageChangeListener(mPagerManager));
        }
        return mMainView;
    }

    @Override
    public void onCreate() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.onCreate();
        mPagerManager.setCurrentPage(0);
        mPagerManager.onCreateCurrent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPagerManager.onDestroyCurrent();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPagerManager.onPauseCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPagerManager.onResumeCurrent();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPagerManager.onStartCurrent();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPagerManager.onStopCurrent();
    }
}
