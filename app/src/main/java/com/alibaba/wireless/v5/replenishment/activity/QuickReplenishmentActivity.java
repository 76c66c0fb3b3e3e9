/*
 * Shows a two-tab screen, each tab being a RecentBuyerOfferFragment: tab 0 sorts by time and tab 1
 * by frequency. onCreate builds both tabs first, logs the entry click, and checks for a session
 * id. If the session id is empty, it registers a login listener and starts a login. On a
 * successful login the listener refreshes both fragments; on failure, cancel or weedout it closes
 * the screen. Each tab switch logs a click event chosen by the tab index.
 */
package com.alibaba.wireless.v5.replenishment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.replenishment.fragment.RecentBuyerOfferFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import java.util.ArrayList;
import java.util.List;

public class QuickReplenishmentActivity extends V6BaseTitleActivity implements TabPagerFragmentView.TabChangeListener {

    public static final String ACTION_SEE_NEW = "android.alibaba.wireless.action_replenishment_new";
    public static final String ACTION_SEE_MORE = "android.alibaba.wireless.action_replenishment_more";
    public static final String ACTION_SNAP_UP_HOT = "android.alibaba.wireless.action_replenishment_hot";

    public static final String KEY_SELLER_MEMBERID = "replenishment_seller_memberid";

    /**
     * Passed to setSortByType: SORT_BY_TIME goes to the first tab's fragment and SORT_BY_FREQUENCY
     * to the second.
     */
    public static final int SORT_BY_TIME=1;
    public static final int SORT_BY_FREQUENCY=2;

    private TabPagerFragmentView mTabPagerFragmentView;

    /**
     * Both fragments are kept in fields so the login listener can call refreshData on them after a
     * login succeeds.
     */
    private RecentBuyerOfferFragment mTimeFragment;
    private RecentBuyerOfferFragment mFrequencyFragment;


    @Override
    protected String getCommonTitle() {
        return getString(R.string.v5_quick_replenishment_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_quick_replenishment_activity);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Tabs are built before the login check, so both fragments already exist when the
        // listener's success callback refreshes them.
        initTabs();
        UTLog.pageButtonClick("ksbh_entrance_click");
        // An empty or missing session id counts as not logged in. The listener is added before
        // login is started so the login's result callbacks reach this screen.
        if(TextUtils.isEmpty(LoginStorage.getInstance().getSid())){
            AliMemberHelper.getService().addLoginListener(getLoginListener());
            AliMemberHelper.getService().login(true);
        }

    }

    /**
     * The order in which items are added to the list fixes the tab index: the time tab is 0 and
     * the frequency tab is 1. onTabChanged depends on this order.
     */
    private void initTabs() {
        mTabPagerFragmentView = (TabPagerFragmentView) findViewById(R.id.v5_qucik_replenishment_tab_pager);
        List<TabPagerItem> data = new ArrayList<TabPagerItem>();

        // Each fragment receives the tab view and its own tab item with its title, and the item in
        // turn wraps the fragment. The setup steps match for both tabs except for the sort type.
        TabPagerItem item = new TabPagerItem(this);
        mTimeFragment = new RecentBuyerOfferFragment();
        mTimeFragment.setParentActivity(this);
        mTimeFragment.setSortByType(SORT_BY_TIME);
        mTimeFragment.setTabView(mTabPagerFragmentView);
        mTimeFragment.setTablItem(getString(R.string.v5_quick_replenishment_head_date),item);
        item.initTabPagerItem(null,getString(R.string.v5_quick_replenishment_head_date), null, mTimeFragment, false, false, false, false);
        data.add(item);

        TabPagerItem item1 = new TabPagerItem(this);
        mFrequencyFragment = new RecentBuyerOfferFragment();
        mFrequencyFragment.setSortByType(SORT_BY_FREQUENCY);
        mFrequencyFragment.setParentActivity(this);
        mFrequencyFragment.setTabView(mTabPagerFragmentView);
        mFrequencyFragment.setTablItem(getString(R.string.v5_quick_replenishment_head_times),item1);
        item1.initTabPagerItem(null, getString(R.string.v5_quick_replenishment_head_times), null, mFrequencyFragment, false, false, false, false);
        data.add(item1);


        mTabPagerFragmentView.setTabItems(data);
        // This activity registers itself for tab changes, so onTabChanged below receives the
        // selected index.
        mTabPagerFragmentView.addTabChangerListener(this);
        mTabPagerFragmentView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call returns a new listener. Failure, cancel and weedout all call finish, so the screen
     * is left whenever login does not succeed.
     */
    public LoginListener getLoginListener() {
        return new LoginListener() {
            @Override
            public void failured() {
                finish();
            }

            @Override
            public void success() {
                // Both tabs are reloaded, not only the visible one, so either tab shows data for
                // the newly logged-in user.
                mTimeFragment.refreshData();
                mFrequencyFragment.refreshData();
            }

            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void weedout() {
                finish();
            }

            @Override
            public boolean isOnlyCallback() {
                return true;
            }
        };
    }

    @Override
    public void onTabChanged(int index) {
        // index is the tab position: 0 = by time, 1 = by frequency
        switch(index) {

            case 0:
                UTLog.pageButtonClick("ksbh_tab_time_click");
                break;
            case 1:
                UTLog.pageButtonClick("ksbh_tab_frequency_click");
                break;
        }
    }
}
