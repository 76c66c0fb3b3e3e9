/*
 * Shows a list as a drop-down panel that slides in from the top edge of a FrameLayout. Subclasses
 * bind each row in wrapData. Callers pass a LinearLayout row layout to setItemView, which measures
 * one row's height, a height limit to setShowHeight and the rows to setData. show then sizes the
 * list to its rows within that limit, attaches it just above the parent's top and animates its y
 * down to 0, while dismiss animates it back up. mIsShow, read through isPopUpShowFinish, tells
 * whether the downward slide has finished.
 */
package com.alibaba.wireless.photopicker.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.LayoutException;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

public abstract class PopListView<T> extends ListView {
    private static transient ISurgeon $surgeonFlag;
    // animotor time
    public static final int ANIMOTORTIME = 300;
    /**
     * Gap in dp kept free at the top of the available height; init turns it into MARGIN_TOP
     * pixels, which setShowHeight subtracts.
     */
    private static final int MARGIN = 70;
    /**
     * Upper bound on the panel height. It stays 0 until setShowHeight accepts a value, and while
     * it is 0 show makes every panel zero pixels tall.
     */
    private int mMaxViewHeight;
    /**
     * Rows read live by the adapter; setData replaces this with the caller's own list.
     */
    private ArrayList<T> mDatalist = new ArrayList<T>();
    private int mItemRes;
    /**
     * Measured height of one row, set by setItemView; getView forces every row to it and show
     * multiplies it by the row count.
     */
    private int mItemHeight;
    private BaseAdapter mBaseAdapter;
    /**
     * Becomes true when the show slide ends, and false when show starts a slide or when a dismiss
     * slide ends.
     */
    private boolean mIsShow;
    private int mViewHeight;
    /**
     * mStart and mEnd are the y positions of the hidden and the shown panel, -mViewHeight and 0,
     * set by the first show.
     */
    private int mStart;
    private int mEnd;
    private int MARGIN_TOP;

    public PopListView(Context context) {
        super(context);
        init();
    }

