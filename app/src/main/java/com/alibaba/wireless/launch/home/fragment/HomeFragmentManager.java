/*
 * Keeps one fragment per home tab index from 0 to 10 and switches among them inside the activity's
 * home content container. getItem resolves a tab lazily: first the cached array slot, then a
 * fragment already registered in the FragmentManager under the "HomeManager:" tag, and only then a
 * new instance. setCurrentItem calls getItem, hides every other tagged fragment, adds or shows the
 * target in one transaction, records mCurrentIndex and notifies the listener. removeItem takes a
 * registered tab fragment out and clears its slot, so the next selection builds a new one. The
 * remaining public methods forward to these.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.categoryplus.CategoryMainFragment;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.home.h5.HomeCH5Fragment;
import com.alibaba.wireless.im.ui.home.WWMainFragment;
import com.alibaba.wireless.launch.home.HomePageWrapper;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.launch.home.widget.PromotionManager;
import com.alibaba.wireless.valdenor.home.PlusVipHomeFragment;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;

import java.util.Map;

public class HomeFragmentManager {

    /**
     * Sizes both the cache and the hide loop in setCurrentItem; only indexes 0 to 10 have cases in
     * getItem, so a larger value alone just makes getItem return null for the new indexes.
     */
    private int fragmentNum = 11;
    /**
     * Written only by setCurrentItem after a successful switch; removeItem leaves it unchanged
     * even when it clears that slot.
     */
    public int mCurrentIndex = -1;// 记录当前的下标 初始化为-1
    /**
     * Also serves as the lock object in removeItem.
     */
    private Fragment[] mFragments = new Fragment[fragmentNum];
    private OnTabChangeListener tabChangeListener;
    private final FragmentManager fm;
    private HomePageWrapper mHomePage = new HomePageWrapper();
    private PurchaseFragmentFactory mPurchaseFragmentFactory = new PurchaseFragmentFactory();
    private Boolean currentIsSeller;

    private Context mContext;

    public HomeFragmentManager(FragmentActivity activity) {
        fm = activity.getSupportFragmentManager();
        this.mContext = activity;
    }

    /**
     * Each case follows the same order (cache slot, then tag lookup, then creation) and stores
     * whatever it finds back into the slot, so repeated calls return the same instance.
     */
    public Fragment getItem(int position) {
        switch (position) {
            // 首页
            case 0:
                Fragment fragment0 = mFragments[position];
                if (fragment0 == null) {
                    // Reusing a fragment the FragmentManager already holds under this tag, for
                    // example one restored with the activity, keeps a second copy from being
                    // created and added.
                    fragment0 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment0;
                }
                if (fragment0 == null) {
                    fragment0 = mHomePage.newFragment(null);
                    mFragments[position] = fragment0;
                }
                return fragment0;
            case 1:
            // Indexes 1 and 2 share a factory but each gets its own instance, slot and tag.
            case 2:
                Fragment fragment2 = mFragments[position];
                if (fragment2 == null) {
                    fragment2 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment2;
                }
                if (fragment2 == null) {
                    fragment2 = WWMainFragment.newInstanceByIdentity(false);
                    mFragments[position] = fragment2;
                }
                return fragment2;
            // 进货单
            case 3:
                Fragment fragment3 = mFragments[position];
                if (fragment3 == null) {
                    fragment3 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment3;
                }
                if (fragment3 == null) {
                    fragment3 = mPurchaseFragmentFactory.getPurchaseFragment(mContext);
                    mFragments[position] = fragment3;
                }
                return fragment3;
            // 工作台
            case 4:
                Fragment fragment4 = mFragments[position];
                if (fragment4 == null) {
                    fragment4 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment4;
                }
                if (fragment4 == null) {
                    // If the workbench service is absent the slot stays null, getItem returns
                    // null, setCurrentItem does nothing, and a later call tries the service again.
                    IWorkbench iWorkbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
                    if (iWorkbench != null) {
                        fragment4 = iWorkbench.getWorkbenchFragment();
                        mFragments[position] = fragment4;
                    }
                }
                return fragment4;
            case 5:
                Fragment fragment5 = mFragments[position];
                if (fragment5 == null) {
                    fragment5 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment5;
                }
                // Tab 5 prefers the link configured for the bar and falls back to the discover
                // promotion URL only when that link is empty.
                if (fragment5 == null && !TextUtils.isEmpty(HomeBarManager.getInstance().getTab5LinkUrl())) {
                    fragment5 = PromotionFragmentFactory.createPromotionFragment(HomeBarManager.getInstance().getTab5LinkUrl());
                    mFragments[position] = fragment5;
                }
                if (fragment5 == null) {
                    fragment5 = PromotionFragmentFactory.createPromotionFragment(PromotionManager.getUrl(PromotionManager.PROMOTION_DISCOVER));
                    mFragments[position] = fragment5;
                }
                return fragment5;
            // categoryPlus
            case 6:
                Fragment fragment6 = mFragments[position];
                if (fragment6 == null) {
                    fragment6 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment6;
                }
                if (fragment6 == null) {
                    fragment6 = CategoryMainFragment.newInstance();
                    mFragments[position] = fragment6;
                }
                return fragment6;
            // 会员
            case 7:
            // Indexes 7, 8 and 9 each get their own PlusVipHomeFragment.
            case 8:
            case 9:
                Fragment fragment7 = mFragments[position];
                if (fragment7 == null) {
                    fragment7 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment7;
                }
                if (fragment7 == null) {
                    fragment7 = new PlusVipHomeFragment();
                    mFragments[position] = fragment7;
                }
                return fragment7;
            case 10:
                Fragment fragment10 = mFragments[position];
                if (fragment10 == null) {
                    fragment10 = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment10;
                }
                if (fragment10 == null) {
                    fragment10 = new HomeCH5Fragment();
                    mFragments[position] = fragment10;
                }
                return fragment10;
            // A null result makes setCurrentItem return without any transaction.
            default:
                return null;
        }
    }

    /**
     * Returns the cached slot, which is null if removeItem cleared the current tab.
     */
    public Fragment getCurrentFragment() {
        if (mCurrentIndex == -1) {
            return null;
        }
        return mFragments[mCurrentIndex];
    }

    /**
     * 获取当前下标
     *
     * @return 当前下标，未选中时为-1
     */
    public int getCurrentItem() {
        return mCurrentIndex;
    }

    /**
     * 移除指定下标的fragment
     *
     * @param index 下标
     */
    public void removeItem(int index) {
        // Acts only when a fragment is registered under the tag, so an instance that getItem
        // created but that was never added stays in the cache. commitNow makes the removal finish
        // before returning, so a following setCurrentItem no longer finds the tag.
        try {
            synchronized (mFragments) {
                // Indexes at or above the array length are ignored.
                if (mFragments.length > index) {
                    Fragment fragment = fm.findFragmentByTag(makeFragmentName(index));
                    if (fragment != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(fragment);
                        mFragments[index] = null;
                        ft.commitNowAllowingStateLoss();
                        Log.d("IWorkbench", "remove myali fragment");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                // Errors are printed in every build but thrown on only in debug builds.
                throw e;
            }
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, null);
    }

    /**
     * Params are used only for tab 4, where they go to the workbench service before the switch.
     * Example: setCurrentItem(4, {"k":"v"}) passes the map on, while setCurrentItem(3, {"k":"v"})
     * ignores it.
     */
    public void setCurrentItem(int index, Map<String, String> params) {
        // Selecting the current tab again does nothing while its fragment is still cached,
        // including ignoring any new params.
        if (mCurrentIndex == index && mFragments[index] != null) return;

        Fragment targetFragment = getItem(index);
        if (targetFragment == null) {
            return;
        }
        if (params != null && params.size() > 0 && index == 4) {
            IWorkbench iWorkbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
            if (iWorkbench != null) {
                iWorkbench.setParams(params);
            }
        }

        FragmentTransaction ft = fm.beginTransaction();
        // 遍历fragment，隐藏非目标的fragment
        for (int i = 0; i < fragmentNum; i++) {
            // Looking up by tag rather than the cache also hides fragments the FragmentManager
            // restored that were never cached here.
            Fragment fragment = fm.findFragmentByTag(makeFragmentName(i));
            if (index != i && fragment != null && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        //加个保护，尽量不重复添加，需要从fragment列表中检查确认一下。
        Fragment fragmentSearch = fm.findFragmentByTag(makeFragmentName(index));
        // The target is added only when neither its tag is registered nor the instance is attached
        // to a manager; otherwise it is shown, so it is never added twice. After a restore,
        // getItem returns the registered fragment, fragmentSearch is non-null, and it is shown.
        if (null == fragmentSearch && targetFragment.getFragmentManager() == null) {
            ft.add(R.id.v5_home_content, targetFragment, makeFragmentName(index));
        } else {
            ft.show(targetFragment);
        }
        // The commit is scheduled rather than run at once, so mCurrentIndex and the listener see
        // the new tab before the transaction has executed.
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
        if (null != tabChangeListener) {
            tabChangeListener.onChange(index, targetFragment);
        }
    }

    /**
     * For example index 4 gives "HomeManager:4"; getItem, setCurrentItem and removeItem all find
     * the same fragment through this one format.
     */
    private String makeFragmentName(int index) {
        //添加前缀区分原始的fragment
        return "HomeManager:" + index;
    }

    /**
     * Called once after every switch that reached the transaction, with the shown fragment.
     */
    public interface OnTabChangeListener {
        void onChange(int index, Fragment fragment);
    }

    public void setOnTabChangeListener(OnTabChangeListener ontabChangeLinster) {
        this.tabChangeListener = ontabChangeLinster;
    }


    /**
     * The wrapper that builds tab 0's fragment.
     */
    public HomePageWrapper getHomePageWrapper() {
        return mHomePage;
    }

    /** The fragment of that tab, made if need be (the same as getItem). */
    public Fragment getFragment(int index) {
        return getItem(index);
    }

    /** The fragments made so far, by tab index; a slot is null until its tab is first shown. */
    public Fragment[] getFragments() {
        // The live array is returned, so writing into it changes the cache that getItem and
        // setCurrentItem read.
        return mFragments;
    }

    public int getCurrentIndex() {
        return getCurrentItem();
    }

    /**
     * Same behavior as removeItem, including the debug-only rethrow.
     */
    public void removeFragment(int index) {
        removeItem(index);
    }

    public void selectTab(int index) {
        setCurrentItem(index);
    }

    public void showTab(int index, Map<String, String> params) {
        setCurrentItem(index, params);
    }
}
