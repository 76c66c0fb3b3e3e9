/*
 * Wraps another PagerAdapter for looping pages by adding one extra page at each end: the first
 * page shows the wrapped adapter's last page and the final page shows its first. Each
 * position-based call is mapped to the wrapped position before delegating, while observer, update
 * and state calls pass straight through, so data-change notifications from the wrapped adapter
 * reach the pager directly.
 */
package com.alibaba.wireless.detail_ng.components.bigimage.base;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class CycleScrollPagerAdapter extends PagerAdapter {
    private final PagerAdapter mAdapter;

    public CycleScrollPagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter stays empty instead of gaining two mirror pages; for 3 real
        // pages this returns 5.
        return mAdapter.getCount() > 0 ? mAdapter.getCount() + 2 : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int count = mAdapter.getCount();
        if (count == 0) {
            return null;
        }

        // With 3 real pages, positions 0 to 4 map to 2, 0, 1, 2, 0: position 0 mirrors the last
        // page and position 4 mirrors the first.
        if (position == 0) {
            return mAdapter.instantiateItem(container, count - 1);
        }

        if (position == getCount() - 1) {
            return mAdapter.instantiateItem(container, 0);
        }

        return mAdapter.instantiateItem(container, position - 1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int count = mAdapter.getCount();
        if (count == 0) {
            return;
        }

        if (position == 0) {
            // The same mapping as in instantiateItem is needed here so the wrapped adapter removes
            // the view it created for that position.
            mAdapter.destroyItem(container, count - 1, object);
        } else if (position == getCount() - 1) {
            mAdapter.destroyItem(container, 0, object);
        } else {
            mAdapter.destroyItem(container, position - 1, object);
        }
    }

    @Override
    public float getPageWidth(int position) {
        int count = mAdapter.getCount();
        if (count == 0) {
            // Full page width is the default when there is no real page to map to.
            return 1;
        }

        if (position == 0) {
            return mAdapter.getPageWidth(count - 1);
        }

        if (position == getCount() - 1) {
            return mAdapter.getPageWidth(0);
        }

        return mAdapter.getPageWidth(position - 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return mAdapter.getItemPosition(object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        int count = mAdapter.getCount();
        // Condensed form of the same three-way mapping used in the methods above.
        int realPosition = position == 0 ? count - 1 : (position == getCount() - 1 ? 0 : position - 1);
        mAdapter.setPrimaryItem(container, realPosition, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mAdapter.restoreState(state, loader);
    }
}
