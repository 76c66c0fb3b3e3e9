/*
 * Hosts the search result fragments in a lazy view pager that cannot be swiped. Pages change only
 * through onTabChanged from a tab bar. addPageData appends fragments to an adapter list, and the
 * adapter returns the same instances from getItem and createItem. View-type changes and new
 * intents are forwarded to every SearchOffersFragment in the list. Switching tabs posts an event
 * that shows or hides a scroll-to-top button based on the new page's scroll position. The view
 * needs inflating first, and its context must be a FragmentActivity.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.event.SearchBtnShowEvent;
import com.alibaba.wireless.v5.v6search.fragment.SearchOffersFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.alibaba.wireless.widget.pager.LazyViewPager;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class V6SearchPagerView extends AlibabaViewStub implements TabPagerFragmentView.TabChangeListener {
    private FragmentManager fragmentManager;
    private PagerAdapter mPagerAdapter = null;
    private LazyViewPager mViewPager;

    /**
     * Only onTabChanged writes this index, so it reads 0 until the first tab change.
     */
    private int currentIndex;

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
        mViewPager.setHorizontalScrollable(false);
        // The cast requires the view's context to be a FragmentActivity and throws
        // ClassCastException otherwise.
        fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        mPagerAdapter = new PagerAdapter(fragmentManager);
        mViewPager.setAdapter(mPagerAdapter);
    }

    public void addPageData(List<Fragment> fragmentList) {
        mPagerAdapter.addFragments(fragmentList);
    }

    @Override
    public void onTabChanged(int item) {
        currentIndex = item;
        mViewPager.setCurrentItem(item);
        // The button state is recomputed for the page just shown, since each page has its own
        // scroll position.
        changTopBtnVisible(mPagerAdapter.getItem(item));
    }

    public int getCuttentIndex() {
        return currentIndex;
    }

    /**
     * createItem here just returns the stored list entry, so no fragment is created, and the null
     * container is never used. An index outside the list throws IndexOutOfBoundsException.
     */
    public void scrollToTop(int index) {
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.createItem(index, null);
            if (fragment instanceof SearchOffersFragment) {
                SearchOffersFragment offersFragment = (SearchOffersFragment) fragment;
                offersFragment.scrollToTop();
            }
        }
    }

    public void changeViewType(String type) {
        if (mPagerAdapter != null) {
            mPagerAdapter.changeViewType(type);
        }
    }


    /**
     * fragmentPagerAdapter
     */
    private class PagerAdapter extends LazyFragmentPagerAdapter {
        /**
         * Fragments are kept in the order added. The list only grows, and its position matches the
         * pager and tab index.
         */
        private List<Fragment> fragmentList = new ArrayList<Fragment>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // When a fragment's root is an AlibabaViewStub, the page view is matched against the
            // stub's content view rather than the stub itself. Other roots are compared directly.
            boolean isFromObject = false;
            View mview = ((Fragment) object).getView();
            if (mview instanceof AlibabaViewStub) {
                if (((AlibabaViewStub) mview).getContentView() == view) {
                    isFromObject = true;
                }

            } else {
                if (mview == view) {
                    isFromObject = true;
                }
            }
            return isFromObject;
        }

        public void addFragments(List<Fragment> fragments) {
            fragmentList.addAll(fragments);
            // Notifying makes the pager read the new count, so appended fragments become reachable
            // pages.
            notifyDataSetChanged();
        }

        public void changeViewType(String viewType) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SearchOffersFragment) {
                    SearchOffersFragment offersFragment = (SearchOffersFragment) fragment;
                    offersFragment.setViewShowTypeStr(viewType);
                }
            }
        }

        public void onNewIntent() {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SearchOffersFragment) {
                    SearchOffersFragment offersFragment = (SearchOffersFragment) fragment;
                    offersFragment.onNewIntent();
                }
            }
        }

        @Override
        public Fragment createItem(int position, ViewGroup container) {
            return fragmentList.get(position);
        }
    }

    private void changTopBtnVisible(Fragment fragment) {
        if (fragment instanceof SearchOffersFragment) {
            int pos = ((SearchOffersFragment) fragment).getLastVisibleItemPosition();
            // The button shows only past position 20: position 21 posts true, 20 posts false.
            // Non-offer fragments post nothing and leave the button as it was.
            if (pos > 20) {
                EventBus.getDefault().post(new SearchBtnShowEvent(true));
            } else {
                EventBus.getDefault().post(new SearchBtnShowEvent(false));
            }
        }
    }

    public void onNewIntent() {
        if (mPagerAdapter != null) {
            mPagerAdapter.onNewIntent();
        }
    }
}
