/*
 * Lets the user pick one offer from two tabs and returns it to the calling activity as the "offer"
 * extra with RESULT_OK. onCreate builds a private EventBus, registers this activity on it and
 * passes it to both page fragments through the inner OfferAdapter, so a SelectOfferEvent posted by
 * either page reaches onEvent here. The two title strings also serve as the adapter's item list,
 * so the page count equals the number of titles. onDestroy unregisters from the same bus; each
 * method first offers the call to $surgeonFlag through InstrumentAPI.support.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.pick.publish.fragment.BaseSelectFragment;
import com.alibaba.wireless.pick.publish.fragment.SelectFavFragment;
import com.alibaba.wireless.pick.publish.fragment.SelectOnlineFragment;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PickOfferActivity extends AlibabaBaseLibActivity {

	private static transient ISurgeon $surgeonFlag;
	private List<String> mTitles = new ArrayList<>();
	private AlibabaTitleBarView mTitleBar;
	private DPLTabLayout mTabLayout;
	private ViewPager mViewPager;

	private EventBus mEventBus;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pick_offer);
		// A new instance rather than EventBus.getDefault(), so selection events pass only between
		// this activity and its own pages.
		mEventBus = new EventBus();
		mEventBus.register(this);
		mTitles.add("收藏夹");
		mTitles.add("已上架");
		mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
		mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mTitleBar.setTitle("选择商品");
		mTabLayout.setTabGravity(1);

		OfferAdapter offerAdapter = new OfferAdapter(getSupportFragmentManager(), mTitles);
		mViewPager.setAdapter(offerAdapter);
		// Tab labels come from the adapter's getPageTitle, so the adapter must be set on the pager
		// before this call.
		mTabLayout.setupWithViewPager(mViewPager);

	}

	@Override
	public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
		super.onDestroy();
		mEventBus.unregister(this);
	}

	/**
	 * Delivered on the main thread, so the result can be set and the activity finished directly
	 * from the handler.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(BaseSelectFragment.SelectOfferEvent selectOfferEvent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, selectOfferEvent});
            return;
        }

		Intent result = new Intent();
		// The selected offer model travels back under the "offer" key.
		result.putExtra("offer", selectOfferEvent.getOfferModel());
		setResult(RESULT_OK, result);
		this.mActivity.finish();
	}

	@Override
	public void onBackPressed() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
		super.onBackPressed();
	}

	public class OfferAdapter extends PersonalBaseFragmentPagerAdapter<String> {

		private static transient ISurgeon $surgeonFlag;
		/**
		 * Same list object as the outer mTitles, which is also handed to setList as the page data.
		 */
		private List<String> mTitles;

		public OfferAdapter(FragmentManager fm, List<String> titles) {
			super(fm);
			this.mTitles = titles;
			// setList makes getCount equal the number of titles, two here.
			setList(titles);
		}

		@Override
		public Fragment getItem(int position) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Fragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position});
            }
			// Position 0 is the first title's page and 1 the second; both pages receive the outer
			// activity's private bus.
			if (position == 0) {
				return SelectFavFragment.newInstance(mEventBus);
			} else if (position == 1) {
				return SelectOnlineFragment.newInstance(mEventBus);
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (CharSequence) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
            }
			// Titles share indices with the pages, so position must be below the list size.
			return mTitles.get(position);
		}
	}


}