    public PopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public PopListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // When InstrumentAPI.support reports a handler for this key, the call and its arguments go
        // to $surgeonFlag and the body below is skipped; each method here, including those of the
        // adapter and the listeners, opens with the same guard under its own key.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        MARGIN_TOP = DensityUtil2.dipToPixel((float) MARGIN);
        // The adapter reads mDatalist on each call, so a list swapped in by setData shows on the
        // next notify. getItem gives null and getItemId gives 0, so rows are reached only through
        // getView.
        mBaseAdapter = new BaseAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int getCount() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                }
                return mDatalist.size();
            }

            @Override
            public Object getItem(int arg0) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    return $surgeonFlag.surgeon$dispatch("3", new Object[]{this, arg0});
                }
                return null;
            }

            @Override
            public long getItemId(int position) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    return (Long) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
                }
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position, convertView, parent});
                }
                if (null == convertView) {
                    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflating with a null root drops the layout_ attributes of the row's root
                    // view, so the layout params are set below instead.
                    convertView = mInflater.inflate(mItemRes, null);
                }
                // wrapData also runs for recycled views, so it must set every field it shows.
                wrapData(position, convertView, mDatalist.get(position));
                AbsListView.LayoutParams params = new ListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mItemHeight);
                convertView.setLayoutParams(params);
                return convertView;
            }
        };
        setAdapter(mBaseAdapter);
    }

    /**
     * 由外部传入</br>
     * 用来显示填充数据.
     */
    public abstract void wrapData(int postion, View view, T data);

    public void setAnimatorListener() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scollDismiss() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Slides y from 0 back to -mViewHeight, out above the parent's top edge. The view stays
        // attached and visible, so a later show can replay the slide without adding the view
        // again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", mEnd, mStart);
        animator.setDuration(ANIMOTORTIME);
        animator.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationStart(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
                mIsShow = false;
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, animation});
                    return;
                }
            }
        });

        animator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scollShow() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Reverse of the dismiss slide: y goes from -mViewHeight to 0, bringing the whole panel
        // into the parent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", mStart, mEnd);
        animator.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationStart(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
                mIsShow = true;
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, animation});
                    return;
                }
            }
        });
        animator.setDuration(ANIMOTORTIME);
        animator.start();
        // mIsShow is cleared when the animation starts and set only in onAnimationEnd, so
        // isPopUpShowFinish turns true once the slide ends.
        mIsShow = false;
    }

    public void setShowHeight(int showHeight) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, showHeight});
            return;
        }
        // Heights at or below MARGIN_TOP are ignored and the old cap is kept. For example, with
        // MARGIN_TOP at 210 px, a show height of 1000 px caps the panel at 790 px.
        if (showHeight > MARGIN_TOP) {
            mMaxViewHeight = showHeight - MARGIN_TOP;
        }
    }

    public void dismiss() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        scollDismiss();
    }

    /**
     * 在要显示弹窗的parant中调用.
     */
    public void show(FrameLayout parent) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, parent});
            return;
        }
        // Only the first call measures and attaches the view. While it has a parent, later calls
        // just make it visible and slide it in over the stored range, so new data does not change
        // its height.
        if (null == getParent()) {
            int totalHeight = mItemHeight * mBaseAdapter.getCount();
            int dividerHeight = getDividerHeight();
            // n rows have n - 1 dividers. For example, 5 rows of 100 px with 2 px dividers give
            // 500 + 8 = 508 px. With no data there are no dividers, so an empty list gives a
            // total of zero.
            totalHeight += dividerHeight * Math.max(mBaseAdapter.getCount() - 1, 0);
            // For example, with a cap of 790 px, 508 px of rows give a 508 px panel and 1000 px of
            // rows give 790 px, with the rest reached by scrolling.
            if (totalHeight >= mMaxViewHeight) {
                mViewHeight = mMaxViewHeight;
            } else {
                mViewHeight = totalHeight;
            }
            mStart = -mViewHeight;
            mEnd = 0;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mViewHeight);
            // The negative top margin lays the panel out just above the parent's top, so the slide
            // to y = 0 brings it in from above.
            params.topMargin = -mViewHeight;
            parent.addView(this, params);
            mBaseAdapter.notifyDataSetChanged();
        } else {
            setVisibility(View.VISIBLE);
        }
        scollShow();
    }

    /**
     * Returns the internal adapter as a BaseAdapter, so callers can call notifyDataSetChanged
     * after changing the list they passed to setData.
     */
    @Override
    public BaseAdapter getAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (BaseAdapter) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return mBaseAdapter;
    }

    /**
     * 动画是否完成.
     */
    public boolean isPopUpShowFinish() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // False while the show slide runs and after a dismiss slide ends; a dismiss slide that is
        // still running leaves it true.
        return mIsShow;
    }

    /**
     * 设置数据源.
     */
    public void setData(ArrayList<T> data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // The list is kept by reference, not copied. This notify redraws the rows, but once the
        // view is attached the panel keeps the height show computed.
        mDatalist = data;
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 设置项.
     * @throws LayoutException layoutResID必须为linearlayout
     */
    public void setItemView(int layoutResID) throws LayoutException {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, layoutResID});
            return;
        }
        // The row is inflated without a parent only so it can be measured; the view itself is not
        // kept.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        if (view == null) {
            return;
        }
        // Only a LinearLayout root is accepted; any other root throws LayoutException and leaves
        // mItemRes and mItemHeight unchanged.
        if (view instanceof LinearLayout) {
            mItemRes = layoutResID;
            int widthSpec = 0;
            int heightSpec = 0;
            // Width and height both start unspecified, so the row measures at its natural size.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.UNSPECIFIED);
            if (view.isLayoutRequested()) {
                // Only give a fixed height for this temporary view if
                // it actually knows its desired height. Otherwise the
                // default height works fine.
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null && layoutParams.height > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                view.measure(widthMeasureSpec, heightMeasureSpec);
            }
            // If the view requested no layout, the measure above is skipped and its existing
            // measured height is used. setItemView has to run before show, which multiplies this
            // height by the row count.
            mItemHeight = view.getMeasuredHeight();
        } else {
            throw new LayoutException(" view.measure 当是relativelayout时，会引起carsh，虽然有fix方案，且4.4已经fix，为了防止fix方案有bug，暂时只支持LinearLayout");
        }
    }

}
