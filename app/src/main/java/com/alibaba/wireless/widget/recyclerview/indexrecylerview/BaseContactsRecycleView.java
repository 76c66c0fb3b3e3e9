/*
 * A list view that can host a side index bar. It holds an optional IIndexScroller and a section
 * indexer, and forwards drawing, size changes and touch events to the scroller whenever one is
 * set. setFastScrollEnabled creates or drops the scroller, and setSectionIndexer passes the
 * indexer on to it, so the indexer can be set before or after the bar is turned on. Touches that
 * the scroller handles trigger a redraw and never reach the list; all other touches go to the
 * parent view. updateHelperDisplays hands the scroller's indexer to the adapter, which must be a
 * SectionIndexerAdapter.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

public class BaseContactsRecycleView extends AliRecyclerView {

    /**
     * The active index bar, or null while fast scrolling is off; each forwarding method checks it
     * before use.
     */
    protected IIndexScroller mScroller;
    protected boolean mIsFastScrollEnabled = false;
    /**
     * The last indexer set, kept so that a scroller built later can still be given it.
     */
    protected ISectionIndexer mIndexer;
    protected Context mContext;


    public BaseContactsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContactsRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否支持快速滚动栏
     *
     * @return 支持状态
     */
    public boolean isFastScrollEnabled() {
        return mIsFastScrollEnabled;
    }

    /**
     * 设置是否支持快速滚动栏
     *
     * @param status 支持状态
     */
    public void setFastScrollEnabled(boolean status) {
        // Turning the bar off drops the scroller, so turning it on again builds a fresh
        // SideIndexScroller; it gets the current indexer, but any top icon set before is lost.
        mIsFastScrollEnabled = status;
        if (mIsFastScrollEnabled) {
            if (mScroller == null) {
                mScroller = new SideIndexScroller(this);
                if (mIndexer != null) {
                    mScroller.setSectionIndexer(mIndexer);
                }
                // A new scroller has no bounds until onSizeChanged runs, so it is given the
                // current size at once, with the old and new sizes both set to the current ones.
                mScroller.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            } else {
                // An existing scroller is only unhidden and redrawn, so it keeps its indexer and
                // top icon.
                mScroller.onHiddenChanged(false);
            }
        } else {
            if (mScroller != null) {
                // The scroller is hidden first, which triggers a redraw, and only then released.
                mScroller.onHiddenChanged(true);
                mScroller = null;
            }
        }
    }

    /**
     * 设置是否支持快速滚动栏
     *
     * @param status 支持状态
     * @param actualScroller 实现类
     */
    public void setFastScrollEnabled(boolean status, IIndexScroller actualScroller) {
        // Unlike the one-argument form, the given scroller is used as it is: it gets neither the
        // stored indexer nor the view size here, and it is ignored when a scroller already exists.
        mIsFastScrollEnabled = status;
        if (mIsFastScrollEnabled) {
            if (mScroller == null) {
                mScroller = actualScroller;
            } else {
                mScroller.onHiddenChanged(false);
            }
        } else {
            if (mScroller != null) {
                mScroller.onHiddenChanged(true);
                mScroller = null;
            }
        }
    }

    /**
     * 增加滚动条顶部的图标和文字
     *
     * @param icon 图标
     * @param iconText 资源图标文字内容
     */
    public void addScrollerTopIcon(Bitmap icon, String iconText) {
        // Icons are passed on only while a scroller exists, so an icon added while the bar is off
        // is dropped.
        if (mIsFastScrollEnabled && mScroller != null) {
            mScroller.addTopIcon(icon, iconText);
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // The list is drawn first so that the index bar and bubble paint on top of its items.
        super.dispatchDraw(canvas);
        if (mScroller != null) {
            mScroller.dispatchDraw(canvas);
        }
    }

    /**
     * 获取实现索引类
     *
     * @return 索引实现类
     */
    public ISectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a scroller is set, its answer alone decides interception, and the parent list's
        // own interception logic is never consulted.
        if (mScroller != null) {
            return mScroller.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            mScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A handled touch returns true before the list sees it, so dragging on the bar scrolls by
        // index without also scrolling the list; invalidate redraws the shading and bubble.
        if (mScroller != null && mScroller.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置索引实现类
     *
     * @param indexer 索引实现类
     */
    public void setSectionIndexer(ContactsSectionIndexer indexer) {
        // The newest indexer is kept here, and the scroller receives it too.
        mIndexer = indexer;
        if (mScroller != null) {
            mScroller.setSectionIndexer(indexer);
        }
    }

    @Override
    public void updateHelperDisplays() {
        super.updateHelperDisplays();
        // The cast requires the adapter to be a SectionIndexerAdapter, and the indexer is read
        // from the scroller rather than from mIndexer.
        SectionIndexerAdapter adapter = (SectionIndexerAdapter) getAdapter();
        adapter.notifyIndexerDataChanged(mScroller.getSectionIndexer());
    }

}
