/*
 * Hosts two supplier tabs in a TabPagerFragmentView under a FavTitleView title bar. Index 0 is
 * FavoriteCompanyFragment and index 1 is SupplierInterestsFragment. The title bar's finish, cancel
 * and edit buttons pass the codes 5, 6 and 7 to whichever tab fragment is current, by direct
 * callback and through that fragment's own event bus. The search button opens
 * FavoriteCategoryActivity. Between onResume and onStop the activity is registered on the default
 * EventBus, where scroll events hide or show the title bar.
 */
package com.alibaba.wireless.favorite.supplier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.favorite.supplier.fragment.FavoriteCompanyFragment;
import com.alibaba.wireless.favorite.supplier.fragment.SupplierInterestsFragment;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import tabevent.TabSelectEvent2;

public class FavoriteSupplierActivity extends FavoriteBaseActivity {
    private SupplierInterestsFragment mSupplierInterestsFragment;
    private TabPagerFragmentView mTabPagerFragmentView;
    public static final int TAG_OFFER = 1;
    private FavoriteCompanyFragment mCompanyFragment;
    private FavTitleView mFavTitleView;
    /**
     * Tracks whether the title bar is shown, so each scroll direction changes it only once.
     */
    private boolean isBarVisiable = true;
    public static final int TAG_SUPPLIER_INTERESTS = 2;

    private TextView cancleBtn;


    /**
     * This is the app-wide default bus, separate from the per-fragment buses that TabSelectEvent2
     * is posted to.
     */
    private EventBus bus = EventBus.getDefault();

