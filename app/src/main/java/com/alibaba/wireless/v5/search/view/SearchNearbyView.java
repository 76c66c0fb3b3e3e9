/*
 * Builds the nearby search screen: a title bar above a two-tab pager, with one tab holding an
 * offers fragment and the other a companies fragment. Filter values come in through the setters
 * and are kept in two sets of fields, names ending in P for the offers tab and in C for the
 * companies tab. loadData and onTabChanged ask the pager which fragment is current to set the
 * title bar menu's selected state. loadData then turns the matching field set into typed values,
 * pushes them into that fragment and requests data. onCreateInflateView must run first, since it
 * assigns the pager, fragments and title views the other methods use.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.search.SearchResultFilterActivity;
import com.alibaba.wireless.v5.search.fragment.NearbyBaseFragment;
import com.alibaba.wireless.v5.search.fragment.NearbyCompanysFragment;
import com.alibaba.wireless.v5.search.fragment.NearbyOffersFragment;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on the pager as a tab change listener after both fragments, so it hears every tab
 * switch.
 */
public class SearchNearbyView extends CommonViewStub implements TabPagerFragmentView.TabChangeListener {

	private TabPagerFragmentView tpfv = null;
	private NearbyBaseFragment frag1 = null;
	private NearbyBaseFragment frag2 = null;
	private RelativeLayout titleCan = null;
	private SearchResultFilterView filterView = null;
	private String keyWord = null;
	private String categoryP = null;
	private String categoryPValue = null;
	private String featureP = null;
	private String featurePValue = null;
	private String saleP = null;
	private String salePValue = null;
	private String tradeP = null;
	private String priceHP = null;
	private String priceLP = null;
	private String categoryC = null;
	private String featureC = null;
	private String saleC = null;
	private String categoryCValue = null;
	private String featureCValue = null;
	private String saleCValue = null;
	private boolean isClearFilter = true;
	/**
	 * Set once during inflation from the reported network type; it decides whether the companies
	 * fragment loads as soon as it is created.
	 */
	private boolean isWIFI = false;

	private RelativeLayout searchNearbyLayout;

	private SearchFilterModel filterModel;

	public SearchFilterModel getFilterModel() {
		return filterModel;
	}

	public void setFilterModel(SearchFilterModel filterModel) {
		this.filterModel = filterModel;
	}

	private MenuInfo menuinfo;

	private AlibabaTitleBarView mAlibabaTitleBarView;

	public SearchNearbyView(Activity context) {
		super(context);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_nearby_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		searchNearbyLayout = (RelativeLayout) this
				.findViewByID(R.id.v5_search_nearby);
		// The constant is on the left, so a null network type gives false instead of throwing.
		isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(mContext));
		titleCan = (RelativeLayout) findViewByID(R.id.v5_search_nearby_title);

		mAlibabaTitleBarView = (AlibabaTitleBarView) findViewByID(R.id.v6_common_title);
		mAlibabaTitleBarView.setVisibility(View.VISIBLE);
		mAlibabaTitleBarView.setTitleType(1);
		mAlibabaTitleBarView.setTitle("附近");

