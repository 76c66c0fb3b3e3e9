/*
 * Shows the items of a NestListView.Adapter as a row of fixed-size square views that overlap from
 * right to left. setAdapter registers an observer on the adapter. Each time the adapter notifies
 * that observer, notifyDataSetChange drops every child and rebuilds all of them: it creates and
 * binds one view holder per item, then lays each view out relative to the one before it. Only one
 * adapter is observed at a time, because switching adapters unregisters the old observer first.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.Observable;
import java.util.Observer;

public class NoticeHeaderImageContainer extends RelativeLayout {
    /**
     * Side length of each child square in pixels, converted from 27dp once when the class loads.
     */
    private static final int DEFAULT_CHILD_SIZE = DisplayUtil.dipToPixel(27f);
    private NestListView.Adapter mAdapter;
    /**
     * Turns every change notification from the adapter into a full rebuild of the children.
     */
    private Observer mObserver=new Observer() {
        @Override
        public void update(Observable ob, Object data) {
            notifyDataSetChange();
        }
    };

    public NoticeHeaderImageContainer(Context context) {
        super(context);
    }

    public NoticeHeaderImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeHeaderImageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(NestListView.Adapter adapter){
        // Setting the same adapter again does nothing, so the observer is not registered twice on
        // it.
        if(mAdapter!=adapter){
            if(mAdapter!=null){
                mAdapter.unregisterObserver(mObserver);
            }
            mAdapter=adapter;
            adapter.registerObserver(mObserver);
        }
    }

    public NestListView.Adapter getAdapter(){
        return mAdapter;
    }

    public void notifyDataSetChange(){
        // Views are rebuilt from scratch rather than recycled, so each notification costs one
        // createViewHolder and one bindViewHolder call per item.
        removeAllViews();
        for(int i = 0;i < mAdapter.getItemCount();i++){
            int type=mAdapter.getItemViewType(i);
            NestListView.ViewHolder vh=mAdapter.createViewHolder(this,type);
            mAdapter.bindViewHolder(vh,i);
            // Items are added in adapter order, so child index i matches item position i, which
            // addChild relies on when it looks up child i-1.
            addChild(vh.itemView,i);
        }
    }

    // The first child sits at the right edge; each following one is placed left of the previous, overlapping it slightly.
    private void addChild(View view, int i) {
        if(i==0){
            // Ids are the position plus one, so no child gets id 0, which RelativeLayout rules
            // treat as no anchor; for example, the third item gets id 3 and is anchored left of id
            // 2.
            view.setId(i+1);
            LayoutParams lp=new LayoutParams(DEFAULT_CHILD_SIZE,DEFAULT_CHILD_SIZE);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            addView(view,lp);
        }else{
            view.setId(i+1);
            LayoutParams lp=new LayoutParams(DEFAULT_CHILD_SIZE,DEFAULT_CHILD_SIZE);
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(LEFT_OF,getChildAt(i-1).getId());
            // A right margin of -30 pixels pulls this child rightward by 30 pixels over the child
            // before it.
            lp.rightMargin=-30;
            addView(view,lp);
        }
    }
}
