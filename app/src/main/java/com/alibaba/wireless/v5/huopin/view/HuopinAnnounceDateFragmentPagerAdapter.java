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
		// The id holds navId in the high 32 bits and position in the low 32 bits, so each
		// position under a given navId gets its own id without parsing text.
		return (navId << 32) | (position & 0xFFFFFFFFL);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
