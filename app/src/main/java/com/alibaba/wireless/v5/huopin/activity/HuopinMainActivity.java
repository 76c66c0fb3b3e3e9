/*
 * Runs the three-tab screen (sale, factory, announce), whose fragments are created on demand by
 * getFragment and tagged "huopin_main_" plus the tab index, so a restored activity can find them
 * again in onCreate. showTargetFragment shows one fragment and hides the others, and currentItem
 * records the visible tab, which getPageName, getCommonTitle and reload read. Intent extras, on
 * creation and on a new intent, pick the starting tab and a channel inside it by simulating a
 * button click. A broadcast from HuopinNavSettingActivity makes the sale tab fetch its data again,
 * and that activity's results are passed to the matching tab by request code.
 */
package com.alibaba.wireless.v5.huopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.huopin.fragment.AnnounceFragment;
import com.alibaba.wireless.v5.huopin.fragment.FactoryFragment;
import com.alibaba.wireless.v5.huopin.fragment.SaleFragment;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class HuopinMainActivity extends HuopinBaseActivity implements View.OnClickListener {


    /**
     * 事业群tab更新类目名称的Receiver
     */
    private BroadcastReceiver mNavSettingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action; getFragment(0) creates and adds the
            // sale fragment first if it does not exist yet.
            if (intent.getAction().equals(HuopinNavSettingActivity.ACTION_NAV_SETTING)) {
                ((SaleFragment) getFragment(0)).getData();
            }
        }
    };

    /**
     * Slot i holds the fragment for tab i and is filled by getFragment or, after a restore, from the
     * fragment manager in onCreate, so the array and the fragment manager stay in step.
     */
    private Fragment[] huopinMainFragments = new Fragment[3];
    private LinearLayout mV6ActivityHuoPinIndexLinearLayout;
    private TextView mBtnSale;
    private TextView mBtnFactory;
    private TextView mBtnAnnounce;

    private String brandUrl;

    /**
     * Starts at 0, so the first performClick on the sale button finds currentItem == index and
     * showTargetFragment skips the transaction; tab 0 is then visible only because getFragment
     * added it. After a restore it is set to -1 so that first click shows and hides the restored
     * fragments.
     */
    private int currentItem;

    /**
     * Maps currentItem to a fragment class name; the -1 used after a restore, before the first
     * click, gives an empty string.
     */
    @Override
    protected String getPageName() {
        String page = "";
        if (currentItem == 0) {
            page = SaleFragment.class.getSimpleName();
        } else if (currentItem == 1) {
            page = FactoryFragment.class.getSimpleName();
        } else if (currentItem == 2) {
            page = AnnounceFragment.class.getSimpleName();
        }
        return page;
    }

    /**
     * For tab 0 the sale fragment's current nav name is appended, so a nav named X gives "今日伙拼 ·
     * X". Calling getFragment(0) here creates and adds the sale fragment when it is missing, even
     * if tab 0 has not been clicked yet.
     */
    @Override
    protected String getCommonTitle() {
        String title = "";
        if (currentItem == 0) {
            title = "今日伙拼";
            SaleFragment fragment = (SaleFragment) getFragment(0);
            if (fragment != null) {
                String secondTitle = fragment.getCurNavName();
                if (!TextUtils.isEmpty(secondTitle)) {
                    title += " · " + secondTitle;
                }
            }
        } else if (currentItem == 1) {
            title = "厂商直供";
        } else if (currentItem == 2) {
            title = "精彩预告";
        }
        return title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreateInitTime is ended in onResume, so it spans onCreate up to the first resume.
        AppMonitor.Stat.begin("HuopinMainActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("HuopinMainActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        // Taken back before setContentView, whose title asks getFragment for tab 0.
        if (savedInstanceState != null) {
            for (int i = 0; i < huopinMainFragments.length; i++) {
                huopinMainFragments[i] = getSupportFragmentManager().findFragmentByTag("huopin_main_" + i);
            }
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mNavSettingReceiver, new IntentFilter(HuopinNavSettingActivity.ACTION_NAV_SETTING));
        this.setContentView(createCommonContentView(mInflater.inflate(R.layout.v6_activity_huopin_index, null)));
        mV6ActivityHuoPinIndexLinearLayout = (LinearLayout) this.findViewById(R.id.v6_activity_huopin_index_linearlayout);
        mV6ActivityHuoPinIndexLinearLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
        mBtnSale = (TextView) findViewById(R.id.btn_huopin_sale);
        mBtnSale.setOnClickListener(this);
        mBtnFactory = (TextView) findViewById(R.id.btn_huopin_factory);
        mBtnFactory.setOnClickListener(this);
        mBtnAnnounce = (TextView) findViewById(R.id.btn_huopin_announce);
        mBtnAnnounce.setOnClickListener(this);

        if (savedInstanceState != null) {
            currentItem = -1;
        }

        // Must run after the click listeners are set, because every branch of handleIntent calls
        // performClick.
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("HuopinMainActivity", "EnterTime", "onCreateInitTime");
    }

    /**
     * Priority is navId, then zhiGongNavId, then yuNavId, and the sale tab when none is set. Each
     * branch clicks the tab first, so its fragment exists and is shown before it receives an id.
     */
    private void handleIntent() {
        String saleNavId = getIntent().getStringExtra("navId");
        String saleLeafNavId = getIntent().getStringExtra("leafNavId");
        String factoryNavId = getIntent().getStringExtra("zhiGongNavId");
        String announceNavId = getIntent().getStringExtra("yuNavId");
        String announceDate = getIntent().getStringExtra("yuDate");

        if (!TextUtils.isEmpty(saleNavId)) {
            mBtnSale.performClick();
            // Example: navId "12" with leafNavId absent or non-numeric leaves leafNavId at 0 and
            // calls showChannel(12, 0).
            if (TextUtils.isDigitsOnly(saleNavId) && Long.parseLong(saleNavId) >= 0) {
                long leafNavId = 0;
                if (!TextUtils.isEmpty(saleLeafNavId) && TextUtils.isDigitsOnly(saleLeafNavId)) {
                    leafNavId = Long.parseLong(saleLeafNavId);
                }
                if (leafNavId >= 0) {
                    ((SaleFragment) getFragment(0)).showChannel(Long.parseLong(saleNavId), leafNavId);
                }
            }
        } else if (!TextUtils.isEmpty(factoryNavId)) {
            // When a brand URL is set, the click opens it instead of switching tabs, but the
            // following lines still create fragment 1 if needed and pass it the tab id.
            mBtnFactory.performClick();
            if (TextUtils.isDigitsOnly(factoryNavId) && Long.parseLong(factoryNavId) >= 0) {
                ((FactoryFragment) getFragment(1)).showTab(Long.parseLong(factoryNavId));
            }
        } else if (!TextUtils.isEmpty(announceNavId)) {
            mBtnAnnounce.performClick();
            if (TextUtils.isDigitsOnly(announceNavId) && Long.parseLong(announceNavId) >= 0) {
                ((AnnounceFragment) getFragment(2)).showTab(Long.parseLong(announceNavId), announceDate);
            }
        } else {
            //默认销售事业群
            mBtnSale.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNavSettingReceiver);
    }

    @Override
    public void onClick(View view) {
        // Each branch marks its own button, shows its fragment, refreshes the title, and clears
        // the other two buttons. showTargetFragment must run before updateTitle, because the title
        // is built from currentItem.
        int id = view.getId();
        if (id == R.id.btn_huopin_sale) {
            if (!view.isSelected()) {
                view.setSelected(true);
            }
            showTargetFragment(0);
            updateTitle();
            mBtnFactory.setSelected(false);
            mBtnAnnounce.setSelected(false);
        } else if (id == R.id.btn_huopin_factory) {
            // With a brand URL the factory click navigates away and leaves the button selection
            // and currentItem unchanged.
            if (!TextUtils.isEmpty(getBrandUrl())) {
                Nav.from(null).to(Uri.parse(getBrandUrl()));
            } else {
                if (!view.isSelected()) {
                    view.setSelected(true);
                }
                showTargetFragment(1);
                updateTitle();
                mBtnSale.setSelected(false);
                mBtnAnnounce.setSelected(false);
            }
        } else if (id == R.id.btn_huopin_announce) {
            if (!view.isSelected()) {
                view.setSelected(true);
            }
            showTargetFragment(2);
            updateTitle();
            mBtnSale.setSelected(false);
            mBtnFactory.setSelected(false);
        }
    }


    /**
     * Builds one transaction that shows tab index and hides every other existing fragment. A
     * missing target is made by getFragment, which commits its own add transaction first. Example:
     * currentItem 0, index 2, slots [S, null, null]: A is created and added, then A is shown and S
     * hidden, while slot 1 is skipped. commitAllowingStateLoss lets this run after state has been
     * saved, for example from onNewIntent.
     */
    private void showTargetFragment(int index) {
        if (currentItem != index) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

            for (int i = 0; i < huopinMainFragments.length; i++) {
                Fragment f = huopinMainFragments[i];
                if (index == i) {
                    if (f == null) {
                        f = getFragment(index);
                    }
                    mTransaction.show(f);

                } else {
                    if (f != null) {
                        mTransaction.hide(f);
                    }
                }
            }
            mTransaction.commitAllowingStateLoss();
            // Set only after the commit; a click on the already current tab does nothing here.
            currentItem = index;
        }
    }

    /**
     * Only ids 0 to 2 are valid; any other id fails on the array access. The tag matches the
     * lookup in onCreate, so a fragment restored by the fragment manager is reused and no second
     * copy is added.
     */
    private Fragment getFragment(int fragmentId) {
        Fragment fragment = huopinMainFragments[fragmentId];
        if (fragment == null) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (fragmentId == 0) {
                fragment = SaleFragment.newInstance();
            } else if (fragmentId == 1) {
                fragment = FactoryFragment.newInstance();
            } else if (fragmentId == 2) {
                fragment = AnnounceFragment.newInstance();
            }
            // The slot is filled before the commit, so a later call reuses the new instance
            // instead of adding it again.
            huopinMainFragments[fragmentId] = fragment;
            mTransaction.add(R.id.v6_huopin_mainview_container, fragment, "huopin_main_" + fragmentId);
            mTransaction.commitAllowingStateLoss();
        }
        return fragment;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets handleIntent read the new extras; currentItem is kept, so
        // clicking the tab already shown skips the transaction.
        this.setIntent(intent);
        handleIntent();
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    /**
     * Once this is non-empty, the factory button opens this URL instead of showing tab 1.
     */
    public void setBrandUrl(String url) {
        this.brandUrl = url;
    }

    public String getBrandUrl() {
        return brandUrl;
    }


    /**
     * Only RESULT_NAV_CLICK results are handled. navIndex falls back to -1 without data, and
     * request codes 10001, 10002 and 10003 send it to tabs 0, 1 and 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == HuopinNavSettingActivity.RESULT_NAV_CLICK) {
            int navIndex = -1;
            if (data != null) {
                navIndex = data.getIntExtra("navIndex", -1);
            }
            if (requestCode == 10001) {
                ((SaleFragment) getFragment(0)).showTab(navIndex);
            } else if (requestCode == 10002) {
                ((FactoryFragment) getFragment(1)).showTab(navIndex);
            }else if (requestCode == 10003) {
                ((AnnounceFragment) getFragment(2)).showTab(navIndex);
            }
        }
    }

    /**
     * Refreshes only the visible tab; with currentItem at -1 nothing is refreshed.
     */
    @Override
    protected void reload() {
        if (currentItem == 0) {
            ((SaleFragment) getFragment(0)).getData();
        } else if (currentItem == 1) {
            ((FactoryFragment) getFragment(1)).onRefresh(false);
        } else if (currentItem == 2) {
            ((AnnounceFragment) getFragment(2)).getAnnouncePageData("");
        }
    }

    /**
     * Switches to tab 2, then opens nav.navId there with an empty date.
     */
    public void showMoreAnnounce(HuopinNav nav) {
        mBtnAnnounce.performClick();
        ((AnnounceFragment) getFragment(2)).showTab(nav.navId, "");
    }

    /**
     * Expects the form "navId=<n>&leafNavId=<m>" with navId first, and takes each number after the
     * first "=" of its part. Example: "navId=5&leafNavId=7" gives showChannel(5, 7). The click
     * runs only off tab 0, so staying on tab 0 does not redo the title.
     */
    public void showChannel(String channel) {

        if(currentItem != 0) {
            mBtnSale.performClick();
        }
        if (!TextUtils.isEmpty(channel) && channel.contains("navId") && channel.contains("leafNavId")) {
            String[] params = channel.split("&");
            long navId = Long.parseLong(params[0].substring(params[0].indexOf("=") + 1, params[0].length()));
            long leafNavId = Long.parseLong(params[1].substring(params[1].indexOf("=") + 1, params[1].length()));
            ((SaleFragment) getFragment(0)).showChannel(navId, leafNavId);
        }
    }


    /**
     * The loading view is matched by its class-name string; NO_DATA and NO_NET both show the
     * no-network view.
     */
    public void showCommonView(String type) {
        if ("com.alibaba.wireless.widget.view.AlibabaLoadingView".equals(type)) {
            showLoading();
        } else if (CommonViewContexts.NO_DATA.equals(type)) {
            showNoNet();
        } else if (CommonViewContexts.NO_NET.equals(type)) {
            showNoNet();
        }
    }

    public void dismissCommonView() {
        dismissCommon();
    }
}
