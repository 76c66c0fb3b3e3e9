/*
 * Lets the user choose an offer from two tabs and return it to the caller. onCreate makes a
 * private EventBus, registers the activity on it and passes it to both tab fragments through the
 * pager adapter. When a fragment posts a SelectOfferEvent, onEvent puts the event's offer model
 * into the result intent and finishes. onDestroy unregisters from the bus.
 */
package com.alibaba.wireless.v5.pick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;
import com.alibaba.wireless.v5.pick.fragment.BaseSelectFragment;
import com.alibaba.wireless.v5.pick.fragment.SelectFavFragment;
import com.alibaba.wireless.v5.pick.fragment.SelectOnlineFragment;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.pnf.dex2jar0;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PickOfferActivity extends AlibabaBaseLibActivity {

    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitles = new ArrayList<>();

    private AlibabaTitleBarView mTitleBar;

    private EventBus mEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_offer);


        mEventBus = new EventBus();
        // Registered before the adapter creates any fragment, so events posted by either page
        // reach onEvent.
        mEventBus.register(this);


        mTitles.add("收藏夹");
        mTitles.add("已上架");

        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mTitleBar.setTitle("选择商品");
        // 1: tabs centered
        mTabLayout.setTabGravity(1);


        // Page titles come from mTitles, and getItem must return fragments in the same order.
        OfferAdapter adapter = new OfferAdapter(getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the finished activity.
        mEventBus.unregister(this);
    }


    /**
     * select offer
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final BaseSelectFragment.SelectOfferEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        // The offer is stored under the key "offer" with RESULT_OK, which is where the caller
        // reads it.
        Intent intent = new Intent();
        intent.putExtra("offer", event.getOfferModel());
        setResult(Activity.RESULT_OK, intent);
        // Finishes through the inherited mActivity reference rather than through this.
        mActivity.finish();
    }


    /**
     * Leaving by back sets no result, so the caller receives the default cancelled result and no
     * offer.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class OfferAdapter extends PersonalBaseFragmentPagerAdapter<String> {

        private List<String> mTitles;

        public OfferAdapter(FragmentManager fm, List<String> mTitles) {
            super(fm);
            this.mTitles = mTitles;
            setList(mTitles);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions beyond 1 return null, so the page count must stay at two.
            if (position == 0) {
                return SelectFavFragment.newInstance(mEventBus);
            } else if (position == 1) {
                return SelectOnlineFragment.newInstance(mEventBus);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

}
