/*
 * Manages the three fragments shown in the private-domain home screen's content area. Each
 * fragment is looked up first in a local array cache, then in the FragmentManager by a per-index
 * tag (so fragments restored by the framework are reused), and only created when both are absent.
 * setCurrentItem drives the flow: it resolves the target through getItem, hides a visible sibling,
 * adds or shows the target in one transaction, records the current name, and notifies the optional
 * tab-change listener. The supplier fragment type is chosen at creation from an experiment object
 * read from Valve, whose buckets are registered in the static initializer.
 */
package com.alibaba.wireless.privatedomain.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.kraken.KrakenFragment;
import com.alibaba.wireless.privatedomain.moments.HostFragment;
import com.alibaba.wireless.privatedomain.purchase.PurchaseOrderFragment;
import com.alibaba.wireless.privatedomain.supplier.SupplierH5Fragment;
import com.alibaba.wireless.privatedomain.supplier.abtest.DefaultBucket;
import com.alibaba.wireless.privatedomain.supplier.abtest.NewBucket;
import com.alibaba.wireless.privatedomain.supplier.abtest.OldBucket;
import com.alibaba.wireless.privatedomain.supplier.abtest.SupplierABTest;
import com.alibaba.wireless.valve.Valve;

public class HomeFragManager {

    /**
     * Constant order matches name2index: home 0, supplier 1, purchase 2.
     */
    public enum HomeFragName {
        home, supplier, purchase
    }

    private OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {
        void onChange(int index, Fragment toFragment);
    }

    private int fragmentNum = 3;
    /**
     * Per-index cache of fragments, filled lazily by getItem and kept for the manager's lifetime.
     */
    private Fragment[] mFragments = new Fragment[fragmentNum];

    private HomeFragName mCurrentFrag = null;
    private final FragmentManager fm;

    public HomeFragManager(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Resolves a fragment by cache, then by tag, then by construction, storing the result back
     * into the cache at each step.
     */
    private Fragment getItem(HomeFragName fragName) {
        int i = name2index(fragName);
        Fragment mFragment = null;
        switch (fragName) {
            case home:
                mFragment = mFragments[i];
                if (mFragment == null) {
                    mFragment = fm.findFragmentByTag(makeFragmentName(i));
                    mFragments[i] = mFragment;
                }
                if (mFragment == null) {
                    mFragment = HostFragment.newInstance();
                    mFragments[i] = mFragment;
                }
                break;
            case supplier:
                mFragment = mFragments[i];
                if (mFragment == null) {
                    mFragment = fm.findFragmentByTag(makeFragmentName(i));
                    mFragments[i] = mFragment;
                }
                if (mFragment == null) {

                    // A null result or one that is not "new" falls through to the H5 fragment, so
                    // a missing experiment still yields a supplier page.
                    SupplierABTest abTest = (SupplierABTest) Valve.get("AB_", "202202111551_2");

                    if (abTest != null && abTest.isNew()) { // 新关系
                        mFragment = KrakenFragment.buildWithUrl("https://air.1688.com/kapp/cbu-kraken/private-supplier/home?wh_kraken=true");

                    } else { // 老关系

                        Bundle bundle = new Bundle();
                        mFragment = new SupplierH5Fragment();
                        bundle.putString("url", "https://"
                                + "air.1688.com/kapp/cbu-kraken/private-supplier/home?__existtitle__=1");
                        mFragment.setArguments(bundle);
                    }
                    mFragments[i] = mFragment;
                }
                break;
            case purchase:
                mFragment = mFragments[i];
                if (mFragment == null) {
                    mFragment = fm.findFragmentByTag(makeFragmentName(i));
                    mFragments[i] = mFragment;
                }
                if (mFragment == null) {
                    mFragment = PurchaseOrderFragment.newInstance("https://cart2.m.1688.com/page/privateCart.html");
                    mFragments[i] = mFragment;
                }
                ((PurchaseOrderFragment) mFragment).refreshPurchase();
                break;
        }
        return mFragment;
    }

    public Fragment getCurrentFragment() {

        if (mCurrentFrag == null) {
            return null;
        }
        return mFragments[name2index(mCurrentFrag)];
    }


    public HomeFragName getCurrentItem() {
        return mCurrentFrag;
    }

    /**
     * Any value other than the three enum constants maps to 0, the home slot.
     */
    private int name2index(HomeFragName name) {
        if (name == HomeFragName.home) {
            return 0;
        } else if (name == HomeFragName.supplier) {
            return 1;
        } else if (name == HomeFragName.purchase) {
            return 2;
        }
        return 0;
    }

    public void setCurrentItem(HomeFragName fragName) {
        // Selecting the tab that is already current does nothing, so the listener is not fired
        // again.
        if (mCurrentFrag == fragName) {
            return;
        }

        int index = name2index(fragName);
        Fragment mFragment = getItem(fragName);
        if (mFragment == null)
            return;
        FragmentTransaction ft = fm.beginTransaction();


        // Only the first other tagged fragment found visible is hidden; the loop stops there,
        // because at most one content fragment is shown at a time when switching goes through this
        // method.
        for (int i = 0; i < fragmentNum; i++) {
            Fragment fragment = fm.findFragmentByTag(makeFragmentName(i));
            if (index == i) {
                // do nothing
            } else if (fragment != null && !fragment.isHidden()) {
                fragment.getActivity();

                ft.hide(fragment);
                break;
            }

        }
        // 再显示想要显示的Fragment
        if (fm.findFragmentByTag(makeFragmentName(index)) == null && mFragment.getFragmentManager() == null) {
            ft.add(R.id.moments_home_content, mFragment, makeFragmentName(index));
        } else {
            ft.show(mFragment);
        }
        // commitAllowingStateLoss lets the switch happen even after the activity has saved its
        // state, at the cost of the transaction possibly being lost on restore.
        ft.commitAllowingStateLoss();

        mCurrentFrag = fragName;

        if (this.tabChangeListener != null) {
            tabChangeListener.onChange(index, mFragment);
        }
    }


    /**
     * Tags are stable per index, for example index 2 gives "HomeManager:2", which is what lets
     * findFragmentByTag recover fragments after recreation.
     */
    private String makeFragmentName(int index) {
        return "HomeManager" + ":" + index;
    }

    static
    {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
        // Registers the experiment buckets when the class loads, before any getItem call can read
        // from Valve.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
