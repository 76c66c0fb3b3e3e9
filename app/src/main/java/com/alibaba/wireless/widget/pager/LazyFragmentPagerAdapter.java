/*
 * A fragment pager adapter that can put off adding a page's fragment. Pages from createItem that
 * implement Laziable go into itemCache and are added to the FragmentManager only when getItem is
 * called for them. instantiateItem, getItem and destroyItem queue their work on one shared
 * mCurTransaction, begun when first needed, and finishUpdate commits it, so each batch of these
 * calls must end with finishUpdate. Fragments are found again by a tag built from the container id
 * and the item id.
 */
package com.alibaba.wireless.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.pager.LazyPagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter<Fragment> {
    private static transient ISurgeon $surgeonFlag;
    public final FragmentManager mFragmentManager;
    public FragmentTransaction mCurTransaction = null;

    /**
     * Marker: a created fragment that implements this is cached instead of being added right away.
     */
    public interface Laziable {
    }

    /**
     * For example, viewId 5 and id 2 give "android:switcher:5:2". The same pair always gives the
     * same tag, which is how instantiateItem finds a fragment it added before.
     */
    public static String makeFragmentTag(int viewId, long id) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{Integer.valueOf(viewId), Long.valueOf(id)});
        }
        return "android:switcher:" + viewId + ":" + id;
    }

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    /**
     * Item ids equal positions, so a page's tag changes when its position changes.
     */
    public final long getItemId(int position) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        return (long) position;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, container});
        }
    }

    @Override
    public final Fragment getItem(int index, ViewGroup container) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, container, Integer.valueOf(index)});
        }
        // Only a fragment still waiting in the cache needs work: it is added under its tag and
        // removed from the cache so it is not added twice. Any other index returns whatever the
        // cache holds, which may be null.
        Fragment fragment = itemCache.get(index);
        if (fragment != null) {
            String name = makeFragmentTag(container.getId(), getItemId(index));
            if (this.mFragmentManager.findFragmentByTag(name) == null) {
                if (this.mCurTransaction == null) {
                    this.mCurTransaction = this.mFragmentManager.beginTransaction();
                }
                this.mCurTransaction.add(container.getId(), fragment, name);
                itemCache.remove(index);
            }
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return $surgeonFlag.surgeon$dispatch("2", new Object[]{this, container, Integer.valueOf(position)});
        }
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        String name = makeFragmentTag(container.getId(), itemId);
        // A fragment already registered under the tag is reattached instead of being created
        // again.
        Fragment fragment = this.mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            this.mCurTransaction.attach(fragment);
        } else {
            Fragment fragment2 = createItem(position, container);
            fragment = fragment2;
            if (fragment2 instanceof Laziable) {
                itemCache.put(position, fragment);
            } else {
                this.mCurTransaction.add(container.getId(), fragment, name);
            }
        }
        // Pages other than the current primary item start with menu visibility and the
        // user-visible hint turned off.
        if (fragment != getPrimaryItem()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, container, Integer.valueOf(position), object});
            return;
        }
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }
        String name = makeFragmentTag(container.getId(), getItemId(position));
        // If no fragment is registered under the tag, the object is detached in the pending
        // transaction; otherwise only its cache entry is removed.
        if (this.mFragmentManager.findFragmentByTag(name) == null) {
            this.mCurTransaction.detach((Fragment) object);
        } else {
            itemCache.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view, object})).booleanValue();
        }
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, container});
        } else if (this.mCurTransaction != null) {
            this.mCurTransaction.commitAllowingStateLoss();
            this.mCurTransaction = null;
            this.mFragmentManager.executePendingTransactions();
        }
    }
}