    /**
     * The listeners read mTabPagerFragmentView only when clicked, so assigning it after they are
     * attached still works.
     */
    private void initViews(Bundle savedInstanceState) {
        cancleBtn = (TextView) findViewById(R.id.v5_favorite_cancle_tv);
        mFavTitleView = (FavTitleView) findViewById(R.id.v5_myali_title_view);
        mFavTitleView.setVisibility(View.VISIBLE);
        mFavTitleView.setTitle("我的供应商");
        mFavTitleView.setOnFinishClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Leaves edit mode before the current fragment is told about code 5, so the cancel
                // button is already hidden.
                updateTitleView(false);
                TabPagerBaseFragment tabFragment = mTabPagerFragmentView.getCurrentFragment();
                // A fragment can get the code both ways, if it implements the listener and is also
                // a FavoriteUIKFeatureFragment.
                if (tabFragment instanceof OnTitleItemClickListener) {
                    ((OnTitleItemClickListener) tabFragment).onClick(5);
                }
                if (tabFragment instanceof FavoriteUIKFeatureFragment) {
                    ((FavoriteUIKFeatureFragment) tabFragment).getEventBus().post(new TabSelectEvent2(5));
                }
            }
        });
        mFavTitleView.setOnEditClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TabPagerBaseFragment tabFragment = mTabPagerFragmentView.getCurrentFragment();
                if (tabFragment instanceof OnTitleItemClickListener) {
                    ((OnTitleItemClickListener) tabFragment).onClick(7);
                }
                if (tabFragment instanceof FavoriteUIKFeatureFragment) {
                    ((FavoriteUIKFeatureFragment) tabFragment).getEventBus().post(new TabSelectEvent2(7));
                }
            }
        });
        mFavTitleView.setOnSearchClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(FavoriteSupplierActivity.this, FavoriteCategoryActivity.class);
                // 指定当前用户所在的位置
                intent.putExtra("currentFragmentIndex", (mTabPagerFragmentView.getCurrentFragment() instanceof FavoriteOfferFragment)?TAG_OFFER:TAG_SUPPLIER_INTERESTS);
                FavoriteSupplierActivity.this.startActivityForResult(intent, 1);
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                updateTitleView(false);
                TabPagerBaseFragment tabFragment = mTabPagerFragmentView.getCurrentFragment();
                if (tabFragment instanceof OnTitleItemClickListener) {
                    ((OnTitleItemClickListener) tabFragment).onClick(6);
                }
                if (tabFragment instanceof FavoriteUIKFeatureFragment) {
                    ((FavoriteUIKFeatureFragment) tabFragment).getEventBus().post(new TabSelectEvent2(6));
                }
            }
        });
        mTabPagerFragmentView = (TabPagerFragmentView) findViewById(R.id.v5_myali_favorite_offer_tab_pager);
        // On a fresh start both fragments are created. After a restore, the fragment manager has
        // already recreated them, so those instances are reused to avoid a second pair.
        if (savedInstanceState == null || getSupportFragmentManager() == null || getSupportFragmentManager().getFragments() == null) {
            mSupplierInterestsFragment = new SupplierInterestsFragment();
            mCompanyFragment = new FavoriteCompanyFragment();
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof FavoriteOfferFragment) {
                    mSupplierInterestsFragment = (SupplierInterestsFragment) fragment;
                }
                if (fragment instanceof FavoriteCompanyFragment) {
                    mCompanyFragment = (FavoriteCompanyFragment) fragment;
                }
            }
            // If a restored fragment is not found, a new one takes its place, so both fields are
            // set before the tabs are built.
            if (mSupplierInterestsFragment == null) {
                mSupplierInterestsFragment = new SupplierInterestsFragment();
            }
            if (mCompanyFragment == null) {
                mCompanyFragment = new FavoriteCompanyFragment();
            }
        }
        // The order added sets the tab index: the company tab is 0 and the interests tab is 1,
        // which the tab-change listener depends on.
        ArrayList<TabPagerItem> tabViews = new ArrayList<TabPagerItem>();
        TabPagerItem tabView = new TabPagerItem(this);
        tabView.setSelectedBackground(R.drawable.white_background);
        tabView.setUnSelectedBackground(R.drawable.white_background);
        tabView.showBottomLine(true);
        tabView.setSelectedTextColor(0xFFFF7300);
        // The fragment receives its tab item before the item is bound to the fragment and its
        // title.
        mCompanyFragment.setTablItem("关注供应商", tabView);
        tabView.initTabPagerItem(null, "关注供应商", null, mCompanyFragment);
        tabViews.add(tabView);

        // A fresh TabPagerItem is created because the first one is now owned by the company tab.
        tabView = new TabPagerItem(this);
        tabView.setSelectedBackground(R.drawable.white_background);
        tabView.setUnSelectedBackground(R.drawable.white_background);
        tabView.showBottomLine(true);
        tabView.setSelectedTextColor(0xFFFF7300);
        mSupplierInterestsFragment.setTablItem("合作供应商", tabView);
        tabView.initTabPagerItem(null, "合作供应商", null, mSupplierInterestsFragment);
        tabViews.add(tabView);

        mTabPagerFragmentView.setTabItems(tabViews);
        mTabPagerFragmentView.setVisibility(View.VISIBLE);

        mTabPagerFragmentView.addTabChangerListener(new TabPagerFragmentView.TabChangeListener() {
            public final void onTabChanged(int index) {
                // Search and edit are shown only on tab 0, the company tab, and are hidden on the
                // interests tab.
                if (index == 0) {
                    mFavTitleView.setSearchViewVisible(View.VISIBLE);
                    mFavTitleView.setEditButtonVisible(View.VISIBLE);
                } else {
                    mFavTitleView.setSearchViewVisible(View.GONE);
                    mFavTitleView.setEditButtonVisible(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_supplier);
        // Makes the window background transparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initViews(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnScrollEvent event) {
        // Scrolling up hides the bar and any other direction shows it. The flag skips repeat calls
        // while scrolling keeps the same direction.
        if (event.direction == OnScrollEvent.Direction.UP) {
            if (isBarVisiable) {
                mFavTitleView.dimissTitleView();
                isBarVisiable = false;
            }
        } else {
            if (!isBarVisiable) {
                mFavTitleView.showTitleView();
                isBarVisiable = true;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, the interests tab reloads, if it exists.
        if (mSupplierInterestsFragment != null) {
            mSupplierInterestsFragment.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again before onStop, and the default EventBus rejects a second
        // registration of the same subscriber, so the check is needed.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration ends at onStop rather than onPause, so scroll events are still handled
        // while the activity is paused but visible.
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    public void setScrollable(boolean isScrollable) {
        this.mTabPagerFragmentView.setViewPagerScrollAble(isScrollable);
    }

    public void setTabItemClickable(boolean isClickable) {
        mTabPagerFragmentView.setTabItemClickable(isClickable);
    }

    public void updateTitleView(boolean isEdit) {
        // The label depends on the current tab's class: "关注" for a FavoriteOfferFragment,
        // otherwise "供应商权益".
        String typeStr = (mTabPagerFragmentView.getCurrentFragment() instanceof FavoriteOfferFragment) ? "关注" : "供应商权益";
        // Edit mode shows the cancel button and puts the title in state 2. Leaving edit mode hides
        // the button and returns the title to state 1.
        if (isEdit) {
            cancleBtn.setVisibility(View.VISIBLE);
            mFavTitleView.updateState(2, typeStr);
        } else {
            cancleBtn.setVisibility(View.GONE);
            mFavTitleView.updateState(1, typeStr);
        }
    }

    /**
     * Tab fragments implement this to receive the title-bar codes 5, 6 and 7 from the click
     * handlers above.
     */
    public interface OnTitleItemClickListener {
        void onClick(int i);
    }
}
