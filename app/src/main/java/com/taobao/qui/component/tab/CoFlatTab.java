/*
 * Lays out a row of equal-width tabs, each inflated from an item layout that holds an optional
 * icon, a name, an underline and two bubble badges. addTab records each tab's child views in a
 * CoTabData entry in insertion order, so the index-based calls for renaming, badges and default
 * selection find a tab by the order it was added. One shared click listener serves all tabs: it
 * highlights the clicked tab, resets the others and forwards the click to that tab's own listener.
 * The tab height is read as each tab is added, so setTabType only affects tabs added after it.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CoFlatTab extends LinearLayout {


    public static enum TabType {
        SMALL(1),NORMAL(2);
        private int mType;

        TabType(int s){
            this.mType = s;
        }
    }

    /**
     * One entry per added tab, in the same order as the child views, so an index here matches the
     * tab's position in the row.
     */
    private List<CoTabData> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Pixel height given to each tab when it is added; it starts at the normal tab height and only
     * setTabType can lower it.
     */
    private int mTabViewHeight;


    public CoFlatTab(Context context) {
       this(context,null);
    }

    public CoFlatTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoFlatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViewStyle();
        mTabViewHeight = (int)mContext.getResources().getDimension(R.dimen.qui_tab_height_normal);
    }


    public void addTab(String tabName,View.OnClickListener listener) {
        // Both arguments are required; a null makes checkNull throw before anything is inflated,
        // so no half-built tab is added.
        checkNull(tabName);
        checkNull(listener);
        // A null drawable is how the text-only form tells initTabView to skip the icon.
        initTabView(null,tabName,listener);
    }



    public void addTab(Drawable drawable,String text,View.OnClickListener listener) {
        checkNull(drawable);
        checkNull(text);
        checkNull(listener);
        initTabView(drawable,text,listener);
    }

    public void setDefaultSelectedTab(int index) {
        // Selects by simulating a click, so the tab's own listener fires too; an index outside
        // 0..size-1 throws from List.get.
        mTabClickListener.onClick(mDataList.get(index).mTabView);
    }

    public void updateTabName(int index,String text) {

        CoTabData cd = mDataList.get(index);
        cd.mTabName.setText(text);

    }

    public void showRedPoint(int index,boolean showRedPoint) {
        CoTabData tab = mDataList.get(index);
        if( showRedPoint ){
            tab.mRedPoint.setVisibility(View.VISIBLE);
        }else{
            tab.mRedPoint.setVisibility(View.GONE);
        }
    }
    public void showUnreadNum(int index,boolean showUnreadNum,int num) {
        CoTabData tab = mDataList.get(index);
        // The count is only pushed to the bubble when it is shown; hiding it leaves the last count
        // set.
        if( showUnreadNum ){
            tab.mUnread.setVisibility(View.VISIBLE);
            tab.mUnread.setUnreadNum(num);
        }else{
            tab.mUnread.setVisibility(View.GONE);
        }
    }

    public void setTabType(TabType type) {
        // NORMAL leaves the current height as it is, so once SMALL is set it stays; tabs already
        // in the row keep the height they were given.
        if( type == TabType.SMALL ){
           mTabViewHeight = (int)mContext.getResources().getDimension(R.dimen.qui_tab_height_small);
        }
    }

    private void initTabView(Drawable drawable, String text, View.OnClickListener listener) {
        RelativeLayout view = (RelativeLayout)View.inflate(mContext,R.layout.qui_flat_tab_item,null);
        // Every tab shares one listener; the caller's listener is kept in CoTabData and called
        // from the shared one after the highlight changes.
        view.setOnClickListener(mTabClickListener);
        CoTabData data = new CoTabData();
        data.mTabView = view;
        data.mHeadImageView = (CeHeadImageView)view.findViewById(R.id.icon);
        data.mTabName = (TextView)view.findViewById(R.id.name);
        data.mUnderline = view.findViewById(R.id.underline);
        data.mRedPoint = (CeBubble)view.findViewById(R.id.red_point);
        data.mUnread = (CeBubble)view.findViewById(R.id.unread);
        data.mListener = listener;

        // With an icon, it is made visible and the name gets a left margin so it sits beside the
        // icon; without one the layout's own visibility and margin stay.
        if( drawable != null ){
            data.mHeadImageView.setVisibility(View.VISIBLE);
            data.mHeadImageView.setBackgroundDrawable(drawable);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)data.mTabName.getLayoutParams();
            lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.qui_tab_name_left_margin),0,0,0);
            data.mTabName.setLayoutParams(lp);

        }

        data.mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        data.mTabName.setText(text);
        // The underline always gets the link color here; whether it shows is decided by the click
        // listener.
        data.mUnderline.setBackgroundColor(mContext.getResources().getColor(R.color.qui_link_normal));
        mDataList.add(data);

        // Width 0 with weight 1 splits the row equally, e.g. three tabs in a 900px-wide bar get
        // 300px each.
        LinearLayout.LayoutParams lp = new LayoutParams(0, mTabViewHeight, 1.0f);
        addView(view,lp);
    }

    private void initViewStyle() {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = getLayoutParams();
        // When no layout params exist yet, new ones are made; either way the bar spans the parent
        // width and wraps its height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Visits every tab, so only the one whose root view is the clicked view ends up
            // highlighted; a view that belongs to no tab resets all tabs and calls no listener.
            for( CoTabData d : mDataList){
                if( v == d.mTabView ){
                    d.mTabName.setTextColor(mContext.getResources().getColor(R.color.qui_link_normal));
                    d.mUnderline.setVisibility(View.VISIBLE);
                    d.mHeadImageView.setSelected(true);
                    d.mHeadImageView.setPressed(true);
                    // The caller's listener runs once this tab is highlighted, but before tabs
                    // later in the list are reset.
                    d.mListener.onClick(v);
                }else{
                    d.mTabName.setTextColor(mContext.getResources().getColor(R.color.qui_text_normal));
                    d.mUnderline.setVisibility(View.GONE);
                    d.mHeadImageView.setSelected(false);
                    d.mHeadImageView.setPressed(false);
                }
            }
        }
    };

    private class CoTabData {
        CeHeadImageView mHeadImageView;
        RelativeLayout mTabView;
        TextView mTabName;
        CeBubble mRedPoint;
        CeBubble mUnread;
        View mUnderline;
        View.OnClickListener mListener;
    }

    /**
     * Throws an unchecked RuntimeException with a fixed message whenever the argument is null.
     */
    private void checkNull(Object obj) {
        if (obj == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }

}
