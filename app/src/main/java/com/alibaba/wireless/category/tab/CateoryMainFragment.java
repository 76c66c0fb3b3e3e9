package com.alibaba.wireless.category.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.widget.pager.LazyViewPager;

import ui.category.CategoryPagerAdapter;

/**
 * Hosts the category pages in a pager: page 0 shows the offer categories with this fragment's
 * arguments, page 1 the factory categories, which the pager shows only when the tab data has
 * raised CategoryPagerAdapter.pageCount to 2.
 */
public class CateoryMainFragment extends Fragment {
    private LazyViewPager mViewPager;
    private CategoryPagerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewPager = new LazyViewPager(inflater.getContext());
        // The adapter tags its fragments with the container id, so the pager needs one.
        mViewPager.setId(View.generateViewId());
        mAdapter = new CategoryPagerAdapter(getChildFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        CategoryPagerAdapter.initialized = true;
        return mViewPager;
    }
}
