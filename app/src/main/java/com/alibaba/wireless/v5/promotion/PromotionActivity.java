/*
 * Shows a promotions screen with a title bar, a search bar whose confirm button is hidden, and a
 * tab pager holding two fragments: ongoing promotions and upcoming ones. onCreate inflates the
 * layout and makes the window background transparent. It then runs initUI before initTabs, because
 * initTabs fills the pager view that initUI looks up.
 */
package com.alibaba.wireless.v5.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.promotion.fragment.FuturePromotionFragment;
import com.alibaba.wireless.v5.promotion.fragment.NowPromotionFragment;
import com.alibaba.wireless.v5.search.view.V5SearchWormHoleView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class PromotionActivity extends V5BaseActivity{
	private LinearLayout mV5MainPromotionActivityLayout;
	private AlibabaTitleBarView mTitleView;
	
	private V5SearchWormHoleView mHoleView;
	private TabPagerFragmentView mTabFragmentView;
	private NowPromotionFragment mNowPromotionFragment;
	private FuturePromotionFragment mAfterPromotionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_main_promotion_activity);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		initUI();
		initTabs();
	}

	private void initUI(){
        Exist.b(Exist.a() ? 1 : 0);
		mTitleView = (AlibabaTitleBarView)findViewById(R.id.v5_activity_title);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setTitle("活动早知道");
		
		mHoleView = (V5SearchWormHoleView)findViewById(R.id.v5_activity_worm_hole);
		mHoleView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the button still takes its space in the layout.
		mHoleView.getConfirmButton().setVisibility(View.INVISIBLE);
		
		mTabFragmentView = (TabPagerFragmentView)findViewById(R.id.v5_activity_tab_pager);
	}
	
	private void initTabs(){
        Exist.b(Exist.a() ? 1 : 0);
		//init tab items
		List<TabPagerItem> data = new ArrayList<TabPagerItem>();
		
		//current tab
		TabPagerItem item = new TabPagerItem(this);
		// Only the ongoing-promotions fragment is given a reference back to this activity.
		mNowPromotionFragment = new NowPromotionFragment();
		mNowPromotionFragment.setParentActivity(this);
		item.initTabPagerItem(null, "正在进行", null, mNowPromotionFragment, false, false, false, false);
		data.add(item);
		//after tab
		mAfterPromotionFragment = new FuturePromotionFragment();
		TabPagerItem item2 = new TabPagerItem(this);
		item2.initTabPagerItem(null, "即将上线", null, mAfterPromotionFragment, false, false, false, false);
		data.add(item2);
		
		// Tabs appear in list order: the ongoing tab first, the upcoming tab second.
		mTabFragmentView.setTabItems(data);
		mTabFragmentView.setVisibility(View.VISIBLE);
	}
}
