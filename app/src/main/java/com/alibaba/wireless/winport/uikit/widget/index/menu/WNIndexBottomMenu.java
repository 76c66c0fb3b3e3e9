/*
 * Builds a horizontal bottom menu bar from a WNMenu, with one equal-width button per top-level
 * item, 1-pixel grey lines between buttons, and each button tagged with its item's position. A tap
 * looks that position up in subMenus. An item with no sub items runs its action at once, while one
 * with sub items opens a WNIndexMenuPopupWindow listing them. Actions open the phone dialer for
 * tel: URIs and forward any other URI through ForwardHelper.
 */
package com.alibaba.wireless.winport.uikit.widget.index.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuAction;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;

import java.util.List;

public class WNIndexBottomMenu extends LinearLayout implements View.OnClickListener {
	
	/**
	 * This prefix check is case-sensitive, so only URIs that start with exactly this text go to
	 * the dialer.
	 */
	private final  String PHONE_PREFIX = "tel:"; // 拨打电话
	
	private final int DEPART_LINE_COLOR = 0xffc5c5c5;
	
	/**
	 * These are the top-level items from the last setBottomMenuData call, set in the same call
	 * that creates the buttons. Button tags are indexes into this list.
	 */
	private List<WNMenuItem> subMenus;

	public WNIndexBottomMenu(Context context) {
		this(context, null);
		init() ;
	}

	public WNIndexBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init() ;
	}

	public WNIndexBottomMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init() ;
	}
	
	@Override
	public void onClick(View view) {
		// The tag is the position set in setBottomMenuData, so the third button carries 2.
		// Separator views have no tag and no listener, so they never shift this lookup.
		int menuTag = (Integer) view.getTag();
		WNMenuItem wnMenuItem = subMenus.get(menuTag);
		List<WNMenuItem> childSubs = wnMenuItem.getSubs();
		if(childSubs == null || childSubs.isEmpty()){
			doAction(wnMenuItem.getAction());
		} else {
			showSubMenus(view, wnMenuItem) ;
		}
	}
	
	/**
	 * 展示子菜单
	 * */
	private void showSubMenus(View view, WNMenuItem wnMenuItem) {
		int size = wnMenuItem.getSubs().size() ;
		final List<WNMenuItem> shownSubs = wnMenuItem.getSubs() ;
		Object[] tags = new Object[size] ;
		String[] names = new String[size] ;
		for(int index = 0 ; index < size ; index++){
			String name = wnMenuItem.getSubs().get(index).getName() ;
			names[index] = name ;
			tags[index] = index ;
		}
		WNIndexMenuPopupWindow popWindows = new WNIndexMenuPopupWindow(getContext(),names, tags, new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag() ;
				// Uses the sub list captured when the popup was built, so the indexes always refer
				// to the items shown.
				doAction(shownSubs.get(tag).getAction());
			}
		});
		popWindows.showSubsMenu(view,getContext());
		
	}

	private void init() {
		// The 1-pixel top padding leaves a strip above the children where the grey background from
		// setBottomMenuData shows as a top border.
		setPadding(0, 1, 0, 0) ;
		setOrientation(LinearLayout.HORIZONTAL) ;
		setBackgroundColor(Color.TRANSPARENT) ;
	}
	
	/**
	 * 设置底部菜单数据
	 * */
	public void setBottomMenuData(WNMenu wnMenu){
		if(wnMenu == null){
			return ;
		}
		// Clearing first makes a repeated call replace the buttons instead of appending to them.
		// It also resets the child count that addMenuButton uses to decide on separators.
		removeAllViews() ;
		subMenus = wnMenu.getSubs() ;
		setBackgroundColor(DEPART_LINE_COLOR);
		for(int index = 0  ; index <  subMenus.size() ; index++){
			WNMenuItem info = subMenus.get(index);
			boolean showMenu = false ;
			String name = info.getName();
			List<WNMenuItem> childSubs = info.getSubs();
			if(childSubs != null && !childSubs.isEmpty()){
				showMenu = true ;
			}
			// For three items the children end up as button, line, button, line, button, and the
			// buttons carry tags 0, 1 and 2.
			View menuTab = addMenuButton(name, showMenu, WNIndexBottomMenu.this) ;
			menuTab.setTag(index);
		}
	}
	
	/**
	 * 添加菜单button
	 * */
	private View addMenuButton(String text, boolean showMenu, OnClickListener listener){
		// 添加分割线
		if(getChildCount() != 0){
			View line = new View(getContext()) ;
			line.setBackgroundColor(DEPART_LINE_COLOR);
			addView(line, new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		View button = createBottomButton(text,showMenu) ;
		// A zero width with weight 1 shares the width left after the 1-pixel separators equally
		// among the buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		addView(button,params) ;
		button.setOnClickListener(listener);
		return button;
	}
	
	/**
	 * 生成底部菜单button
	 * */
	private View createBottomButton(String text, boolean showLine) {
		LayoutInflater inflater = LayoutInflater.from(getContext()) ;
		View rootView = inflater.inflate(R.layout.widget_wn_index_bottom_menu_layout, null) ;
		TextView menu = (TextView) rootView.findViewById(R.id.widget_wn_bottom_button_tv) ;
		ImageView line = (ImageView) rootView.findViewById(R.id.widget_wn_bottom_button_iv) ;
		// The caller passes whether the item has sub items, so this image marks only the entries
		// that open a popup.
		if(showLine){
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		menu.setText(text);
		return rootView;
	}
	
	/**
	 * 菜单动作
	 * */
	private void doAction(WNMenuAction action){
		if(action != null){
			String targetUrl = action.getUri() ;
			if(!TextUtils.isEmpty(targetUrl)){
				if(targetUrl.startsWith(PHONE_PREFIX)){
					Uri uri = Uri.parse(targetUrl) ;
					callPhone(uri);
					return ;
				} else {
					// Any other non-empty URI is passed through WNPageSpm with a fixed spm string
					// before it is forwarded. A null action or an empty URI makes the tap do
					// nothing.
					targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415722.0.0");
					ForwardHelper.forwardWithUrl(null, targetUrl) ;
				}
			}
		}
	}
	
	/**
	 * 拨打电话
	 * */
	private void callPhone(Uri uri){
		try {
			// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets a
			// non-Activity context start it, and any failure, such as having no dialer, is printed
			// and ignored.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(uri) ;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
