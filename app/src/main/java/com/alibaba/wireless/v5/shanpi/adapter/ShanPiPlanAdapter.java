/*
 * Builds a fragment pager whose tabs are the categories of a plan-list response, creating a
 * content fragment for each category and passing it the currently selected plan.
 * setShaPiPlanListData must run before any page is built, because getItem reads the stored
 * response. The pager creates and destroys fragments, and mPageList records which fragment is live
 * at each position. That lets a page's pull-to-refresh view and its neighbours' views be handed to
 * a ViewPagerAnimator.
 */
package com.alibaba.wireless.v5.shanpi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;
import com.alibaba.wireless.v5.shanpi.fragment.ShanPiContentFragment;
import com.alibaba.wireless.v5.shanpi.model.CategoryModel;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanModel;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiPlanListResponseData;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ShanPiPlanAdapter extends
		PersonalBaseFragmentPagerAdapter<CategoryModel> {

	private final static String TAG = ShanPiPlanAdapter.class.getSimpleName();
	private List<ShanPiPlanModel> mData = new ArrayList<ShanPiPlanModel>();
    private List<CategoryModel> titles = new ArrayList<CategoryModel>();
	private List<ShanPiContentFragment> mPageList = new ArrayList<ShanPiContentFragment>();
	private ShanPiPlanListResponseData mResponseData;
	
	public ShanPiPlanAdapter(FragmentManager fm) {
		super(fm);
		// The base class receives this titles instance, which is afterwards only cleared and
		// refilled, so the base always holds the same list.
		this.setList(titles);
	}

	public void setShaPiPlanListData(ShanPiPlanListResponseData data,int currPosition){
		mResponseData = data;
		mData.clear();
		mData.addAll(data.planList);
		titles.clear();
		titles.addAll(data.categoryList);
		// If currPosition is past the end of the new plan list (for example, 3 plans and
		// currPosition 5), curr keeps its previous plan.
		if(mData.size() > currPosition) {
			curr = mData.get(currPosition);
		}
		notifyDataSetChanged();
	}


	// 当前选中的计划
	private ShanPiPlanModel curr = null;
	@Override
	public Fragment getItem(int position) {
		// The category id comes from the stored response, while getCount uses titles. Both hold
		// the same categories after setShaPiPlanListData.
		ShanPiContentFragment f= ShanPiContentFragment.newInstance(curr,mResponseData.textConfig.leftTopText, position,mResponseData.categoryList.get(position).categoryId);
        f.setParentAdapter(this);
        return f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ShanPiContentFragment fragment = (ShanPiContentFragment) super.instantiateItem(container, position);
        fragment.setParentAdapter(this);
        // Pads with nulls so the slot can be set directly. For example, size 1 and position 3 adds
        // three nulls, giving indices 0 to 3.
        while (mPageList.size() <= position) {
        	mPageList.add(null);
        }
        mPageList.set(position, fragment);
		return fragment;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Once the pager drops a page, getPageView returns null for it.
		mPageList.set(position, null);
	}

    public ViewPagerAnimator createViewPagerAnimator(int position) {
        // A neighbour target is null at the first page, at the last tracked page, or where that
        // slot's fragment was destroyed.
        ViewPagerAnimator animator = new ViewPagerAnimator((PullToRefreshBase) getPageView(position), position);
        animator.setLastTarget(getLastView(position));
        animator.setNextTarget(getNextView(position));
        return animator;
    }


    public View getPageView(int index) {
        ShanPiContentFragment fragment = mPageList.get(index);
        return fragment == null ? null : fragment.getPullToRefreshBase();
    }

    private View getLastView(int position) {
        return position == 0 ? null : getPageView(position - 1);
    }

    private View getNextView(int position) {
        // The last page is judged by the size of mPageList, which only reaches the highest
        // position instantiated so far.
        return mPageList.size() == 0 || position == mPageList.size() - 1 ? null
            : getPageView(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions give -1. This id is also the suffix of the tag that
        // getCurrentFragment looks up.
        CategoryModel plan = (position >= 0 && position < titles.size()) ? titles.get(position) : null;
        return plan == null ? -1 : plan.categoryId;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).tabName;
    }

    @Override
    public int getCount() {
        return this.titles == null ? 0 : titles.size();
    }

    public int getPlanCount() {
        return this.mData == null ? 0 : mData.size();
    }
    /**
     * An out-of-range position leaves curr unchanged but still notifies the pager.
     */
    public void selectPlan(int position) {
        if(mData.size() > position) {
        	curr = mData.get(position);
        }
    	notifyDataSetChanged();
    }
    public Fragment getCurrentFragment(int parentId, int currIndex) {
        // FragmentPagerAdapter 默认的 Fragment tag 格式
        String tag = "android:switcher:" + parentId + ":" + getItemId(currIndex);
        return fragmentManager.findFragmentByTag(tag);
    }
}
