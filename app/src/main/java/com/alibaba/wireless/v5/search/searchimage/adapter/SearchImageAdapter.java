package com.alibaba.wireless.v5.search.searchimage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.search.v5search.searchimage.adapter.PersonalBaseFragmentPagerAdapter;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchImageDataResultFragment;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchImageResultFragment;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the v5 image search's result tabs, one per SearchImageOffersType in titles; mPageList
 * mirrors the live fragment of each position. The tab marked checked gets the first page of
 * results that came with the search.
 */
public class SearchImageAdapter extends PersonalBaseFragmentPagerAdapter {

	private List<SearchImageOffersType> titles;
	private List<SearchImageResultFragment> mPageList = new ArrayList<SearchImageResultFragment>();
	private EventBus eventBus;
	private SearchImageOffersResponseModel listData;

	private SearchParamModel searchParamModel;

	public SearchImageAdapter(FragmentManager fm) {
		super(fm);
	}

	public SearchImageAdapter(FragmentManager fm, EventBus eventBus, SearchImageOffersResponseModel listData) {
		this(fm);
		this.eventBus = eventBus;
		this.listData = listData;
	}

	public List<SearchImageResultFragment> getmPageList() {
		return mPageList;
	}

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
		if (position < titles.size() && titles.get(position).isChecked()) {
			fragment.setListData(listData);
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SearchImageResultFragment fragment = (SearchImageResultFragment) super.instantiateItem(container, position);
		while (mPageList.size() <= position) {
			mPageList.add(null);
		}
		mPageList.set(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		mPageList.set(position, null);
	}

	@Override
	public long getItemId(int position) {
		if (position >= 0 && position < titles.size()) {
			return titles.get(position).getId();
		}
		return -1;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}
}
