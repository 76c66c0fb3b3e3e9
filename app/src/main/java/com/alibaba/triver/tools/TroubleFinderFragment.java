/*
 * Hosts three pages in a ViewPager linked to a custom tab layout: app info, start procedure and
 * API call procedure. onCreateView rebuilds the page list, links the tabs to the pager and sets
 * the adapter. It then gives each of the three tabs a custom TextView. The first tab starts in the
 * selected style (orange, 16dp) and the others in the unselected style (white, 14dp). A selection
 * listener applies the same two styles as the selection moves.
 */
package com.alibaba.triver.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.triver.content.TriverTabLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class TroubleFinderFragment extends Fragment {

    private TriverTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /**
     * Attaches an empty arguments bundle.
     */
    public static TroubleFinderFragment newInstance() {
        Bundle args = new Bundle();
        TroubleFinderFragment fragment = new TroubleFinderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.triver_fragment_trouble_finder2, container, false);
        tabLayout = (TriverTabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The list is cleared first because onCreateView can run again on the same fragment
        // instance. Without this, pages would be added twice.
        fragments.clear();
        fragments.add(AppInfoFragment.newInstance());
        fragments.add(AppStartProcedureFragment.newInstance());
        fragments.add(ApiCallProcedureFragment.newInstance());
        tabLayout.setupWithViewPager(viewPager, false);
        // Page fragments are nested under this fragment's child manager rather than the activity's
        // manager.
        PagerAdapter adapter = new PagerAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // Styled as selected because tab 0 is the first one shown. These styles must match those
        // set in the listener below.
        TextView textView1 = new TextView(getActivity());
        textView1.setText("小程序信息");
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextColor(Color.parseColor("#FF7F00"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        TextView textView2 = new TextView(getActivity());
        textView2.setText("启动链路");
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        TextView textView3 = new TextView(getActivity());
        textView3.setText("API调用链路");
        textView3.setGravity(Gravity.CENTER);
        textView3.setTextColor(Color.WHITE);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // Tab indices follow the order of the fragment list. getTabAt must return a tab here,
        // which requires the tabs to exist after the adapter is set above.
        tabLayout.getTabAt(0).setCustomView(textView1);
        tabLayout.getTabAt(1).setCustomView(textView2);
        tabLayout.getTabAt(2).setCustomView(textView3);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF7F00"));
        tabLayout.setSelectedTabIndicatorHeight(CommonUtils.dp2px(2));
        tabLayout.addOnTabSelectedListener(new TriverTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TriverTabLayout.Tab tab) {
                // The cast relies on every tab's custom view being one of the TextViews set above.
                TextView tv = (TextView) tab.getCustomView();
                tv.setTextColor(Color.parseColor("#FF7F00"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(TriverTabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView();
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TriverTabLayout.Tab tab) {
                //Nothing to do
            }
        });

        return rootView;
    }

    /**
     * Shares the same list object as the fragments field, so later changes to that list are
     * visible here. getCount returns 0 for a null or empty list, and getItem returns the existing
     * fragment at that position.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        public PagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return (fragmentList != null && !fragmentList.isEmpty()) ? fragmentList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
