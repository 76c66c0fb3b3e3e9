/*
 * Horizontal scroll strip that adds each adapter item as an equal-weight child of an inner
 * LinearLayout. That layout is padded by half the screen width on each side, so the first and last
 * items can reach the center. Adapter extends java.util.Observable: notifyDataSetChanged triggers
 * this view's observer, which rebuilds every child from scratch with no view reuse. setCurrentItem
 * marks one child as selected and smoothly scrolls it to the middle. Touch scrolling stays off
 * unless the styled attribute read at construction turns it on.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.Observable;
import java.util.Observer;

public class ListScrollview extends HorizontalScrollView {
    private LinearLayout mTabLayout;
    int oldSelected;
    private int mSelectedTabIndex;
    /**
     * Read from index 0 of the ListScrollview styleable; when false, onTouchEvent consumes
     * nothing.
     */
    private boolean isToucn=false;
	private Adapter adapter;

    public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		// Setting the same adapter again is skipped so the observer is not registered twice; the
		// old adapter is unregistered so its changes stop rebuilding this view.
		if(this.adapter!=adapter){
			if(this.adapter!=null){
				this.adapter.unregisterObserver(observer);
			}
			this.adapter = adapter;
			this.adapter.registerObserver(observer);
		}
	}

	public ListScrollview(Context context) {
        this(context, null);
    }

    public ListScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initView(context);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ListScrollview);
        try {
        	isToucn=ta.getBoolean(0, isToucn);
        } finally {
            ta.recycle();
        }
    }
    private Observer observer=new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			notifyDataChange();
		}
	};
	protected void initView(Context context) {
        mTabLayout = new LinearLayout(context);
        int mScreenWidth=DisplayUtil.getScreenWidth();
        // Half the screen width of padding on each side lets the end items scroll to the
        // horizontal center.
        mTabLayout.setPadding(mScreenWidth / 2, 0, mScreenWidth / 2, 0);
        addView(mTabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
    public void notifyDataChange(){
    	 // Every change discards all children and creates and binds a new holder for each item.
    	 mTabLayout.removeAllViews();
    	 for(int i=0;i<adapter.getItemCount();i++){
    		 int viewType=adapter.getItemViewType(i);
    		 ViewHolder viewHolder=adapter.createViewHolder(this, viewType);
    		 adapter.bindViewHolder(viewHolder, i);
    		 // Width 0 with weight 1 gives each item an equal share of the layout's width.
    		 mTabLayout.addView(viewHolder.itemView, new LinearLayout.LayoutParams(
                     0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    		 mTabLayout.requestLayout();
    	 }
    	 requestLayout();
    }
    public void setCurrentItem(final int item) {
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(child, this);
            }
        }

        oldSelected = item;
    }
    public View getChildAtView(int index) {
    	int tabCount = mTabLayout.getChildCount();
    	if(index<0||index>=tabCount){
    		return null;
    	}
        return mTabLayout.getChildAt(index);
    }
    public void animateToTab(View tabView, ViewGroup parant) {
        if (parant instanceof ListScrollview) {
            final ListScrollview scrollview = (ListScrollview) parant;
            final View tabView2 = tabView;
            Runnable mTabSelector = new Runnable() {
                public void run() {
                    // Centers the tab. Example: tab left 300, tab width 100, view width 500 gives
                    // 300 - (500 - 100) / 2 = 100.
                    final int scrollPos = tabView2.getLeft() - (scrollview.getWidth() - tabView2.getWidth()) / 2;
                    scrollview.smoothScrollTo(scrollPos, 0);
                }
            };
            // Posted, so getLeft and the widths are read when the runnable runs rather than at the
            // time of the call.
            scrollview.post(mTabSelector);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// When isToucn is false, super is never called and the event is reported as unhandled.
    	return isToucn && super.onTouchEvent(ev);
    }
    public static abstract class ViewHolder {
        public View itemView;
        public int mPosition;
        public int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
	public static abstract class Adapter<VH extends ViewHolder>extends Observable {
		
		 public abstract VH onCreateViewHolder(ViewGroup parent,int viewType);
		 public abstract void onBindViewHolder(VH holder, int position);
		 public final ViewHolder createViewHolder(ViewGroup parent, int viewType) {
             final VH holder = onCreateViewHolder(parent, viewType);
             // The view type is stored on the holder so it matches the value used to create it.
             holder.mItemViewType = viewType;
             return holder;
         }
         public final void bindViewHolder(VH holder, int position) {
             holder.mPosition = position;
             onBindViewHolder(holder, position);
         }
         public abstract int getItemCount();
         
         public int getItemViewType(int position) {
             return 0;
         }
         
         public long getItemId(int position) {
             return -1;
         }
         public void registerObserver(Observer observer){
        	 addObserver(observer);
         }
         public void unregisterObserver(Observer observer){
        	 deleteObserver(observer);
         }
         public final void notifyDataSetChanged() {
        	 // setChanged is required because Observable.notifyObservers does nothing unless the
        	 // changed flag is set.
        	 setChanged();
        	 notifyObservers();
         }
	}

}
