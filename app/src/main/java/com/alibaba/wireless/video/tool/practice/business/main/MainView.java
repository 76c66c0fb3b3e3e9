/*
 * Builds the main screen as three stacked layers in a FrameLayout: a 44dp title bar with a back
 * button, a ViewPager between 45dp top and bottom margins, and a tab strip near the bottom. Tab
 * clicks go from TabIndicator to this view and on to the callback set by setTabIndicatorCallback.
 * The tab highlight, title text and bar colours change only when the pager reports a selected
 * page. Page position indexes three parallel arrays, so the adapter may hold at most three pages.
 */
package com.alibaba.wireless.video.tool.practice.business.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

class MainView extends FrameLayout {

    /**
     * Parallel per-page tables indexed by pager position; onPageSelected throws
     * ArrayIndexOutOfBoundsException for any page past the last entry.
     */
    public static final int[] TEXT_RES_ID_ARRAY = {R.string.main_tab1, R.string.main_tab2, R.string.main_tab3};
    public static final int[] DRAWABLE_RES_ID_ARRAY = {R.drawable.shortvideo_main_tab_bg,R.drawable.shortvideo_main_transparent_tab_bg, R.drawable.shortvideo_main_tab_bg};
    /**
     * The middle entry's eight-digit ARGB value has alpha 00, so on page 1 the title bar is fully
     * transparent.
     */
    public static final String[] COLOR_RES_ID_ARRAY = {"#141414","#00000000","#141414"};
    private RelativeLayout container;
    private TabIndicator mTabIndicator;
    private TextView titleView;
    private ViewPager mViewPager;
    private TabIndicator.ITabIndicatorCallBack mTabIndicatorCallback;

    MainView(Context context, PagerAdapter adapter, ViewPager.OnPageChangeListener pageChangeListener) {
        super(context);
        initView(adapter, pageChangeListener);
    }

    void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    private void initView(PagerAdapter adapter, ViewPager.OnPageChangeListener pageChangeListener) {
        // The pager listener added in initViewPager reads mTabIndicator, which is assigned only
        // afterwards; this holds because that listener fires after construction. Children draw in
        // the order they are added, so the tab strip sits above the pager.
        addTitleView();
        initViewPager(adapter, pageChangeListener);
        initTabIndicator();
    }

    private void addTitleView() {
        container = new RelativeLayout(getContext());
        addView(container,LayoutParams.MATCH_PARENT,UIConst.dp44);

        ImageView backView = new ImageView(getContext());
        backView.setId(R.id.activity_back_id);
        backView.setImageResource(R.drawable.shortvideo_back_icon);
        container.setBackgroundColor(Color.parseColor(COLOR_RES_ID_ARRAY[0]));
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIConst.dp20,UIConst.dp20);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.leftMargin = UIConst.dp10;
        container.addView(backView,backLp);

        // The back button finishes the host, so the context given to the constructor must be an
        // Activity; any other context makes this cast throw ClassCastException.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        titleView = new TextView(getContext());
        titleView.setText(R.string.main_tab1);
        titleView.setTextSize(16);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(titleView, titleLp);
    }

    /**
     * Optional: while this is unset, onTabClick drops every tab click.
     */
    public void setTabIndicatorCallback(TabIndicator.ITabIndicatorCallBack callback) {
        mTabIndicatorCallback = callback;
    }

    private void initViewPager(PagerAdapter adapter, ViewPager.OnPageChangeListener pageChangeListener) {
        mViewPager = new CommonViewPager(getContext(),false);
        mViewPager.setId(generateViewId());
        mViewPager.setAdapter(adapter);
        // The caller's listener is added first, so it hears each page event before the listener
        // below restyles the header and tabs.
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Using the page count as the limit keeps every page attached instead of destroying pages
        // far from the current one.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place where the selection visuals change; for position 1 it
                // sets the main_tab2 title, a transparent bar and the transparent tab background.
                mTabIndicator.setSelectedItem(position);
                titleView.setText(TEXT_RES_ID_ARRAY[position]);
                container.setBackgroundColor(Color.parseColor(COLOR_RES_ID_ARRAY[position]));
                mTabIndicator.setBackgroundResource((DRAWABLE_RES_ID_ARRAY[position]));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        FrameLayout.LayoutParams vpLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The strip reaches 63dp up from the bottom (53dp tall plus a 10dp margin), which is 18dp
        // higher than the pager's 45dp margin, so the strip covers the pager's lowest 18dp.
        vpLp.bottomMargin = UIConst.dp45;
        vpLp.topMargin = UIConst.dp45;
        addView(mViewPager,vpLp);
    }

    private void initTabIndicator() {
        View seperator = new View(getContext());
        seperator.setBackgroundColor(UIConst.color_141414);
        FrameLayout.LayoutParams sepLp = new LayoutParams(LayoutParams.MATCH_PARENT,UIConst.dp1);
        sepLp.bottomMargin = UIConst.dp35;
        sepLp.gravity = Gravity.BOTTOM;

        // Nothing here switches the page; the highlight moves only after setCurrentItem or
        // onScollToSelectedPage makes the pager select a new page.
        mTabIndicator = new TabIndicator(getContext(), i -> onTabClick(i));
        mTabIndicator.setBackgroundResource(R.drawable.shortvideo_main_tab_bg);
        FrameLayout.LayoutParams indicatorLp = new LayoutParams(LayoutParams.MATCH_PARENT,UIConst.dp53);
        indicatorLp.gravity = Gravity.BOTTOM;
        indicatorLp.bottomMargin = UIConst.dp10;
        addView(mTabIndicator,indicatorLp);
    }

    private void onTabClick(int position) {
        if (mTabIndicatorCallback != null) {
            mTabIndicatorCallback.onTabClick(position);
        }
    }

    /**
     * Does the same as setCurrentItem.
     */
    public void onScollToSelectedPage(int index) {
        mViewPager.setCurrentItem(index);
    }

}
