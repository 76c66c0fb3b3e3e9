/*
 * Shows a popup list of sub-menu names as fixed-height, centred text rows, with a dashed separator
 * between rows, sized to a quarter of the screen width. Each row carries the tag passed at the
 * same position. A tap hands the row to the caller's listener and then dismisses the popup.
 * showSubsMenu places the popup directly above an anchor view, centred on it but kept inside the
 * screen.
 */
package com.alibaba.wireless.winport.uikit.widget.index.menu;

import com.alibaba.wireless.mellerel.uikit.widget.index.menu.WNIndexDepartLineView;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.winport.R;

/**
 * 二级菜单
 * */
public class WNIndexMenuPopupWindow extends PopupWindow implements View.OnClickListener{
	
	private final int OFFSET = 5 ;
	private final int HEIGHT_SUB_MENU = 40;
	private final int TEXT_COLOR = 0xff333333;
	
	private LinearLayout subMenuContainer ;
	private View.OnClickListener listener;
	
	public WNIndexMenuPopupWindow(Context context, String[] items,Object[] tags, View.OnClickListener listener) {
		super();
		this.listener = listener ;
		initPopupWindowAttrs() ;
		View contentView = LayoutInflater.from(context).inflate(R.layout.widget_wn_bottom_sub_menu_layout, null) ;
		subMenuContainer = (LinearLayout) contentView.findViewById(R.id.widget_wn_bottom_sub_menu_container) ;
		setContentView(contentView);
		// A 1080-pixel-wide display gives a popup 270 pixels wide.
		setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 1.0f /4));
		// The height covers n rows of 40 plus 5, converted with dipToPixel, then adds n-1 pixels
		// for the 1-pixel separators. For 3 items this is dipToPixel(125) plus 2.
		setHeight(DisplayUtil.dipToPixel(items.length * HEIGHT_SUB_MENU + OFFSET) + items.length - 1) ;
		for(int index = 0 ; index < items.length ; index++){
			addMenuWithData(context,items[index],tags[index]) ;
		}
	}

	private void addMenuWithData(Context context,String text, Object tag) {
		TextView menuText = new TextView(context) ;
		// Separators go only between rows, never before the first row.
		if (subMenuContainer.getChildCount() != 0) {
			// 添加分割线
			View line = new WNIndexDepartLineView(context);
			subMenuContainer.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		menuText.setTag(tag) ;
		menuText.setText(text) ;
		menuText.setTextColor(TEXT_COLOR);
		menuText.setGravity(Gravity.CENTER);
		menuText.setEllipsize(TextUtils.TruncateAt.END);
		int height = DisplayUtil.dipToPixel(HEIGHT_SUB_MENU) ;
		menuText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		subMenuContainer.addView(menuText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		menuText.setOnClickListener(this);
	}
	
	/**
	 * 展示菜单
	 * */
	public void showSubsMenu(View view,Context context){
		Point point = new Point();
		((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
		int screenWidth = point.x;
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int maxWidth = screenWidth - getWidth();
		// Centres the popup on the anchor and then clamps it to the range 0 to screenWidth minus
		// popupWidth. With a 1080-pixel screen, a 270-pixel popup and an anchor at x 900 that is
		// 180 wide, 900 - 45 = 855 is clamped to 810.
		int leftX =(int) view.getX() + (view.getWidth() - getWidth())/2 ;
		if(leftX > maxWidth){
			leftX = maxWidth ;
		}
		if(leftX < 0){
			leftX = 0 ;
		}
		// This y value puts the popup's bottom edge at the anchor's top on screen.
		showAtLocation(view, Gravity.TOP| Gravity.LEFT, leftX, location[1] - getHeight());
	}
	
	private void initPopupWindowAttrs() {
		setFocusable(true);
		// Outside touch, together with the transparent background drawable, lets a tap beyond the
		// popup close it.
		setOutsideTouchable(true);
		setAnimationStyle(R.style.style_wn_home_bottom_menu);
		setBackgroundDrawable(new ColorDrawable(0));
	}
	
	@Override
	public void onClick(View v) {
		if(listener != null){
			listener.onClick(v);
		}
		// The popup is dismissed after the callback runs, and any exception from dismiss is
		// ignored.
		try {
			dismiss() ;
		} catch (Exception e) { }
	}
}
