/*
 * Shows a vertical stack of full-width rows inside a container inflated by the constructor; addTab
 * appends a row and stores its views in a CoTabData list in the same order. Clicking a row trims
 * the stack: each row after the clicked one is removed from both the list and the container, then
 * the clicked row is restyled and its own listener gets the click.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class CoHierarchyTab extends LinearLayout {


    private List<CoTabData> mDataList = new ArrayList<>();
    private Context mContext;


    /**
     * Container from the inflated layout that holds the rows; its children and mDataList stay in
     * the same order.
     */
    private LinearLayout mParentLayout;



    public CoHierarchyTab(Context context) {
        this(context,null);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = View.inflate(context,R.layout.qui_hierarchy_tab_layout,null);
        mParentLayout = (LinearLayout)view.findViewById(R.id.parent_layout);
        addView(view);
    }



    public void addTab(String text,View.OnClickListener listener) {
        LinearLayout view = (LinearLayout)View.inflate(mContext,R.layout.qui_hierarchy_tab_item,null);
        view.setOnClickListener(mTabClickListener);
        CoTabData data = new CoTabData();
        data.mTabView = view;
        data.mTabName = (TextView)view.findViewById(R.id.name);
        data.mIcon = (ImageView)view.findViewById(R.id.icon);

        // The caller's listener is kept and called from the shared listener after the stack is
        // trimmed.
        data.mListener = listener;

        data.mTabName.setText(text);
        mDataList.add(data);

        // Each row fills the width and gets the normal tab height.
        mParentLayout.addView(view, new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.qui_tab_height_normal)));
    }


    private void initView() {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);


        mParentLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mParentLayout.setLayoutParams(lp);

    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int lastIndex = 0;
            // Walks back from the last row, removing each one until it meets the clicked row;
            // index 0 is never visited, so a click on the first row removes every other row and
            // leaves lastIndex at 0. E.g. rows A, B, C, D and a click on B removes D, then C, and
            // stops at index 1.
            for( int i = mDataList.size()-1; i > 0; i--){
                CoTabData tab = mDataList.get(i);
                if( v == tab.mTabView ){
                    lastIndex = i;
                    break;
                }else{
                    mParentLayout.removeView(mDataList.get(i).mTabView);
                    mDataList.remove(i);
                }
            }

            // The row left at the end is shown in the dark text color with its icon hidden, then
            // its listener receives the click.
            CoTabData td = mDataList.get(lastIndex);
            td.mTabName.setTextColor(getResources().getColor(R.color.qui_text_dark));
            td.mIcon.setVisibility(View.GONE);
            td.mListener.onClick(v);
        }
    };

    private class CoTabData {
        LinearLayout mTabView;
        TextView mTabName;
        ImageView mIcon;
        OnClickListener mListener;
    }

}
