package com.alibaba.wireless.v5.huopin.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.huopin.fragment.AnnounceItemFragment;
import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;

public class HuopinAnnounceDateFragmentPagerAdapter extends PersonalBaseFragmentPagerAdapter<String> {
	private long navId;//导航ID
	private ViewPager viewPager;

	public HuopinAnnounceDateFragmentPagerAdapter(FragmentManager fm, ViewPager viewPager) {
		super(fm);
		this.viewPager = viewPager;
	}

	public void setNavId(long navId) {
		this.navId = navId;
	}

	@Override
	public Fragment getItem(int position) {
		String queryDate = getList().get(position);
		return AnnounceItemFragment.newInstance(queryDate, navId, position, viewPager);
	}

	@Override
	public long getItemId(int position) {
		// The id is navId and position joined as decimal text, e.g. navId 12 and position 3 give
		// 123. Different pairs can give the same id, such as 1 with 23 and 12 with 3, and a long
		// joined string overflows and throws NumberFormatException.
		return Long.parseLong("" + navId + position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
