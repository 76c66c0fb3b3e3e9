/*
 * Feeds a pager widget from a PagerManager, which supplies the page count, views and titles, while
 * the adapter only adds page views to the container and removes them. The view object is itself
 * the key the pager keeps for each page, so isViewFromObject compares by identity.
 */
package com.alibaba.wireless.detail.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.pager.PagerManager;
import com.alibaba.wireless.detail.widget.PagerAdapter;

public class BasePagerAdapter extends PagerAdapter {
	
	private PagerManager mPagerManager;
	
	public BasePagerAdapter(PagerManager pagerManager) {
		this.mPagerManager = pagerManager;
	}

	@Override
	public int getCount() {
		return mPagerManager.getPageNum();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
        if (Global.isDebug())
            Log.i("BasePagerAdapter", "isViewFromObject" + view + object);
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
        if (Global.isDebug())
            Log.i("BasePagerAdapter", "instantiateItem" + position);
		// The same view is added and returned as the page key, which lets the identity check in
		// isViewFromObject match it later.
		view.addView(mPagerManager.getPageView(position));
		return mPagerManager.getPageView(position);
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
        if (Global.isDebug())
            Log.i("BasePagerAdapter", "destroyItem" + position);
		// The object is cast to View here because instantiateItem returns the page view as the
		// key.
		view.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mPagerManager.getPager(position).getTitle();
	}

	@Override
	public int getItemPosition(Object object) {
		// 始终视为位置已变化，刷新时重建页面
		return -2;
	}

}
