/*
 * Reports where one component's row sits in its scrolling container by passing an offset to
 * onScrollInternal on each onScroll. init must run first to supply the container and row position,
 * and onDestroy drops the container so later scrolls do nothing. A RecyclerView with a
 * LinearLayoutManager or a ListView is measured, and any other container is ignored. The offset is
 * the row's top in pixels, or a negative code: -100000 when unknown, -200000 when the row is below
 * the visible range, -3000000 when above it.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseScrollStateComponent<T extends ComponentData> extends BaseComponet<T> implements IScrollStateComponent {
    protected ViewGroup mContainer;
    protected int mPosition;

    public BaseScrollStateComponent(Context context) {
        super(context);
    }

    @Override
    public void init(ViewGroup container, int position) {
        mContainer = container;
        mPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContainer = null;
    }

    private int computeRecyclerViewOffset(RecyclerView container, int position) {
        // Position 0 is never measured and always reports -100000.
        if (position < 1) {
            return -100000;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();

        int firstCompleteItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        // With no completely visible item, the list cannot be measured yet.
        if (firstCompleteItem == RecyclerView.NO_POSITION) {
            return -100000;
        }

        if (endPosition < position) {
            // 已经滑到下面去了。
            return -200000;
        }

        if (firstPosition > position) {
            // 已经滑到上面去了
            return -3000000;
        }

        if (position < firstPosition || position > endPosition) {
            return -100000;
        }

        // Children are indexed from the first visible position: with firstPosition 5 and position
        // 7, the row is child 2.
        View view = layoutManager.getChildAt(position - firstPosition);
        if (view == null) {
            return -100000;
        }
        return view.getTop();
    }

    private int computeListViewOffset(ListView container, int position) {
        // As with RecyclerView, position 0 always reports -100000.
        if (position < 1) {
            return -100000;
        }
        int firstPosition = container.getFirstVisiblePosition();
        int endPosition = container.getLastVisiblePosition();
        if (endPosition < position) {
            // 已经滑到下面去了。
            return -200000;
        }

        if (firstPosition > position) {
            // 已经滑到上面去了
            return -3000000;
        }

        if (position < firstPosition || position > endPosition) {
            return -100000;
        }

        View view = container.getChildAt(position - firstPosition);
        if (view == null) {
            return -100000;
        }
        int state = view.getTop();
        int correction = getCorrection();
        // With a positive correction, a row whose top exceeds it reports -200000, like a row below
        // the screen; otherwise top 30 with correction 10 reports 20.
        if (correction > 0) {
            if (state > correction) {
                state = -200000;
            } else {
                state -= correction;
            }
        }

        return state;
    }

    @Override
    public void onScroll(int scrollY) {

        if (mContainer instanceof RecyclerView) {
            onScrollInternal(computeRecyclerViewOffset((RecyclerView) mContainer, mPosition));
        } else if (mContainer instanceof ListView) {
            onScrollInternal(computeListViewOffset((ListView) mContainer, mPosition));
        }
    }

    protected int getCorrection() {
        return 0;
    }

    protected void onScrollInternal(int state) {

    }
}
