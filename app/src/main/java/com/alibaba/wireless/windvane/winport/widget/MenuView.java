/*
 * Popup that shows a vertical list of MenuItemView rows across the full screen width, dropped down
 * below an anchor view. The first showMenuView call builds the content: it may append default
 * entries to the caller's list and sizes the window from the list length. Every call then sets the
 * touch behaviour and animation and dims the activity window; dismissing restores it. Item clicks
 * flow from each row to the IonMenuItemClick held here.
 */
package com.alibaba.wireless.windvane.winport.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.windvane.winport.common.DefaultMenuFactory;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import java.util.List;

/**
 * 菜单布局
 */
public class MenuView extends PopupWindow {

	/**
	 * Set when the content is first built and used as the built-once flag, so lists passed to
	 * later showMenuView calls are ignored. It is the caller's own list, which addMenus may append
	 * to.
	 */
	private List<MenuModle> mMenuModles;
	private Context mContext;

	private IonMenuItemClick mMenuItemClick;

	public MenuView(Context context) {
		super(context);
		mContext = context;
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle, int attr) {
		super(context, attrs, defStyle, attr);
		mContext = context;
	}

    /**
     * Any exception from PopupWindow.dismiss is discarded, so the row click handler goes on to
     * report the item.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    public IonMenuItemClick getMenuItemClick() {
		return mMenuItemClick;
	}

	public void setMenuItemClick(IonMenuItemClick menuItemClick) {
		mMenuItemClick = menuItemClick;
	}

	public void showMenuView(Activity activity, View anchor, List<MenuModle> menuModles, int xoff, int yoff) {
		if (mContext == null) throw new NullPointerException("context is null");
		if (menuModles == null) throw new NullPointerException("menuModles is null");

		// Only the first call builds rows, and the width and height set during that build are kept
		// afterwards.
		if(mMenuModles == null) {
			LinearLayout mContentView = addMenus(menuModles);
			setContentView(mContentView);
		}
		// Runs on every show, registering a new dismiss listener bound to this call's activity.
		setRelativeAttr(activity);
		showAsDropDown(anchor, xoff, yoff);
	}

	/**初始化菜单布局
	 *
	 * @param menuModles
	 */
	private LinearLayout addMenus(List<MenuModle> menuModles) {
		// Matches MenuItemView's 51dp row plus the 1px divider added below each row.
		int itemTotalHeightPx = ConvertHelper.dpToPx(mContext, 51) + 1;
		this.mMenuModles = menuModles;
		LinearLayout mContentView = new LinearLayout(mContext);
		mContentView.setBackgroundColor(Color.WHITE);
		mContentView.removeAllViews();
		mContentView.setOrientation(LinearLayout.VERTICAL);

		// Defaults are appended before the height is computed, so the height includes them.
		// Example: with 2 caller items and no home URL there are 6 items; if dpToPx returns 102
		// for 51dp, each item takes 103px and the height is 618px.
		addDefaultMenuItems(menuModles);

		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Null entries are counted in the height but produce no row.
		int realTotalHeight = menuModles.size()*(itemTotalHeightPx);
		setWidth(screenWidth);
		setHeight(realTotalHeight);
		int count = menuModles.size();
		for(int i = 0 ; i < count ; i++) {
			MenuModle menuModle = menuModles.get(i);
			if(menuModle != null) {
				// The index is the position in the full list, nulls included, so visible rows can
				// have gaps in their indices.
				menuModle.setIndex(i);
				MenuItemView menuItem = new MenuItemView(mContext);
				menuItem.setMenuRelativeDatas(menuModle, this);
				mContentView.addView(menuItem);
				addBelowLine(mContentView);
			}
		}
		return mContentView;
	}

	/**
	 * Defaults are skipped when any non-null item's URL exactly equals the home page URL, with or
	 * without its tag query. Otherwise all four defaults are appended to the list.
	 */
	private void addDefaultMenuItems(List<MenuModle> menuModles){
		boolean needAddDefaultMenuItem = true;
		for (MenuModle menuModle : menuModles) {
			if(menuModle == null) continue;
			String homeSkipUrl = "http://home.m.market.example/index.htm";
			String homeSkipTagUrl = "http://home.m.market.example/index.htm?tag_skip=tag_skip_home";
			if(!TextUtils.isEmpty(menuModle.getUrl())
					&& (homeSkipTagUrl.equals(menuModle.getUrl()) || homeSkipUrl.equals(menuModle.getUrl()))){
				needAddDefaultMenuItem = false;
				break;
			}
		}

		if(needAddDefaultMenuItem){
			DefaultMenuFactory.addDefaultMenuItems(menuModles);
		}
	}

	/**设置菜单相关属性
	 *
	 * @param activity
	 */
	private void setRelativeAttr(final Activity activity) {
		setTouchable(true);
		setFocusable(true);
		// A background drawable is set so that outside touches dismiss the popup; on older
		// platform versions PopupWindow ignores outside touches without one.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(activity, 1.0f);
			}
		});

		setAnimationStyle(R.style.style_pop_window_anim);
		// The window is dimmed to 0.6 while the popup shows; onDismiss restores it to 1.0.
		setBackgroundAlpha(activity, 0.6f); //设置蒙板透明度
	}

	/**
	 * A 1px grey divider, inset 18dp on each side, follows every non-null row including the last
	 * one, which matches the +1 px per item in the height.
	 */
	private void addBelowLine(LinearLayout linearLayout) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.setMargins(ConvertHelper.dpToPx(mContext,18), 0, ConvertHelper.dpToPx(mContext,18), 0);
		View lineView = new View(mContext);
		lineView.setBackgroundColor(0xFFe5e5e5);
		linearLayout.addView(lineView, layoutParams);
	}


	/**
	 * A null activity leaves the window untouched. An alpha of exactly 1 clears FLAG_DIM_BEHIND
	 * and any other value sets it. The changed attributes take effect only once written back with
	 * setAttributes.
	 */
	private void setBackgroundAlpha(Activity activity, float bgAlpha) {
		if (activity != null) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = bgAlpha; //0.0-1.0
			if (bgAlpha == 1) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			} else {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			activity.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Receives the clicked item's model after the popup has already been dismissed.
	 */
	public interface IonMenuItemClick {

		void OnMenuItemClick(MenuModle menuModle);
	}
}
