/*
 * A RecyclerView that can draw a fast-scroll index over its rows. Enabling fast scroll creates or
 * unhides an IIndexScroller, which then receives size changes, touches and a drawing pass after
 * the rows. The current section indexer is kept in mIndexer and handed to the scroller. When the
 * helper displays update, the adapter pushes its data into the scroller's indexer.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

/**
 * 带索引的列表
 */
public class BaseContactsRecycleView extends AliRecyclerView {

    /**
     * Never set in the shown constructors; the scroller gets getContext() instead.
     */
    protected Context mContext;
    // 是否使用带索引的滑动指示器
    protected boolean mIsFastScrollEnabled = false;
    protected ISectionIndexer mIndexer;
    protected IIndexScroller mScroller;

    public BaseContactsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContactsRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加滑动指示器顶部标签 item
     */
    public void addScrollerTopIcon(Bitmap logo, String text) {
        // Ignored while fast scroll is off or no scroller exists, so the icon is dropped rather
        // than queued.
        if (mIsFastScrollEnabled && mScroller != null) {
            mScroller.addTopIcon(logo, text);
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScroller != null) {
            // Drawn after the children so the index sits on top of the rows.
            mScroller.dispatchDraw(canvas);
        }
    }

    /**
     * 是否支持滑动指示器
     */
    public void setFastScrollEnabled(boolean enabled) {
        mIsFastScrollEnabled = enabled;
        if (mIsFastScrollEnabled) {
            if (mScroller == null) {
                mScroller = new ContactsIndexScroller(getContext(), this);
                // An indexer set earlier is passed on; when none has been set the instanceof test
                // is false.
                if (mIndexer instanceof ContactsSectionIndexer) {
                    mScroller.setSectionIndexer((ContactsSectionIndexer) mIndexer);
                }
                // The view may already be laid out, and onSizeChanged will not come again until
                // the size changes, so the new scroller is sized now.
                mScroller.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            } else {
                mScroller.onHiddenChanged(false);
            }
        } else {
            if (mScroller != null) {
                mScroller.onHiddenChanged(true);
                // Dropped after hiding, so enabling again builds a fresh scroller.
                mScroller = null;
            }
        }
    }

    public void setFastScrollEnabled(boolean enabled, IIndexScroller scroller) {
        mIsFastScrollEnabled = enabled;
        if (mIsFastScrollEnabled) {
            if (mScroller == null) {
                // The given scroller is used only when none exists; otherwise it is ignored and
                // the current one is unhidden. Unlike the other overload, it gets no indexer or
                // size here.
                mScroller = scroller;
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

    public boolean isFastScrollEnabled() {
        return mIsFastScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScroller != null) {
            // While a scroller exists, it may claim the gesture before the default interception.
            if (mScroller.onInterceptTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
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
        if (mScroller != null && mScroller.onTouchEvent(event)) {
            // Redraws so the index reflects the touch the scroller consumed.
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置当前使用的索引
     */
    public void setSectionIndexer(ContactsSectionIndexer indexer) {
        // The newest indexer is kept here, and the scroller gets it too.
        mIndexer = indexer;
        if (mScroller != null) {
            mScroller.setSectionIndexer(indexer);
        }
    }

    public ISectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    @Override
    public void updateHelperDisplays() {
        // After the base update, the adapter refreshes the scroller's indexer; the adapter must be
        // a BaseContactsAdapter, and with no scroller null is passed, which the adapter ignores.
        super.updateHelperDisplays();
        ((BaseContactsAdapter) getAdapter()).notifyIndexerDataChanged(mScroller != null ? mScroller.getSectionIndexer() : null);
    }
}