		// reuse fragments restored by the fragment manager
		List<Fragment> last = ((FragmentActivity) mContext)
				.getSupportFragmentManager().getFragments();
		// When getFragments returns null or an empty list, both fragments stay null and fresh
		// instances are built below.
		if (last != null && last.size() > 0) {
			for (Fragment f : last) {
				if (f instanceof NearbyOffersFragment) {
					// Matching is by concrete class, so if the list holds duplicates, the last one
					// found wins.
					frag1 = (NearbyBaseFragment) f;
				}
				if (f instanceof NearbyCompanysFragment) {
					frag2 = (NearbyCompanysFragment) f;
				}
			}
		}
		tpfv = (TabPagerFragmentView) findViewByID(R.id.nearby_tab_pager);
		List<TabPagerItem> data = new ArrayList<TabPagerItem>();
		{
			TabPagerItem item = new TabPagerItem(mContext);
			if (frag1 == null) {
				frag1 = new NearbyOffersFragment();
			}
			// The offers fragment always loads on creation, while the companies fragment does so
			// only when isWIFI is true.
			frag1.setLoadOnCreate(true);
			item.initTabPagerItem(null, "产品", null, frag1);
			item.setSelectedBackground(R.drawable.white_background);
			item.setUnSelectedBackground(R.drawable.white_background);
			item.showBottomLine(true);
			item.setSelectedTextColor(0xFFFF7300);
			tpfv.addTabChangerListener(frag1);
			data.add(item);
		}
		{
			TabPagerItem item = new TabPagerItem(mContext);
			item.setSelectedBackground(R.drawable.white_background);
			item.setUnSelectedBackground(R.drawable.white_background);
			item.showBottomLine(true);
			item.setSelectedTextColor(0xFFFF7300);
			if (frag2 == null) {
				frag2 = new NearbyCompanysFragment();
			}
			frag2.setLoadOnCreate(isWIFI);
			item.initTabPagerItem(null, "供应商", null, frag2);
			tpfv.addTabChangerListener(frag2);
			data.add(item);
		}
		tpfv.addTabChangerListener(this);
		tpfv.setTabItems(data);
		tpfv.setVisibility(View.VISIBLE);
		// Selecting a tab is done only after the items are set, so the pager already holds both
		// fragments.
		tpfv.setCurrentTab(1);
	}

	@Override
	public void onTabChanged(int index) {
		// The index argument is ignored; the pager's current fragment decides which field set
		// hasFilterKey checks.
		if (hasFilterKey()) {
			mAlibabaTitleBarView.setBarMenuSelect(menuinfo, true);
		} else {
			mAlibabaTitleBarView.setBarMenuSelect(menuinfo, false);
		}

		// Filter state held by SearchResultFilterView is reset through a static call, after the
		// menu state is updated.
		SearchResultFilterView.clearAllFilter();
	}

	public void showSearchFilterView() {
		if ((tpfv.getCurrentFragment() instanceof NearbyOffersFragment)
				|| !(tpfv.getCurrentFragment() instanceof NearbyCompanysFragment)) {
		}
		// Opens the filter screen with the current filter model under the extra "filterModel",
		// whichever tab is showing.
		Intent intent = new Intent(mContext, SearchResultFilterActivity.class);
		intent.putExtra("filterModel", filterModel);
		mContext.startActivity(intent);
	}

	/**
	 * For the offers tab, a value counts as set when it is non-empty and not a placeholder:
	 * priceHP "0.00" is unset, "120" is set, featureP "不限" is unset, and tradeP counts whenever it
	 * is non-empty. For the companies tab, any non-empty saleCValue, categoryCValue or featureC
	 * counts. Any other fragment gives false.
	 */
	private boolean hasFilterKey() {
		boolean rtn = false;
		if ((tpfv.getCurrentFragment() instanceof NearbyOffersFragment)) {
			if ((!TextUtils.isEmpty(salePValue) && !salePValue.equals("0.00"))
					|| !TextUtils.isEmpty(tradeP)
					|| (!TextUtils.isEmpty(categoryPValue) && !categoryPValue
							.equals("0.00"))
					|| (!TextUtils.isEmpty(featureP) && !featureP
							.equals("不限"))
					|| (!TextUtils.isEmpty(priceHP) && !priceHP.equals("0.00"))
					|| (!TextUtils.isEmpty(priceLP) && !priceLP.equals("0.00"))) {
				rtn = true;
			} else {
				rtn = false;
			}
		} else if ((tpfv.getCurrentFragment() instanceof NearbyCompanysFragment)) {
			if (TextUtils.isEmpty(saleCValue)
					&& TextUtils.isEmpty(categoryCValue)
					&& TextUtils.isEmpty(featureC)) {
				rtn = false;
			} else {
				rtn = true;
			}
		}
		return rtn;
	}

	public void loadData() {
		if (hasFilterKey()) {
			mAlibabaTitleBarView.setBarMenuSelect(menuinfo, true);
		} else {
			mAlibabaTitleBarView.setBarMenuSelect(menuinfo, false);
		}

		// These are the defaults when a field is null or not numeric. Parse exceptions are
		// swallowed: priceLP null or "abc" leaves pL at 0, while "12.5" gives 12.5f.
		long cate = 0;
		float pL = 0;
		float pH = 0;
		int t = 0;
		if ((tpfv.getCurrentFragment() instanceof NearbyOffersFragment)) {
			try {
				// A decimal string such as "0.00" fails Long parsing, so the category stays 0.
				cate = Long.valueOf(categoryPValue);
			} catch (Exception e) {
			}
			try {
				pL = Float.valueOf(priceLP);
			} catch (Exception e) {
			}
			try {
				pH = Float.valueOf(priceHP);
			} catch (Exception e) {
			}
			try {
				t = Integer.valueOf(tradeP);
			} catch (Exception e) {
			}
			// All filter values are set on the fragment before requestData, so the request sees
			// the new values.
			frag1.setCategory(cate);
			frag1.setFeatrue(featurePValue);
			frag1.setSale(salePValue);
			frag1.setTrade(t);
			frag1.setPriceL(pL);
			frag1.setPriceH(pH);
			frag1.requestData(null);
		} else if ((tpfv.getCurrentFragment() instanceof NearbyCompanysFragment)) {
			try {
				cate = Long.valueOf(categoryCValue);
			} catch (Exception e) {
			}
			// The companies fragment gets only a category, feature and sale. The trade and price
			// fields apply to the offers tab alone.
			frag2.setCategory(cate);
			frag2.setFeatrue(featureCValue);
			frag2.setSale(saleCValue);
			frag2.requestData(null);
		}
	}

	public void showBtn() {
		// Only animates when the bar is not already visible, so repeated calls do not restart the
		// slide-in.
		if (titleCan.getVisibility() != View.VISIBLE) {
			titleCan.setVisibility(View.VISIBLE);
			titleCan.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.translate_down_in));
		}
	}

	public void hideBtn() {
		if (titleCan.getVisibility() == View.VISIBLE) {
			titleCan.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.translate_up_out));
			// The GONE change is posted to the shared handler rather than applied inline after
			// starting the slide-out animation.
			Handler_.getInstance().post(new Runnable() {

				@Override
				public void run() {
					titleCan.setVisibility(View.GONE);
				}
			});
		}
	}

	public int getType() {
		int rtn = -1;
		if (tpfv != null) {
			// Returns -1 before inflation, while tpfv is still null. Otherwise the cast relies on
			// both tabs holding NearbyBaseFragment subclasses.
			rtn = ((NearbyBaseFragment) tpfv.getCurrentFragment()).getType();
		}
		return rtn;
	}

	public SearchResultFilterView getFilterView() {
		return filterView;
	}

	public void setFilterView(SearchResultFilterView filterView) {
		this.filterView = filterView;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setSaleP(String sale) {
		this.saleP = sale;
	}

	public void setSaleC(String sale) {
		this.saleC = sale;
	}

	/**
	 * The PValue and CValue setters supply what loadData parses and passes to the fragments.
	 * featureP and featureC are read only by hasFilterKey.
	 */
	public void setSalePValue(String sale) {
		this.salePValue = sale;
	}

	public void setSaleCValue(String sale) {
		this.saleCValue = sale;
	}

	public void setTradeP(String trade) {
		this.tradeP = trade;
	}

	/**
	 * Price bounds are kept as strings and parsed to float in loadData.
	 */
	public void setPriceHP(String priceH) {
		this.priceHP = priceH;
	}

	public void setPriceLP(String priceL) {
		this.priceLP = priceL;
	}

	public void setCategoryP(String category) {
		this.categoryP = category;
	}

	public void setFeatureP(String feature) {
		this.featureP = feature;
	}

	public void setCategoryC(String category) {
		this.categoryC = category;
	}

	public void setFeatureC(String feature) {
		this.featureC = feature;
	}

	public void setCategoryPValue(String category) {
		this.categoryPValue = category;
	}

	public void setFeaturePValue(String feature) {
		this.featurePValue = feature;
	}

	public void setCategoryCValue(String category) {
		this.categoryCValue = category;
	}

	public void setFeatureCValue(String feature) {
		this.featureCValue = feature;
	}
}
