/*
 * Shows the user's followed and recommended lists as two swipeable tabs under a titled bar.
 * onCreate fills the title list, finds the views and builds a pager adapter whose two fragments
 * both receive one EventBus created for this activity, so the pages share a bus separate from any
 * default one. The activity itself never registers on that bus.
 */
package com.alibaba.wireless.v5.pick.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;
import com.alibaba.wireless.v5.pick.fragment.MyContactsFragment;
import com.alibaba.wireless.v5.pick.fragment.MyRecommendFragment;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.pnf.dex2jar4;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注与推荐
 *
 */
public class FeedContactsActivity extends AlibabaBaseLibActivity {

    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles in page order; entries 0 and 1 must match the fragments that getItem returns for
     * those positions.
     */
    private List<String> mTitles = new ArrayList<>();

    private AlibabaTitleBarView mTitleBar;

    private EventBus mEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_offer);

        // Created once per activity and handed to both page fragments; nothing in this class posts
        // to it or unregisters from it.
        mEventBus = new EventBus();
        mTitles.add("关注");
        mTitles.add("推荐");
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTitleBar.setTitle("我的关注");
        // 1: tabs centered
        mTabLayout.setTabGravity(1);

        // The adapter keeps a reference to mTitles, not a copy, so the list must already be filled
        // before this point, as it is above.
        ContactsAdapter adapter = new ContactsAdapter(getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class ContactsAdapter extends PersonalBaseFragmentPagerAdapter<String> {

        private List<String> mTitles;

        public ContactsAdapter(FragmentManager fm, List<String> mTitles) {
            super(fm);
            this.mTitles = mTitles;
            setList(mTitles);
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 yields null, so the page count must stay at two.
            if (position == 0) {
                return MyContactsFragment.newInstance(mEventBus);
            } else if (position == 1) {
                return MyRecommendFragment.newInstance(mEventBus);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
