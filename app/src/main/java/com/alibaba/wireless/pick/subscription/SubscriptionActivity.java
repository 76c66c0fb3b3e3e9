/*
 * Hosts the subscription screen. onCreate sets the layout, then initView binds the title bar, a
 * two-page ViewPager fed by SubscriptionPageAdapter, and a DPLTabLayout set up from that pager.
 * Selecting a page logs a UT button click, with one event name for page 0 and another for any
 * other page. Each method first checks InstrumentAPI with its own key; when that key is supported,
 * the method hands its arguments to $surgeonFlag and returns without running its body.
 */
package com.alibaba.wireless.pick.subscription;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * 活动订阅
 *
 */
public class SubscriptionActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The three view fields below are looked up once in initView and are null until it runs.
     */
    private AlibabaTitleBarView mTitleView;
    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;

    public SubscriptionActivity() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because its findViewById lookups search
        // this layout; called earlier, they would return null.
        setContentView(R.layout.pick_v7_subscription_activity);

        initView();
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mTitleView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_container);

        mTitleView.setTitle("活动订阅");
        // The adapter builds both page fragments in its constructor, and the support fragment
        // manager is given to it to manage them.
        mViewPager.setAdapter(new SubscriptionPageAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress is ignored unless the hook takes the call.
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position, Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                    return;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
                    return;
                }
                // Position 0 is the in-process page in the adapter's order; every other position,
                // which is only 1 with two pages, logs the to-start event.
                if (position == 0) {
                    UTLog.pageButtonClick("tiaohuo_subscription_click_in_process ");
                } else {
                    UTLog.pageButtonClick("tiaohuo_subscription_click_to_start ");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, state});
                    return;
                }
            }
        });
    }

}
