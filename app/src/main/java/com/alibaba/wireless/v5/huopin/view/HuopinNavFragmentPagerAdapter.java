/*
 * Supplies page fragments for a navigation tab pager from the HuopinNav list held by the base
 * adapter. Only a TYPE_SALE adapter builds fragments. The nav with id 196 gets the main page
 * fragment, which takes the response data passed to setMainPageResponseData, so that data must be
 * set before the page is created. Other navs get a channel fragment. Item ids are nav ids, and
 * isNewFragment uses them to test whether a page's fragment already exists.
 */
package com.alibaba.wireless.v5.huopin.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.huopin.fragment.SaleItemChannelPageFragment;
import com.alibaba.wireless.v5.huopin.fragment.SaleItemMainPageFragment;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryMainPageDataResponseData;
import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;

import java.util.List;

public class HuopinNavFragmentPagerAdapter extends
		PersonalBaseFragmentPagerAdapter<HuopinNav> {
	public static final int TYPE_SALE = 1;
	public static final int TYPE_FACTORY = 2;
	public static final int TYPE_ANNOUNCE = 3;
	
	private int mType;
	
	private HuopinQueryMainPageDataResponseData responseData;

	public HuopinNavFragmentPagerAdapter(FragmentManager fm, int type) {
		super(fm);
		mType = type;
	}
	
	public void setMainPageResponseData(HuopinQueryMainPageDataResponseData data){
		this.responseData = data;
	}

	@Override
	public Fragment getItem(int position) {
		// For the other types the result stays null.
		Fragment result = null;
		HuopinNav nav = getList().get(position);
		if(mType == TYPE_SALE){
			if(nav.navId == 196){
				result = SaleItemMainPageFragment.newInstance(nav, responseData);
			}else{
				result = SaleItemChannelPageFragment.newInstance(nav);
			}
		}
		return result;
	}
	
	public boolean isNewFragment(int containerViewId, int pos){
		long itemId = getItemId(pos);
		// Follows the "android:switcher:<container id>:<item id>" tag format that
		// FragmentPagerAdapter gives its fragments. Example: container 5 and nav id 196 give
		// "android:switcher:5:196".
		String fragmentTag = "android:switcher:" + containerViewId + ":" + itemId;
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
		return fragment == null;
	}

	@Override
	public long getItemId(int position) {
		List<HuopinNav> data = getList();
		HuopinNav model = (data == null) ? null : data.get(position);
		// A null list or entry yields -1. Nav ids must be distinct, or two pages would share one
		// tag.
		return (model == null) ? -1 : model.navId;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// The tab title is the nav's navName.
		return getList().get(position).navName;
	}

}
