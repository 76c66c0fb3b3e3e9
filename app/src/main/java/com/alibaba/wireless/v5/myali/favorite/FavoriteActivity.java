/*
 * Hosts the favorites screen as two tabs, one holding a FavoriteOfferFragment and one a
 * FavoriteCompanyFragment, under a FavTitleView and a cancel button. Title-bar clicks fan out as
 * integer tags to every fragment in doneListeners. updateTitleView switches the bar between its
 * edit and normal states. Scroll callbacks hide or show the bar, while back presses, activity
 * results and new intents are routed to the fragments. All views and both fragment fields are set
 * in initViews during onCreate, and every other method relies on them.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.myali.favorite.fragment.FavoriteBaseFragment;
import com.alibaba.wireless.v5.myali.favorite.fragment.FavoriteCompanyFragment;
import com.alibaba.wireless.v5.myali.favorite.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.v5.myali.favorite.listener.OnScrollListener;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteActivity extends FavoriteBaseActivity implements OnScrollListener {

    private static final String TAG = "FavoriteActivity";

    private TabPagerFragmentView mTabPagerFragmentView;

    private FavoriteOfferFragment mOfferFragment;

    private FavoriteCompanyFragment mCompanyFragment;

    private FavTitleView mV5FavoriteTitleView;

    /**
     * Tab identifiers; the search click passes the same values, 1 and 2, as currentFragmentIndex.
     */
    public static final int TAG_OFFER = 1;
    public static final int TAG_COMPANY = 2;

    /**
     * Tracks whether the title bar is shown, so the scroll callbacks call dimiss or show only when
     * the direction changes, not on every scroll event.
     */
    private boolean isBarVisiable = true;

    private TextView cancleBtn;
    /**
     * Receivers of title-bar clicks, filled with both fragments at the end of initViews; being a
     * set, each fragment gets each tag once.
     */
    private Set<OnTitleItemClickListener> doneListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_favorite_activity);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Created before initViews because the registration at the end of initViews writes into
        // this set.
        doneListeners = new HashSet<FavoriteActivity.OnTitleItemClickListener>();

        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {

        cancleBtn = (TextView) findViewById(R.id.v5_favorite_cancle_tv);

        mV5FavoriteTitleView = (FavTitleView) findViewById(R.id.v5_myali_title_view);
        mV5FavoriteTitleView.setVisibility(View.VISIBLE);
        mV5FavoriteTitleView.setTitle("收藏夹");
        // Done: puts the bar back into its normal state, then sends tag 5 to every fragment.
        mV5FavoriteTitleView.setOnFinishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTitleView(false);
                for (OnTitleItemClickListener listener : doneListeners) {
                    listener.onClick(5);
                }
            }
        });
        // Edit: sends tag 7 to every fragment; this handler itself does not change the bar state.
        mV5FavoriteTitleView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnTitleItemClickListener listener : doneListeners) {
                    listener.onClick(7);
                }
            }
        });
        // Opens FavoriteCategoryActivity with request code 1 and tells it which tab is showing: 1
        // when the current fragment is the offer fragment, otherwise 2. The result returns through
        // onActivityResult.
        mV5FavoriteTitleView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(FavoriteActivity.this, FavoriteCategoryActivity.class);
                int currentFragmentIndex = (mTabPagerFragmentView.getCurrentFragment() instanceof FavoriteOfferFragment) ? 1
                        : 2;
                i.putExtra("currentFragmentIndex", currentFragmentIndex);
                startActivityForResult(i, 1);
            }
        });
        // Cancel: like done, but fragments receive tag 6 instead of 5.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTitleView(false);
                for (OnTitleItemClickListener listener : doneListeners) {
                    listener.onClick(6);
                }
            }
        });
        mTabPagerFragmentView = (TabPagerFragmentView) findViewById(R.id.v5_myali_favorite_offer_tab_pager);

        // reuse fragments restored by the fragment manager
        if (savedInstanceState != null && getSupportFragmentManager() != null
                && getSupportFragmentManager().getFragments() != null) {
            // After recreation the manager already holds restored fragments; taking them keeps the
            // fields and tabs on those instances, and a new fragment is made only for a type that
            // was not found.
            List<Fragment> last = getSupportFragmentManager().getFragments();
            for (Fragment f : last) {
                if (f instanceof FavoriteOfferFragment) {
                    mOfferFragment = (FavoriteOfferFragment) f;
                }
                if (f instanceof FavoriteCompanyFragment) {
                    mCompanyFragment = (FavoriteCompanyFragment) f;
                }
            }
            if (mOfferFragment == null) {
                mOfferFragment = new FavoriteOfferFragment();
            }
            if (mCompanyFragment == null) {
                mCompanyFragment = new FavoriteCompanyFragment();
            }
        } else {
            mOfferFragment = new FavoriteOfferFragment();
            mCompanyFragment = new FavoriteCompanyFragment();
        }

        // Both tabs share a white background, a bottom line and an opaque orange selected text
        // color; the offer tab is added first.
        List<TabPagerItem> tabPagerItems = new ArrayList<TabPagerItem>();
        TabPagerItem item = new TabPagerItem(this);
        item.setSelectedBackground(R.drawable.white_background);
        item.setUnSelectedBackground(R.drawable.white_background);
        item.showBottomLine(true);
        item.setSelectedTextColor(0xFFFF7300);
        // The fragment is given its tab item and label before the item is bound to the fragment.
        mOfferFragment.setTablItem("货品", item);
        item.initTabPagerItem(null, "货品", null, mOfferFragment);
        tabPagerItems.add(item);

        TabPagerItem item1 = new TabPagerItem(this);
        item1.setSelectedBackground(R.drawable.white_background);
        item1.setUnSelectedBackground(R.drawable.white_background);
        item1.showBottomLine(true);
        item1.setSelectedTextColor(0xFFFF7300);
        mCompanyFragment.setTablItem("供应商", item1);
        item1.initTabPagerItem(null, "供应商", null, mCompanyFragment);
        tabPagerItems.add(item1);

        mTabPagerFragmentView.setTabItems(tabPagerItems);
        mTabPagerFragmentView.setVisibility(View.VISIBLE);

        // Both fragments are registered, so each title-bar click reaches the hidden tab as well as
        // the visible one.
        doneListeners.add(mOfferFragment);
        doneListeners.add(mCompanyFragment);
    }

    /**
     * Takes the title from the visible tab. When editing it shows the cancel button with bar state
     * 2; otherwise it hides the button with state 1.
     */
    public void updateTitleView(boolean isEdit) {
        String title = mTabPagerFragmentView.getCurrentFragment() instanceof FavoriteOfferFragment ? "货品" : "供应商";
        if (isEdit) {
            cancleBtn.setVisibility(View.VISIBLE);
            mV5FavoriteTitleView.updateState(2, title);
        } else {
            cancleBtn.setVisibility(View.GONE);
            mV5FavoriteTitleView.updateState(1, title);
        }
    }

    @Override
    public void onUpScroll() {
        if (isBarVisiable) {
            mV5FavoriteTitleView.dimissTitleView();
            isBarVisiable = false;
        }
    }

    @Override
    public void onDownScroll() {
        if (!isBarVisiable) {
            mV5FavoriteTitleView.showTitleView();
            isBarVisiable = true;
        }
    }

    public void setScrollable(boolean isScrollable) {
        mTabPagerFragmentView.setViewPagerScrollAble(isScrollable);
    }

    public void setTabItemClickable(boolean isTabItemClickable) {
        mTabPagerFragmentView.setTabItemClickable(isTabItemClickable);
    }

    /**
     * A new intent delivered to this running activity reloads only the offer tab's data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mOfferFragment.loadModel();
    }

    /**
     * Every result goes to both fragments, whichever tab started the request, so each fragment has
     * to filter by requestCode itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOfferFragment.onActivityResult(requestCode, resultCode, data);
        mCompanyFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickCommonUIButton(View v) {
        ((FavoriteBaseFragment) mTabPagerFragmentView.getCurrentFragment()).onClickCommonUIButton(v);
    }

    /**
     * Back first leaves edit mode in the offer tab, then in the company tab, consuming the key
     * each time. Only when neither tab is editing does it finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOfferFragment.getIsEdit()) {
                mOfferFragment.setIsEditFav(false);
                return true;
            }
            if (mCompanyFragment.getIsEdit()) {
                mCompanyFragment.setIsEditFav(false);
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title-bar callback: the tag is 5 for done, 6 for cancel and 7 for edit, as sent above.
     */
    public interface OnTitleItemClickListener {
        void onClick(int tag);
    }
}
