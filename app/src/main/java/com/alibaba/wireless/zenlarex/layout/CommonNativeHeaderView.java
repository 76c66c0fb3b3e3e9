/*
 * A title bar that a web page drives through main-thread bus events. onEventMainThread routes each
 * event name to a handler that parses the JSON payload and updates the title, colors, background,
 * back button or menus inherited from AlibabaTitleBarView. Menu entries become MenuInfo objects
 * whose index encodes where they came from (a base of 10000, 20000, 30000 or 40000, plus the array
 * position). Each entry gets a listener that reports back to the sending web view or navigates.
 * The view is subscribed only while attached and visible. Some base-class fields are read by
 * reflection, so if they are missing those features do nothing and only a warning is logged.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import service.ServiceLocator;
import webview.event.EventModel2;

public class CommonNativeHeaderView extends AlibabaTitleBarView {
	/**
	 * The index bands. A parser adds an item's array position to one of these bases, so getIndex()
	 * alone tells which call created the item, as clearRightMenu and AliMenuItemClickListener rely
	 * on. Each band holds 10000 positions.
	 */
	private final int BASE_MENU_ITEM_IDX = 10000;
	private final int BASE_MENU_BAR_ITEM_IDX = 20000;
	private final int BASE_ALI_MENU_BAR_ITEM_IDX = 30000;
	private final int BASE_ALI_MENU_MORE_ITEM_IDX = 40000;
	private final String EVENT_NAME = "nativeheader.onClickEvent";
	private final String ALI_RIGHT_ITEM_CLICKED = "RightItemClicked";
	private final String ALI_MORE_ITEM_CLICKED = "MoreItemClicked";

	public CommonNativeHeaderView(Context context) {
		super(context);
	}

	public CommonNativeHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonNativeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void clearMoreMenu() {
		// the more menu is left as it is
	}

	/**
	 * Adds each item to the inherited overflow list and refreshes the display once after the loop.
	 * It returns early, leaving the menu untouched, when isMenusExits rejects the list.
	 */
	@Override
	public void setBarMoreMenu(ArrayList<MenuInfo> menu) {
		if (!isMenusExits(menu)) {
			return;
		}
		for (MenuInfo m : menu) {
			addMoreModel(m);
		}
		refreshMoreList();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guarded by isRegistered, because attach and visibility callbacks can both try to
		// subscribe the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Visibility also toggles the subscription, so while this window is not visible, page
		// events posted on the bus are not delivered to this header. A failed re-registration is
		// only printed.
		if (visibility != View.VISIBLE) {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} else if (!EventBus.getDefault().isRegistered(this)) {
			try {
				EventBus.getDefault().register(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread because every handler touches views. Events with no name or an empty
	 * payload are dropped, and unknown names are ignored. setRightItem, setMoreItem and
	 * showMenuItems pass the event name on, because the shared parser uses it to choose both the
	 * index band and the target menu.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(EventModel2 event) {
		if (event == null) {
			return;
		}
		String eventName = event.name;
		String dataString = event.dataString;
		if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(dataString)) {
			return;
		}

		if (TextUtils.equals("setStyle", eventName)) {
			setStyleWithJson(dataString);
		} else if (TextUtils.equals("setLabel", eventName)) {
			setTitleWithJson(dataString);
		} else if (TextUtils.equals("setImage", eventName)) {
			setTitleIconWithUrl(dataString);
		} else if (TextUtils.equals("setMenuItems", eventName)) {
			showBarMoreMenu(dataString, event.webView);
		} else if (TextUtils.equals("setButtonItems", eventName)) {
			showBarMenu(dataString, event.webView);
		} else if (TextUtils.equals("setLabelColor", eventName)) {
			setLabelColor(dataString);
		} else if (TextUtils.equals("setBackgroundColor", eventName)) {
			setBackgroundColorWithColor(dataString);
		} else if (TextUtils.equals("setBackgroundImage", eventName)) {
			setBackgroundWithUrl(dataString);
		} else if (TextUtils.equals("setHeaderParam", eventName)) {
			setHeaderRelativeParams(dataString, event.webView);
		} else if (TextUtils.equals("setRightItem", eventName)) {
			showAliBarMenu(eventName, dataString, event.webView);
		} else if (TextUtils.equals("setMoreItem", eventName)) {
			showAliBarMenu(eventName, dataString, event.webView);
		} else if (TextUtils.equals("clearMoreItem", eventName)) {
			clearMoreMenu();
		} else if (TextUtils.equals("clearRightItem", eventName)) {
			clearRightMenu();
		} else if (TextUtils.equals("listenBack", eventName)) {
			resetBackImageListener(dataString, event.webView);
		}else if (TextUtils.equals("newListenBack", eventName)) {
			resetNewBackImageListener(dataString, event.webView);
		} else if (TextUtils.equals("setStyle", eventName)) {
			setStyleWithJson(dataString);
		}else if (TextUtils.equals("showMenuItems", eventName)) {
			showMoreMenu(eventName, dataString, event.webView);
		}
	}

	/**
	 * Reads a field declared directly on clz from object, including private ones. getDeclaredField
	 * does not search superclasses, so clz must be the exact declaring class. Any lookup or access
	 * failure is logged and returns null, so callers must null-check.
	 */
	public static Object fieldGet(Class<?> clz, Object object, String fieldName) {
		Class<?> ownerClass = clz;
		try {
			Field declaredField = ownerClass.getDeclaredField(fieldName);
			declaredField.setAccessible(true);
			return declaredField.get(object);
		}catch (NoSuchFieldException e) {
			Log.w("CommonNativeHeaderView", "fieldGet failed for " + fieldName, e);
		}catch (IllegalAccessException e) {
			Log.w("CommonNativeHeaderView", "fieldGet failed for " + fieldName, e);
		}catch (SecurityException e) {
			Log.w("CommonNativeHeaderView", "fieldGet failed for " + fieldName, e);
		}catch (IllegalArgumentException e) {
			Log.w("CommonNativeHeaderView", "fieldGet failed for " + fieldName, e);
		}
		return null;
	}

	private void resetBackImageListener(final String dataString, final IWVWebView webView) {
		setupBackImageClickListener(dataString, webView, "NativeBack");
	}

	private void resetNewBackImageListener(final String dataString, final IWVWebView webView) {
		setupBackImageClickListener(dataString, webView, "NewNativeBack");
	}

	/**
	 * Rebinds the back button. If the payload sets isListen to true, a click posts eventName
	 * (NativeBack or NewNativeBack) to the web view. Otherwise, including a null payload or one
	 * without isListen, a click finishes the host Activity.
	 */
	private void setupBackImageClickListener(String dataString, final IWVWebView webView, final String eventName) {
		// Leaves the button unchanged while the host web activity reports that it is not running.
		if (getContext() instanceof AliBaseWebViewActivity) {
			if (!((AliBaseWebViewActivity) this.getContext()).isRunning())
				return;
		}
		boolean _isListen = false;
		if (dataString != null) {
			JSONObject json = JSON.parseObject(dataString);
			if (json != null) {
				if (json.containsKey("isListen")) {
					_isListen = json.getBoolean("isListen");
				}
			}
		}
		final boolean isListen = _isListen;
		// If both views are attached and their window tokens differ, the request came from a web
		// view in another window and must not rebind this header's button. If either token is null
		// the check is skipped.
		IBinder token1 = getWindowToken();
		View webContentView = (webView != null ? webView.getView() : null);
		IBinder token2 = null;
		if (webContentView != null) {
			token2 = webContentView.getWindowToken();
		}
		if (token1 != null && token2 != null && token1 != token2) {
			return;
		}

		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isListen) {
					WVStandardEventCenter.postNotificationToJS(webView, eventName, null);
				} else {
					if (getContext() instanceof Activity) {
						((Activity) getContext()).finish();
					}
				}
			}
		};
		// mBackImage is a private base-class field. If reflection cannot find it, nothing is
		// rebound.
		View mBackImage = (View) fieldGet(AlibabaTitleBarView.class, this, "mBackImage");
		if (mBackImage != null) {
			mBackImage.setOnClickListener(onClickListener);
		}
	}

	/**
	 * The data value is a hex color such as ff6600 or #80ff6600. An unusable value comes back as
	 * Integer.MIN_VALUE and leaves the title color unchanged.
	 */
	private void setLabelColor(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				int titleColor = getColorWithString(data);
				if (titleColor != Integer.MIN_VALUE) {
					setTitleColor(titleColor);
				}
			}
		}
	}

	/**
	 * A data value of white selects style 1. Any other non-empty value, such as black, selects
	 * style 2.
	 */
	private void setStyleWithJson(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				setBarUIElementColorStyle(TextUtils.equals("white", data) ? 1 : 2);
			}
		}
	}

	/**
	 * Same mapping as setStyleWithJson, but keyed on light instead of white.
	 */
	private void setStyleWithJsonStandard(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				setBarUIElementColorStyle(TextUtils.equals("light", data) ? 1 : 2);
			}
		}
	}

	private void setTitleIconWithUrl(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				// The data string goes to setBarTitlePath unchanged; empty values are ignored.
				setBarTitlePath(data);
			}
		}

	}

	private void setTitleWithJson(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				setTitle(data);
			}
		}

	}

	/**
	 * Removes only bar items created by setRightItem. These are recognized by the MenuInfo stored
	 * under R.id.tag with an index in [30000, 40000), so items from setButtonItems (the 20000
	 * band) stay. The loop runs backward so that removeViewAt does not shift children not yet
	 * visited.
	 */
	private void clearRightMenu() {
		View mCenterLayout = (View) fieldGet(AlibabaTitleBarView.class, this, "mCenterLayout");
		if (mCenterLayout == null || !(mCenterLayout instanceof ViewGroup)) {
			return;
		}
		ViewGroup centerLayout = (ViewGroup) mCenterLayout;
		for (int i = centerLayout.getChildCount() - 1; i >= 0; i--) {
			View view = centerLayout.getChildAt(i);
			if (view != null) {
				MenuInfo menuInfo = (MenuInfo) view.getTag(R.id.tag);
				if (menuInfo != null && menuInfo.getIndex() >= BASE_ALI_MENU_BAR_ITEM_IDX && menuInfo.getIndex() < BASE_ALI_MENU_MORE_ITEM_IDX) {
					centerLayout.removeViewAt(i);
				}
			}
		}
	}

	/**
	 * Merges items into the inherited overflow list mList by title. A new title is appended with a
	 * MoreItemClickListener, replacing the AliMenuItemClickListener set during parsing. A title
	 * already present updates the existing entry in place, so its position in the menu is kept.
	 */
	private void addMoreMenu(ArrayList<MenuInfo> menuInfos, IWVWebView webView) {
		for (MenuInfo menuInfo : menuInfos) {
			int index = isMenuInfoRepeat(menuInfo);
			if (index == -1) {
				MenuInfo.MenuClickListener clickListener = new MoreItemClickListener(menuInfo, webView);
				menuInfo.setClickListener(clickListener);
				addMoreModel(menuInfo);
			} else {
				MenuInfo myMenuInfo = mList.get(index);
				menuInfo.repeated = true;
				myMenuInfo.setId(menuInfo.getId());// 更新可能为null的字段
				myMenuInfo.setAction(menuInfo.getAction());
				myMenuInfo.setType(menuInfo.getType());
				myMenuInfo.setRedPoint(menuInfo.getRedPoint());
				myMenuInfo.setRedNum(menuInfo.getRedNum());
				myMenuInfo.setUrl(menuInfo.getUrl());
				myMenuInfo.setIndex(menuInfo.getIndex());
				myMenuInfo.setTabType(menuInfo.getTabType());
				// Title, icon URL and icon resource are overwritten only when the incoming value
				// is present, so a partial update cannot blank them.
				if ((menuInfo.getTitle() != null) && (menuInfo.getTitle().isEmpty() == false)) {
					myMenuInfo.setTitle(menuInfo.getTitle());
				}
				if ((menuInfo.getIconUrl() != null) && (menuInfo.getIconUrl().isEmpty() == false)) {
					myMenuInfo.setIconUrl(menuInfo.getIconUrl());
				}
				if (menuInfo.getIconResId() != 0) {
					myMenuInfo.setIconResId(menuInfo.getIconResId());
				}
				// The entry whose title equals this literal gets a listener that opens the app
				// home intent with the incoming tabType. Every other merged entry reports back
				// through RepeatMenuClickListener.
				if (!myMenuInfo.getTitle().equals("首页")) {
					MenuInfo.MenuClickListener clickListener = new RepeatMenuClickListener(myMenuInfo, webView, menuInfo);
					myMenuInfo.setClickListener(clickListener);
				} else {
					final MenuInfo item = menuInfo;
					MenuInfo.MenuClickListener clickListener = new MenuInfo.MenuClickListener() {
						@Override
						public void OnClickListener(int index) {
							PopManager.trackButtonClick(index, item.getTitle(), "");
							IApp apl = ServiceLocator.getInstance().getService(IApp.class);
							Intent intent = apl.getHomeIntent();
							intent.putExtra("tabType", item.getTabType());
							IntentPackageAdapter.startActivity(getContext(), intent);
						}
					};
					myMenuInfo.setClickListener(clickListener);
				}

			}
		}
		refreshMoreList();
	}

	/**
	 * Linear search of mList for the first entry with an equal title. For example, titles [A, B,
	 * C] with incoming B return 1. It returns -1 when menuInfo is null, its title is empty, or no
	 * title matches.
	 */
	public int isMenuInfoRepeat(MenuInfo menuInfo) {
		if (menuInfo != null) {
			for (int i = 0; i < mList.size(); i++) {
				MenuInfo info = mList.get(i);
				if (!TextUtils.isEmpty(menuInfo.getTitle())) {
					if (menuInfo.getTitle().equals(info.getTitle())) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	private void parseAliMenuDatas(String jsName, JSONArray datas, IWVWebView webView) {
		// The base comes from jsName: setRightItem uses 30000, setMoreItem uses 40000, and any
		// other name uses 0. Skipped entries still use up a position, so setMoreItem with [valid,
		// null, valid] yields indexes 40000 and 40002.
		if (datas != null && datas.size() > 0) {
			// 两种处理 setMoreItem 和 setRight items
			int startIndexOffSet = 0;
			if (TextUtils.equals(jsName, "setRightItem")) {
				startIndexOffSet = BASE_ALI_MENU_BAR_ITEM_IDX;
			} else if (TextUtils.equals(jsName, "setMoreItem")) {
				startIndexOffSet = BASE_ALI_MENU_MORE_ITEM_IDX;
			}
			// 解析数据
			int size = datas.size();
			ArrayList<MenuInfo> items = new ArrayList<MenuInfo>();
			for (int i = 0; i < size; i++) {
				JSONObject json = datas.getJSONObject(i);
				if (json != null) {
					MenuInfo menuInfo = createAliMenuInfoWithJson(json, startIndexOffSet + i, webView);
					if (menuInfo != null) {
						items.add(menuInfo);
					}
				}
			}

			// 设置
			if (TextUtils.equals(jsName, "setRightItem")) {
				setBarMenu(items);
			} else if (TextUtils.equals(jsName, "setMoreItem")) {
				setBarMoreMenu(items);
			}else if (TextUtils.equals(jsName, "showMenuItems")) {
				addMoreMenu(items, webView);
			}
		}
	}

	/**
	 * Button-bar items from setButtonItems or the buttonItems key of setHeaderParam, indexed 20000
	 * plus the position; null or unlabeled entries are skipped.
	 */
	private void parseBarMenuDatas(JSONArray datas, IWVWebView webView) {
		if (datas != null && datas.size() > 0) {
			int size = datas.size();
			ArrayList<MenuInfo> items = new ArrayList<MenuInfo>();
			for (int i = 0; i < size; i++) {
				JSONObject json = datas.getJSONObject(i);
				if (json != null) {
					MenuInfo menuInfo = createMenuInfoWithJson(json, BASE_MENU_BAR_ITEM_IDX + i, webView);
					if (menuInfo != null) {
						items.add(menuInfo);
					}
				}
			}
			setBarMenu(items);
		}
	}

	/**
	 * Overflow items from setMenuItems or the menuItems key of setHeaderParam, indexed 10000 plus
	 * the position.
	 */
	private void parseBarMoreMenuDatas(JSONArray datas, IWVWebView webView) {
		if (datas != null && datas.size() > 0) {
			ArrayList<MenuInfo> items = new ArrayList<MenuInfo>();
			int size = datas.size();
			for (int i = 0; i < size; i++) {
				JSONObject json = datas.getJSONObject(i);
				if (json != null) {
					MenuInfo menuInfo = createMenuInfoWithJson(json, BASE_MENU_ITEM_IDX + i, webView);
					if (menuInfo != null) {
						items.add(menuInfo);
					}
				}
			}
			setBarMoreMenu(items);
		}
	}

	/**
	 * Reads the title, iconUrl, tabType and id keys, and requires a title or an icon; otherwise it
	 * returns null. The type is 3 when an icon URL is present and 0 otherwise. The listener
	 * captures the id and the index, so which event it sends depends on the band.
	 */
	private MenuInfo createAliMenuInfoWithJson(JSONObject json, int index, final IWVWebView webView) {
		String iconUrl = null;
		String title = null;
		String tabType = null;

		if (json.containsKey("iconUrl")) {
			iconUrl = json.getString("iconUrl");
		}

		if (json.containsKey("title")) {
			title = json.getString("title");
		}
		if (json.containsKey("tabType")) {
			tabType = json.getString("tabType");
		}

		
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(iconUrl)) {
			return null;
		}
		MenuInfo menuInfo = new MenuInfo();

		menuInfo.setIndex(index);
		menuInfo.setTitle(title);
		menuInfo.setIconUrl(iconUrl);
		menuInfo.setTabType(tabType);
		if (TextUtils.isEmpty(iconUrl)) {
			menuInfo.setType(0);
		} else {
			menuInfo.setType(3);
		}

		String menuId = null;
		if (json.containsKey("id")) {
			menuId = json.getString("id");
		}
		menuInfo.setId(menuId);

		MenuInfo.MenuClickListener onClickListener = new AliMenuItemClickListener(menuId, webView, title, index);
		menuInfo.setClickListener(onClickListener);
		return menuInfo;

	}

	/**
	 * Reads the label and image keys instead, and requires a non-empty label even when an image is
	 * present. A click opens actionUrl if it is set, and otherwise reports actionId.
	 */
	private MenuInfo createMenuInfoWithJson(JSONObject json, int index, final IWVWebView webView) {
		String iconUrl = null;
		String title = null;
		if (json.containsKey("image")) {
			iconUrl = json.getString("image");
		}
		if (json.containsKey("label")) {
			title = json.getString("label");
		}
		if (TextUtils.isEmpty(title)) {
			return null;
		}
		MenuInfo menuInfo = new MenuInfo();

		menuInfo.setIndex(index);
		menuInfo.setTitle(title);
		menuInfo.setIconUrl(iconUrl);
		if (TextUtils.isEmpty(iconUrl)) {
			menuInfo.setType(0);
		} else {
			menuInfo.setType(3);
		}

		String actionId = null;
		String actionUrl = null;
		if (json.containsKey("actionId")) {
			actionId = json.getString("actionId");
		}
		if (json.containsKey("actionUrl")) {
			actionUrl = json.getString("actionUrl");
		}
		MenuInfo.MenuClickListener onClickListener = new MenuActionClickListener(actionUrl, actionId, webView);
		menuInfo.setClickListener(onClickListener);
		return menuInfo;
	}

	/**
	 * Reads the url value from the OrangeConfig namespace, expecting JSON with an urls array. If
	 * any entry equals the web view's current URL exactly, every overflow entry titled with the
	 * first literal is renamed to the second and rerouted to CustomerServiceClickListener. The
	 * loop stops after the first match, because one pass over mList already covers every entry.
	 */
	private void replaceOfficialAssistant(IWVWebView webView) {
		Map<String, String> configs = OrangeConfig.getInstance().getConfigs("official_assistant_entry");
		if (configs != null) {
			String entrys = configs.get("url");
			if (!TextUtils.isEmpty(entrys)) {
				JSONObject json = JSON.parseObject(entrys);
				JSONArray urls = json.getJSONArray("urls");
				for (int i = 0; i < urls.size(); i++) {
					if (!TextUtils.isEmpty(urls.get(i).toString()) && urls.get(i).toString().equals(webView.getUrl())) {
						for (MenuInfo menuInfo: mList){
							if ("阿牛智服".equals(menuInfo.getTitle())){
								menuInfo.setTitle("官方助手");
								menuInfo.setClickListener(new CustomerServiceClickListener());
							}
						}
						break;
					}
				}
			}
		}
	}

	private void setBackgroundWithUrl(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				setBarBackgroundImage(data);
			}
		}
	}

	/**
	 * Same color rule as setLabelColor.
	 */
	private void setBackgroundColorWithColor(String params) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				int backColor = getColorWithString(data);
				if (backColor != Integer.MIN_VALUE) {
					setBarBackgroundColor(backColor);
				}
			}
		}
	}

	/**
	 * Here data is itself a JSON string and is parsed a second time. Each key that is present is
	 * applied on its own, with the same rules as the single-purpose handlers: label, labelColor,
	 * backgroundColor and style, then menuItems (overflow, 10000 band) and buttonItems (bar, 20000
	 * band).
	 */
	private void setHeaderRelativeParams(String params, IWVWebView webView) {
		JSONObject json = JSON.parseObject(params);
		if (json == null) {
			return;
		}

		if (json.containsKey("data")) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data)) {
				JSONObject jsonObject = JSON.parseObject(data);
				if (jsonObject == null) {
					return;
				}

				if (jsonObject.containsKey("label")) {
					String label = jsonObject.getString("label");
					if (!TextUtils.isEmpty(label)) {
						setTitle(label);
					}
				}
				if (jsonObject.containsKey("labelColor")) {
					String firstLabelColor = jsonObject.getString("labelColor");
					if (!TextUtils.isEmpty(firstLabelColor)) {
						int titleColor = getColorWithString(firstLabelColor);
						if (titleColor != Integer.MIN_VALUE) {
							setTitleColor(titleColor);
						}
					}
				}
				if (jsonObject.containsKey("backgroundColor")) {
					String backgroundColor = jsonObject.getString("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						int backColor = getColorWithString(backgroundColor);
						if (backColor != Integer.MIN_VALUE) {
							setBarBackgroundColor(backColor);
						}
					}
				}

				if (jsonObject.containsKey("style")) {
					String sStyle = jsonObject.getString("style");
					if (!TextUtils.isEmpty(sStyle)) {
						setBarUIElementColorStyle(TextUtils.equals("white", sStyle) ? 1 : 2);
					}
				}

				if (jsonObject.containsKey("menuItems")) {
					JSONArray menuItems = jsonObject.getJSONArray("menuItems");
					parseBarMoreMenuDatas(menuItems, webView);
				}

				if (jsonObject.containsKey("buttonItems")) {
					JSONArray buttonItems = jsonObject.getJSONArray("buttonItems");
					parseBarMenuDatas(buttonItems, webView);
				}

			}
		}
	}

	private void showAliBarMenu(String jsName, String json, IWVWebView webView) {
		JSONObject jsonObject = JSON.parseObject(json);
		if (jsonObject == null) {
			return;
		}

		// The items value is read as a string and parsed again as an array. A payload without
		// items, or with an empty value, changes nothing.
		if (jsonObject.containsKey("items")) {
			String items = jsonObject.getString("items");
			if (TextUtils.isEmpty(items)) {
				return;
			}
			JSONArray datas = JSON.parseArray(items);
			parseAliMenuDatas(jsName, datas, webView);
		}
	}

	private void showBarMenu(String json, IWVWebView webView) {
		JSONObject jsonObject = JSON.parseObject(json);
		if (jsonObject == null) {
			return;
		}

		// data holds the array of items with label and image keys; an empty or missing value is
		// ignored.
		if (jsonObject.containsKey("data")) {
			String data = jsonObject.getString("data");
			if (TextUtils.isEmpty(data)) {
				return;
			}
			JSONArray datas = JSON.parseArray(data);
			parseBarMenuDatas(datas, webView);
		}
	}

	private void showBarMoreMenu(String json, IWVWebView webView) {
		JSONObject jsonObject = JSON.parseObject(json);
		if (jsonObject == null) {
			return;
		}

		if (jsonObject.containsKey("data")) {
			String data = jsonObject.getString("data");
			if (TextUtils.isEmpty(data)) {
				return;
			}
			JSONArray datas = JSON.parseArray(data);
			parseBarMoreMenuDatas(datas, webView);
		}
	}

	/**
	 * Adds a leading # when it is missing, then accepts only lengths 7 or 9 (#RRGGBB or
	 * #AARRGGBB). For example, ff6600 becomes #ff6600 and parses, while fff becomes #fff (length
	 * 4) and returns Integer.MIN_VALUE without calling parseColor.
	 */
	private int getColorWithString(String codeString) {
		int color = Integer.MIN_VALUE;
		if (codeString.startsWith("#") == false) {
			codeString = "#" + codeString;
		}
		if (codeString.length() == 7 || codeString.length() == 9) {
			try {
				color = Color.parseColor(codeString);
			} catch (IllegalArgumentException e) {
				color = Integer.MIN_VALUE;
			}
		}

		return color;
	}

	/**
	 * The order matters. Items are merged into mList first so that replaceOfficialAssistant can
	 * rename them, and the popup is shown last with the final list.
	 */
	private void showMoreMenu(String methodName, String json, IWVWebView webView){
		showAliBarMenu(methodName, json, webView);
		replaceOfficialAssistant(webView);
		showPopupWindow();
	}
}
