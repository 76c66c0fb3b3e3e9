/*
 * Shows search result pages as fragments in a lazy view pager whose swiping is turned off.
 * Fragments are appended through addPageData into an inner adapter, which also passes view-type
 * changes and new intents to each SearchOffersFragment. On a tab change the pager moves to that
 * page and posts a SearchBtnShowEvent on the default EventBus, saying whether that offers list has
 * scrolled past item 20. The adapter exists only after the stub inflates, so addPageData and
 * onTabChanged need inflation first, while the other public methods check for a null adapter.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v6search.event.SearchBtnShowEvent;
import com.alibaba.wireless.search.v6search.fragment.SearchOffersFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.alibaba.wireless.widget.pager.LazyViewPager;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class V6SearchPagerView extends AlibabaViewStub implements TabPagerFragmentView.TabChangeListener {

	private PagerAdapter mPagerAdapter = null;
	private LazyViewPager mViewPager;

	private FragmentManager fragmentManager;

	/**
	 * Last position passed to onTabChanged; 0 until the first tab change.
	 */
	private int currentIndex;

	static {
		ReportUtil.addClassCallTime(1406815814);
		ReportUtil.addClassCallTime(1603488718);
	}

	public V6SearchPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v6_search_pager_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();

		mViewPager = (LazyViewPager) findViewByID(R.id.tab_pager_fragmaent);
		// With swiping off, pages change only through setCurrentItem calls such as the one in
		// onTabChanged.
		mViewPager.setHorizontalScrollable(false);
		// The attached activity is preferred because the fragment manager below needs a
		// FragmentActivity; the cast throws if the chosen context is not one.
		if(getAttachActivity() != null) {
			mContext = getAttachActivity();
		}
		fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
		mPagerAdapter = new PagerAdapter(fragmentManager);
		mViewPager.setAdapter(mPagerAdapter);
	}

	public void addPageData(List<Fragment> list){
		mPagerAdapter.addFragments(list);
	}

	private class PagerAdapter extends LazyFragmentPagerAdapter {

		/**
		 * Pages are only ever appended, and an index in this list is the page position.
		 */
		private List<Fragment> fragmentList = new ArrayList<Fragment>();
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Overload without a container, used by this view to look up a page directly.
		 */
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		protected Fragment getItem(ViewGroup container, int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		/**
		 * A page whose root is an AlibabaViewStub is matched against the stub's content view
		 * rather than against the stub itself.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			View viewTmp = ( ( Fragment ) arg1 ).getView();
			if ( viewTmp instanceof AlibabaViewStub ) {
				return ( ( AlibabaViewStub ) viewTmp ).getContentView() == arg0;
			}
			return viewTmp == arg0;
		}

		public void addFragments(List<Fragment> list){
			// Appends rather than replaces, so passing the same list twice duplicates the pages.
			fragmentList.addAll(list);
			notifyDataSetChanged();
		}

		public void changeViewType(String viewTypes){
			for (Fragment fragment : fragmentList){
				if(fragment instanceof SearchOffersFragment){
					((SearchOffersFragment)fragment).setViewShowTypeStr(viewTypes);
				}
			}
		}

		public void onNewIntent(){
			for(Fragment item : fragmentList){
				if(item instanceof SearchOffersFragment){
					((SearchOffersFragment)item).onNewIntent();
				}
			}
		}
	}

	@Override
	public void onTabChanged(int position) {
		currentIndex = position;
		mViewPager.setCurrentItem(position);
		// The lookup goes by list index and throws if the position is beyond the pages added so
		// far.
		changTopBtnVisible(mPagerAdapter.getItem(position));
	}

	/**
	 * Returns the position stored by the most recent onTabChanged.
	 */
	public int getCuttentIndex(){
		return currentIndex;
	}

	public void scrollToTop(int index){
		if(mPagerAdapter != null) {
			// Both getItem overloads return the same list element, so the cast below applies to
			// the fragment just checked.
			Fragment fragment = mPagerAdapter.getItem(index);
			if(fragment instanceof SearchOffersFragment){
				((SearchOffersFragment) mPagerAdapter.getItem(null, index)).scrollToTop();
			}
		}
	}

	public void changeViewType(String viewTypes){
		if(mPagerAdapter != null){
			mPagerAdapter.changeViewType(viewTypes);
		}
	}

	private void changTopBtnVisible(Fragment fragment){
		if(fragment instanceof SearchOffersFragment){
			// For example, a last visible position of 21 posts true, and a position of 20 posts
			// false.
			if(((SearchOffersFragment) fragment).getLastVisibleItemPosition() > 20){
				EventBus.getDefault().post(new SearchBtnShowEvent(true));
			}else{
				EventBus.getDefault().post(new SearchBtnShowEvent(false));
			}
		}
	}

	public void onNewIntent(){
		if(mPagerAdapter != null){
			mPagerAdapter.onNewIntent();
		}
	}
}
