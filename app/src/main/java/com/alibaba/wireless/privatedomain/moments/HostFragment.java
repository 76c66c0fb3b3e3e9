/*
 * Builds a two-tab header, shop and moments, over a ViewPager. onCreateView binds a
 * MomentsViewPagerAdapter over the tabs list to the pager and the tab layout. It picks the
 * starting tab from the hosting MomentsActivity's "selectedType", then styles the tabs. Tapping a
 * tab goes through tabSelectedListener, which moves the pager and restyles the tabs. Every page
 * change recolours the title area, clears the "workbench-feeds" sync data when the moments page is
 * entered, and logs an event. The position in tabs is the shared index for the adapter, the tab
 * layout and updateTabStyle.
 */
package com.alibaba.wireless.privatedomain.moments;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.privatedomain.home.MomentsActivity;
import com.alibaba.wireless.privatedomain.moments.tab.MomentsTabLayout;
import com.alibaba.wireless.privatedomain.moments.tab.MomentsViewPagerAdapter;
import com.alibaba.wireless.privatedomain.moments.tab.TabBean;
import com.alibaba.wireless.privatedomain.moments.widget.like.SafeLottieAnimationView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HostFragment extends Fragment {
    private MomentsTabLayout tabLayout;
    private ViewPager viewPager;
    private MomentsViewPagerAdapter adapter;
    /**
     * Filled by the constructor as index 0 type "shop" and index 1 type "moments". updateTabStyle
     * and onPageSelected look entries up by pager or tab position, so this list must stay in the
     * same order as the adapter's data.
     */
    private List<TabBean> tabs = new ArrayList<>();
    private ViewGroup mRootView;
    private SafeLottieAnimationView bubbleLottieView;
    private FrameLayout statusBarFl;
    private ViewGroup titleBarArea;

    /**
     * Compared both with the activity's "selectedType" value and with each tab's type.
     */
    public static final String MOMENTS = "moments";

    public HostFragment() {
        tabs.add(new TabBean("店铺", "shop", false));
        tabs.add(new TabBean("动态", "moments", false));
    }

    /**
     * Converts the dp size to pixels, then adds up each glyph's width, rounding each one up. For
     * example, glyph widths 10.2 and 10.5 give 11 + 11 = 22. Null or empty text gives 0.
     */
    private int getTextWidth(String text, int fontSize, Typeface typeface) {
        Paint paint = new TextPaint();
        paint.setTextSize(DensityUtil2.dipToPixel(fontSize));
        paint.setTypeface(typeface);
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            int textWidth = 0;
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
            return textWidth;
        }
        return 0;
    }


    /**
     * Gives the fragment an empty arguments bundle. MomentsActivity does not use this; it calls
     * the constructor directly and passes its own bundle.
     */
    public static HostFragment newInstance() {
        Bundle args = new Bundle();
        HostFragment fragment = new HostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Either view is null before onCreateView. Callers pass -1, which as an ARGB int is opaque
     * white.
     */
    private void setTitleAreaColor(int color) {
        if (statusBarFl != null)
            statusBarFl.setBackgroundColor(color);
        if (titleBarArea != null)
            titleBarArea.setBackgroundColor(color);
    }

    /**
     * Restyles every tab for the selected position pos. The selected tab gets the accent colour, a
     * bold face and a visible indicator, and every tab's width is set from its measured text. Tab
     * widths are measured at 20dp bold when selected and 18dp regular otherwise.
     */
    private void updateTabStyle(int pos) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Tab tab = tabLayout.getTabAt(i);
            TabView tabView = tabLayout.getTabViewByIndex(i);
            TabBean tabBean = tabs.get(i);
            View customView = tab.getCustomView();
            // Only the first call inflates the item layout. Later calls get back the view stored
            // by setCustomView at the end of the loop.
            if (customView == null) {
                customView = LayoutInflater.from(getContext()).inflate(R.layout.moments_host_tab_item_layout, tabView, false);
            }
            TextView textView = customView.findViewById(R.id.tab_textview);
            textView.setText(tabBean.title);
            if (i == pos) {
                textView.setTextColor(Color.parseColor("#FF4000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setTextColor(Color.parseColor("#111111"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTypeface(Typeface.DEFAULT);
            }
            View tabSelectView = customView.findViewById(R.id.tab_select);
            tabSelectView.setVisibility(i == pos ? View.VISIBLE : View.INVISIBLE);

            LinearLayout.LayoutParams tbLp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (tbLp != null) {
                // Width in pixels equals the measured title width plus 12dp of padding.
                int width = getTextWidth(tabBean.title, i == pos ? 20 : 18, i == pos ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                tbLp.width = DensityUtil2.dipToPixel(12.0F) + width;
                // Only the first tab shows the "attentionSellers" count from the workbench sync
                // data. When the count is positive, text such as "(5)" is set, and the tab widens
                // by 2dp plus the width of that text at 12dp. A count of zero or less leaves the
                // extra text view unchanged.
                if (i == 0) {
                    MessageData data = MsgSyncManager.getInstance().getWorkbenchData();
                    if (data != null && data.extraInfo != null && !TextUtils.isEmpty(data.extraInfo.getString("attentionSellers"))) {
                        TextView countTv = customView.findViewById(R.id.tab_extra_tv);
                        int count = Integer.parseInt(data.extraInfo.getString("attentionSellers"));
                        if (count > 0) {
                            String str = "(" + count + ")";
                            if (i == pos) {
                                countTv.setTextColor(Color.parseColor("#FF4000"));
                                countTv.setTypeface(Typeface.DEFAULT_BOLD);
                            } else {
                                countTv.setTextColor(Color.parseColor("#111111"));
                                countTv.setTypeface(Typeface.DEFAULT);
                            }
                            countTv.setText(str);
                            tbLp.width = tbLp.width + DensityUtil2.dipToPixel(2.0F) + getTextWidth(str, 12, i == pos ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                        }
                    }
                }

                tbLp.gravity = Gravity.LEFT;
                tabView.setLayoutParams(tbLp);
            }
            tab.setCustomView(customView);
            // Tags each tab with its type, for example "shop".
            tab.setTag(tabBean.type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.moments_host_tab_layout, container, false);
        statusBarFl = (FrameLayout) mRootView.findViewById(R.id.status_bar_fl);
        // Makes the spacer as tall as the status bar, so the header sits below the transparent
        // status bar that MomentsActivity sets up.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getContext()));
        statusBarFl.setLayoutParams(lp);
        titleBarArea = mRootView.findViewById(R.id.titlebar_area);
        mRootView.findViewById(R.id.button_exit).setOnClickListener(v -> getActivity().finish());
        mRootView.findViewById(R.id.supplier_search).setOnClickListener(v -> Navn.from().to(Uri.parse("https://air.market.example/kapp/cbu-kraken/private-supplier/home?isSearch=true")));
        tabLayout = (MomentsTabLayout) mRootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);

        // Uses the child fragment manager, so the page fragments are owned by this fragment.
        adapter = new MomentsViewPagerAdapter(getContext(), getChildFragmentManager());
        //为ViewPager设置数据
        adapter.setData(tabs);
        viewPager.setAdapter(adapter);
        //预加载页数
        viewPager.setOffscreenPageLimit(2);
        //将viewpage和tablayout绑定
        tabLayout.setupWithViewPager(viewPager);
        // Starts on shop (0). It switches to the moments tab (1) only when hosted by
        // MomentsActivity with selectedType "moments".
        int currentIndex = 0;
        if (getActivity() instanceof MomentsActivity) {
            String type = ((MomentsActivity) getActivity()).getMomentsParams().get("selectedType");
            if (MOMENTS.equals(type)) {
                currentIndex = 1;
            }
        }

        // White header for shop and light grey for moments, the same colours that onPageSelected
        // uses later.
        if (currentIndex == 0) {
            setTitleAreaColor(-1);
        } else {
            setTitleAreaColor(Color.parseColor("#F2F2F2"));
        }

        // Styling and the initial setCurrentItem both happen before the listeners below are
        // attached, so the starting selection is neither tracked nor clears the sync data.
        updateTabStyle(currentIndex);
        viewPager.setCurrentItem(currentIndex);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pages are matched by tab type, not by index. The event is logged on every page
                // change, including ones made by selectTab.
                if (position >= 0) {
                    if (MOMENTS.equals(tabs.get(position).type)) {
                        MsgSyncManager.getInstance().clear("workbench-feeds");
                        setTitleAreaColor(Color.parseColor("#F2F2F2"));
                    } else if ("shop".equals(tabs.get(position).type)) {
                        setTitleAreaColor(-1);
                    }
                }

                HashMap param = new HashMap();
                param.put("index", position + "");
                DataTrack.getInstance().customEvent("", "changeFollowTab", param);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        bubbleLottieView = (SafeLottieAnimationView) mRootView.findViewById(R.id.bubble_lottie);

        return mRootView;
    }

    /**
     * tab选中的监听
     */
    private OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Moves the pager to the tapped tab and restyles all tabs. The resulting page change
            // then recolours the title area through the page listener.
            int index = tab.getPosition();
            viewPager.setCurrentItem(index);
            updateTabStyle(index);
            HashMap<String, String> param = new HashMap<>();
            param.put("index", index + "");
            com.alibaba.wireless.ut.DataTrack.getInstance().viewClick("", "moments_tab_Selected", param);
        }

        @Override
        public void onTabReselected(Tab tab) {
        }

        @Override
        public void onTabClicked(Tab tab) {
        }
    };

    /**
     * Does no range check of its own; MomentsActivity.selectTab restricts the index to 0 or 1.
     * Calls made before onCreateView are ignored because viewPager is still null.
     */
    public void selectTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
