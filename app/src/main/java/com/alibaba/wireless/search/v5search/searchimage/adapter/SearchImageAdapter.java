/*
 * Supplies one result page per SearchImageOffersType tab to a fragment pager. setTitles sets the
 * tab list that drives the count, titles, ids and pages, and until it is called getCount reports
 * zero. getItem builds each page from its tab id, the shared SearchParamModel and EventBus, and
 * hands the preloaded listData only to a page whose tab is checked. instantiateItem and
 * destroyItem keep mPageList aligned with pager positions, so getmPageList exposes the pages
 * currently alive.
 */
package com.alibaba.wireless.search.v5search.searchimage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.search.v5search.searchimage.fragment.SearchImageDataResultFragment;
import com.alibaba.wireless.search.v5search.searchimage.fragment.SearchImageResultFragment;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchImageAdapter extends PersonalBaseFragmentPagerAdapter {

	private List<SearchImageOffersType> titles;
	/**
	 * Indexed by pager position; a slot is null until its page is instantiated, and null again
	 * after that page is destroyed.
	 */
	private List<SearchImageResultFragment>	mPageList = new ArrayList<SearchImageResultFragment>();
	private EventBus eventBus;
	/**
	 * Response given only to a page whose tab is checked at the moment the page is built.
	 */
	private SearchImageOffersResponseModel listData;

	private SearchParamModel searchParamModel;

	public List<SearchImageResultFragment> getmPageList() { return mPageList; }

	public void setSearchParamModel(SearchParamModel searchParamModel) {
		this.searchParamModel = searchParamModel;
	}

	public void setTitles(List<SearchImageOffersType> modelList) {
		this.titles = modelList;
		setList(modelList);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles.get(position).getName();
	}

	@Override
	public Fragment getItem(int position) {
		SearchImageDataResultFragment fragment = SearchImageDataResultFragment.newInstance(titles.get(position).getId(), searchParamModel, this.eventBus);
		if(titles != null && position < titles.size()){
			if(titles.get(position).isChecked()){
				fragment.setListData(listData);
			}
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SearchImageResultFragment fragment = (SearchImageResultFragment) super.instantiateItem(container, position);
		// Pads with nulls so that set can reach the position; e.g. the first call for position 2
		// on an empty list adds three nulls before storing the page.
		while (mPageList.size() <= position) {
			mPageList.add(null);
		}
		mPageList.set(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Nulls the slot instead of removing it, so pages at later positions keep their indices.
		mPageList.set(position, null);
	}

	@Override
	public long getItemId(int position) {
		SearchImageOffersType plan = null;
		if (position >= 0 && position < titles.size()) {
			plan = titles.get(position);
		}
		// -1 is returned for a position outside the tab list.
		return plan == null ? -1 : plan.getId();
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	public SearchImageAdapter(FragmentManager fm) {
		super(fm);
	}

	public SearchImageAdapter(FragmentManager fm, EventBus eventBus, SearchImageOffersResponseModel listData) {
		this(fm);
		this.eventBus = eventBus;
		this.listData = listData;
	}
}
