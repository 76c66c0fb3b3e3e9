/*
 * Tab cell whose child views are built only by the (Context, AttributeSet) constructor; the
 * single-argument constructor leaves every public view field null. An inner RelativeLayout fills
 * this layout and holds a centred horizontal row of a hidden icon and a label, plus a red-dot
 * image and a message-count text, both pinned to the top-right corner.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.weapp.utils.ViewUtils;

/**
 * 自定义布局显示的是子标签所展示的相关数据
 */

public class WeTabCellRelativeLayout extends RelativeLayout{
	
	/**
	 * Public so that callers fill in the icon, label, dot and count directly after construction.
	 */
	public RelativeLayout tabCellRel;
	public ImageView mImgIcon; // 标签图标
	public ImageView mImgTabRedHot; // 标签红点
	public TextView mTvTabLabel; // 标签文字标签
	public TextView mTvTabNewMsgNum; // 标签显示新消息数量
	
	//标签所处索引位置
	public int tabCellIndex = 0;
	
	public WeTabCellRelativeLayout(Context context) {
		super(context);
	}
	
	public WeTabCellRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		addView(tabCellRel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	private void initView(Context context) {
		tabCellRel = new RelativeLayout(context);
		// These weighted LinearLayout params are replaced when the constructor adds tabCellRel to
		// this layout with MATCH_PARENT params.
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);  
		tabCellRel.setLayoutParams(plp);
		
		LinearLayout iconTitle = new LinearLayout(context);
		LayoutParams llps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		iconTitle.setGravity(Gravity.CENTER);
		iconTitle.setLayoutParams(llps);
		// A 5dp left padding is converted to pixels, and the gravity centres the icon and label in
		// the cell.
		iconTitle.setPadding(ViewUtils.dip2px(5.0f), 0, 0, 0);
		tabCellRel.addView(iconTitle);
		
		// 标签图标
		mImgIcon = new ImageView(context);
		LinearLayout.LayoutParams mImgIconLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mImgIcon.setLayoutParams(mImgIconLp);
		mImgIcon.setScaleType(ScaleType.CENTER_CROP);
		// The icon starts hidden, so the label alone is centred until a caller shows it.
		mImgIcon.setVisibility(View.GONE);
		iconTitle.addView(mImgIcon);
		
		//标签文字标题
		mTvTabLabel = new TextView(context);
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The label fills the rest of the row after the icon.
		mTvTabLabel.setLayoutParams(textLp);
		iconTitle.addView(mTvTabLabel);
		
		// 标签上红点
		mImgTabRedHot = new ImageView(context);
		RelativeLayout.LayoutParams mTvTabRedHotLp = new RelativeLayout.LayoutParams(
		        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mImgTabRedHot.setLayoutParams(mTvTabRedHotLp);
		// Rules are added after setLayoutParams; this works because the same params object stays
		// attached to the view.
		mTvTabRedHotLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTvTabRedHotLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Sets a 5dp inset from the top and right edges of the cell.
		mTvTabRedHotLp.setMargins(0, ViewUtils.dip2px(5.0f), ViewUtils.dip2px(5.0f), 0);
		mImgIcon.setScaleType(ScaleType.CENTER_CROP);
		mImgIcon.setVisibility(View.GONE);
		tabCellRel.addView(mImgTabRedHot);
		
		// 标签上红色数字
		mTvTabNewMsgNum = new TextView(context);
		RelativeLayout.LayoutParams mTvCellRedHotLp = new RelativeLayout.LayoutParams(
		        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTvTabNewMsgNum.setLayoutParams(mTvCellRedHotLp);
		mTvCellRedHotLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTvCellRedHotLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Same corner and margins as the red dot, so the count and the dot overlap at the
		// top-right.
		mTvCellRedHotLp.setMargins(0, ViewUtils.dip2px(5.0f), ViewUtils.dip2px(5.0f), 0);
		mImgIcon.setVisibility(View.GONE);
		tabCellRel.addView(mTvTabNewMsgNum);
	}
	
}
