/*
 * Drives a title bar from page events: each EventModel2 carries a name, a JSON data string and the
 * sending web view, and onEventMainThread routes it to a parser that calls inherited setters for
 * title, colours, images, style, menus or back handling. Menu entries become MenuInfo objects
 * whose index encodes their family (10000 more menu, 20000 buttons, 30000 right items, 40000 more
 * items, 0 for showMenuItems, plus array position) and whose listeners fire events back to the
 * same web view. The inherited mList holds the more menu, and the private parent fields
 * mCenterLayout and mBackImage are reached by reflection.
 */
package com.alibaba.wireless.weex2.widget.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

import service.ServiceLocator;
import webview.event.EventModel2;

/**
 * 重写了AlibabaTitleBarView，用来处理weex2所有与header相关的交互
 */
public class Weex2Header extends AlibabaTitleBarView {

    /**
     * Shared by all instances; each method except the constructors checks it against its own
     * selector string and, if accepted, hands the call to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    //menuInfo的标号加上不同的基础值以作区别
    private final int BASE_MENU_ITEM_IDX = 10000;
    /**
     * Button items from setButtonItems get 20000 plus their array position, so a third button has
     * index 20002; the more-menu base above works the same way with 10000.
     */
    private final int BASE_MENU_BAR_ITEM_IDX = 20000;
    //setRightItem和setMoreItem另起的两套idx
    private final int BASE_ALI_MENU_BAR_ITEM_IDX = 30000;
    /**
     * clearRightMenu removes only children whose index lies in [30000, 40000), and
     * AliMenuItemClickListener uses the same boundaries to choose its event, so more than 10000
     * right items would spill into the more-item range.
     */
    private final int BASE_ALI_MENU_MORE_ITEM_IDX = 40000;

    //定义一些事件常量
    private final String EVENT_NAME = "nativeheader.onClickEvent";
    private final String ALI_RIGHT_ITEM_CLICKED = "RightItemClicked";
    private final String ALI_MORE_ITEM_CLICKED = "MoreItemClicked";

    public Weex2Header(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Weex2Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Weex2Header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Weex2Header(Context context) {
        super(context);
    }

    /**
     * Stops on a null model or when either the name or the data string is empty, so even
     * clearMoreItem and clearRightItem need some non-empty data to get through. Names are compared
     * in order, the first match wins, and an unknown name is ignored.
     */
    public void onEventMainThread(EventModel2 eventModel) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, eventModel});
            return;
        }
        if (eventModel == null) {
            return;
        }
        String eventName = eventModel.name;
        String dataStr = eventModel.dataString;
        IWVWebView webView = eventModel.webView;
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(dataStr)) {
            return;
        }
        if (TextUtils.equals("setStyle", eventName)) {
            setStyleWithJson(dataStr);
        } else if (TextUtils.equals("setLabel", eventName)) {
            setTitleWithJson(dataStr);
        } else if (TextUtils.equals("setImage", eventName)) {
            setTitleIconWithUrl(dataStr);
        } else if (TextUtils.equals("setMenuItems", eventName)) {
            showBarMoreMenu(dataStr, webView);
        } else if (TextUtils.equals("setButtonItems", eventName)) {
            showBarMenu(dataStr, webView);
        } else if (TextUtils.equals("setLabelColor", eventName)) {
            setLabelColor(dataStr);
        } else if (TextUtils.equals("setBackgroundColor", eventName)) {
            setBackgroundColorWithColor(dataStr);
        } else if (TextUtils.equals("setBackgroundImage", eventName)) {
            setBackgroundWithUrl(dataStr);
        } else if (TextUtils.equals("setHeaderParam", eventName)) {
            setHeaderRelativeParams(dataStr, webView);
        } else if (TextUtils.equals("setRightItem", eventName)) {
            showAliBarMenu(eventName, dataStr, webView);
        } else if (TextUtils.equals("setMoreItem", eventName)) {
            showAliBarMenu(eventName, dataStr, webView);
        } else if (TextUtils.equals("clearMoreItem", eventName)) {
            clearMoreMenu();
        } else if (TextUtils.equals("clearRightItem", eventName)) {
            clearRightMenu();
        } else if (TextUtils.equals("listenBack", eventName)) {
            resetBackImageListener(dataStr, webView);
        } else if (TextUtils.equals("newListenBack", eventName)) {
            resetNewBackImageListener(dataStr, webView);
        } else if (TextUtils.equals("setStyle", eventName)) {
            setStyleWithJson(dataStr);
        } else if (TextUtils.equals("showMenuItems", eventName)) {
            showMoreMenu(eventName, dataStr, webView);
        }
    }

    /**
     * Finds the first entry in mList with the same non-empty title and returns its position, or -1
     * for a null item, an empty title or no match. For example, with mList titles ["Share",
     * "Home"] an incoming "Home" returns 1, while an incoming item with a null title returns -1
     * even if mList holds an untitled entry.
     */
    public int isMenuInfoRepeat(MenuInfo menuInfo) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("20", new Object[]{this, menuInfo});
        }
        if (menuInfo == null) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            MenuInfo info = mList.get(i);
            if (!TextUtils.isEmpty(menuInfo.getTitle()) && menuInfo.getTitle().equals(info.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds every entry through addMoreModel and redraws the list once at the end; nothing happens
     * unless the inherited isMenusExits accepts the list. Used by both setMenuItems (10000
     * indices) and setMoreItem (40000 indices).
     */
    @Override
    public void setBarMoreMenu(ArrayList<MenuInfo> list) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, list});
            return;
        }
        if (!isMenusExits(list)) {
            return;
        }
        for (MenuInfo menuInfo : list) {
            addMoreModel(menuInfo);
        }
        refreshMoreList();
    }

    /**
     * Merges showMenuItems entries into mList by title. A new title gets a
     * MoreMenuItemClickListener and is added; a title already present updates that existing entry
     * in place, and the incoming object is only flagged as repeated. The list is redrawn once
     * after all entries.
     */
    private void addMoreMenu(ArrayList<MenuInfo> datas, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, datas, webView});
            return;
        }
        for (MenuInfo menuInfo : datas) {
            if (isMenuInfoRepeat(menuInfo) == -1) {
                menuInfo.setClickListener(new MoreMenuItemClickListener(menuInfo, webView));
                addMoreModel(menuInfo);
            } else {
                // Copies the incoming fields onto the existing entry. Id, name, type, colour,
                // size, badge, index and tabType always overwrite, even with null, so the index
                // becomes the plain array position. Title, icon URL and icon resource overwrite
                // only when set, so an update without an icon keeps the old one.
                MenuInfo info = mList.get(isMenuInfoRepeat(menuInfo));
                menuInfo.repeated = true;
                info.setId(menuInfo.getId());
                info.setName(menuInfo.getName());
                info.setType(menuInfo.getType());
                info.setTextColor(menuInfo.getTextColor());
                info.setTextSize(menuInfo.getTextSize());
                info.setBadge(menuInfo.getBadge());
                info.setIndex(menuInfo.getIndex());
                info.setTabType(menuInfo.getTabType());
                if (menuInfo.getTitle() != null && !TextUtils.isEmpty(menuInfo.getTitle())) {
                    info.setTitle(menuInfo.getTitle());
                }
                if (menuInfo.getIconUrl() != null && !TextUtils.isEmpty(menuInfo.getIconUrl())) {
                    info.setIconUrl(menuInfo.getIconUrl());
                }
                if (menuInfo.getIconResId() != 0) {
                    info.setIconResId(menuInfo.getIconResId());
                }
                // The listener is replaced on every merge: an entry titled "首页" opens the home
                // intent, and any other sends "MoreItemClicked" with the id just copied in.
                if (!info.getTitle().equals("首页")) {
                    info.setClickListener(new MenuItemIdClickListener(info, webView));
                } else {
                    info.setClickListener(new MenuInfo.MenuClickListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void OnClickListener(int itemId) {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, itemId});
                                return;
                            }
                            // The home intent comes from the IApp service and carries the incoming
                            // item's tabType as the "tabType" extra before being started from this
                            // view's context.
                            Intent intent = ServiceLocator.getInstance().getService(IApp.class).getHomeIntent();
                            intent.putExtra("tabType", menuInfo.getTabType());
                            IntentPackageAdapter.startActivity(getContext(), intent);
                        }
                    });
                }
            }
        }
        refreshMoreList();
    }

    /**
     * Removes items added by setRightItem from the layout held in the parent's private
     * mCenterLayout. They are recognised by the MenuInfo stored under R.id.tag having an index in
     * [30000, 40000); untagged children and setButtonItems entries (20000 range) stay.
     */
    private void clearRightMenu() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        ViewGroup group = (ViewGroup) fieldGet(AlibabaTitleBarView.class, this, "mCenterLayout");
        // Walking from the end means a removal shifts only children already visited, so none is
        // skipped; getChildAt returns null for an index with no child, which the check below
        // skips.
        for (int i = group.getChildCount(); i >= 0; i--) {
            if (group.getChildAt(i) != null) {
                MenuInfo menuInfo = (MenuInfo) group.getChildAt(i).getTag(R.id.tag);
                if (menuInfo != null && (menuInfo.getIndex() >= BASE_ALI_MENU_BAR_ITEM_IDX
                        && menuInfo.getIndex() < BASE_ALI_MENU_MORE_ITEM_IDX)) {
                    group.removeView(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * Order matters: entries are merged into mList first, so the popup opened by showPopupWindow
     * already shows them.
     */
    private void showMoreMenu(String eventName, String dataStr, IWVWebView
            webView) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, eventName, dataStr, webView});
            return;
        }
        showAliBarMenu(eventName, dataStr, webView);
        showPopupWindow();
    }

    /**
     * Unlike the other handlers, reads its array from an "items" key whose value is re-parsed as a
     * JSON array, e.g. {"items":[{"title":"Scan","id":"scan"}]}. Missing, empty or zero-length
     * items leave the header unchanged.
     */
    private void showAliBarMenu(String eventName, String dataStr, IWVWebView
            webView) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, eventName, dataStr, webView});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("items")) {
            String items = jsonObject.getString("items");
            if (TextUtils.isEmpty(items)) {
                return;
            }
            parseAliMenuDatas(eventName, JSON.parseArray(items), webView);
        }
    }

    /**
     * Builds MenuInfo entries with index baseIdx plus array position and routes them by event:
     * setRightItem to setBarMenu, setMoreItem to setBarMoreMenu, showMenuItems to addMoreMenu.
     * Positions count skipped entries too, so for setMoreItem with three items whose middle one
     * has neither title nor icon, the kept items get 40000 and 40002.
     */
    private void parseAliMenuDatas(String eventName, JSONArray items, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, eventName, items, webView});
            return;
        }
        if (items != null && items.size() > 0) {
            // showMenuItems keeps base 0, so its AliMenuItemClickListener would send nothing;
            // addMoreMenu replaces that listener for each entry anyway.
            int baseIdx = 0;
            if (TextUtils.equals(eventName, "setRightItem")) {
                baseIdx = BASE_ALI_MENU_BAR_ITEM_IDX;
            } else if (TextUtils.equals(eventName, "setMoreItem")) {
                baseIdx = BASE_ALI_MENU_MORE_ITEM_IDX;
            }
            int moreItemLength = items.size();
            ArrayList<MenuInfo> datas = new ArrayList<MenuInfo>();
            for (int i = 0; i < moreItemLength; i++) {
                JSONObject item = items.getJSONObject(i);
                if (item != null) {
                    MenuInfo menuInfo = createAliMenuInfoWithJson(item, baseIdx + i, webView);
                    if (menuInfo != null) {
                        datas.add(menuInfo);
                    }
                }
            }
            if (TextUtils.equals(eventName, "setRightItem")) {
                setBarMenu(datas);
            } else if (TextUtils.equals(eventName, "setMoreItem")) {
                setBarMoreMenu(datas);
            } else if (TextUtils.equals(eventName, "showMenuItems")) {
                addMoreMenu(datas, webView);
            }
        }
    }

    /**
     * Reads a field by name through reflection, including private ones, on obj. getDeclaredField
     * looks only at fields declared by cls itself, which is why callers pass
     * AlibabaTitleBarView.class rather than this object's class. Any of the four caught exceptions
     * is printed and yields null.
     */
    public static Object fieldGet(Class<?> cls, Object obj, String str) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return $surgeonFlag.surgeon$dispatch("23", new Object[]{cls, obj, str});
        }
        try {
            Field field = cls.getDeclaredField(str);
            field.setAccessible(true);
            return field.get(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Applies several settings from one event whose "data" value is itself a JSON string parsed a
     * second time, e.g. {"data":"{\"label\":\"Cart\",\"style\":\"white\"}"}. Each key is optional
     * and handled on its own, in the order label, labelColor, backgroundColor, style, menuItems,
     * buttonItems; an empty text value is skipped.
     */
    private void setHeaderRelativeParams(String dataStr, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, dataStr, webView});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String data = jsonObject.getString("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject subJsonObject = JSON.parseObject(data);
            if (subJsonObject != null) {
                if (subJsonObject.containsKey("label")) {
                    String title = subJsonObject.getString("label");
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
                if (subJsonObject.containsKey("labelColor")) {
                    String labelColor = subJsonObject.getString("labelColor");
                    if (!TextUtils.isEmpty(labelColor)) {
                        int colorInt = getColorWithString(labelColor);
                        if (colorInt != Integer.MIN_VALUE) {
                            setTitleColor(colorInt);
                        }
                    }
                }
                if (subJsonObject.containsKey("backgroundColor")) {
                    String backgroundColor = subJsonObject.getString("backgroundColor");
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        int colorInt = getColorWithString(backgroundColor);
                        if (colorInt != Integer.MIN_VALUE) {
                            setBarBackgroundColor(colorInt);
                        }
                    }
                }
                // Style "white" maps to 1 and any other non-empty value to 2, the same mapping
                // setStyleWithJson uses.
                if (subJsonObject.containsKey("style")) {
                    String styleStr = subJsonObject.getString("style");
                    if (!TextUtils.isEmpty(styleStr)) {
                        setBarUIElementColorStyle(
                                TextUtils.equals("white", styleStr) ? 1
                                        : 2);
                    }
                }
                // Menus here come as JSON arrays directly, not as strings, and go through the same
                // label-based parsers as setMenuItems and setButtonItems.
                if (subJsonObject.containsKey("menuItems")) {
                    parseBarMoreMenuDatas(subJsonObject.getJSONArray("menuItems"), webView);
                }
                if (subJsonObject.containsKey("buttonItems")) {
                    parseBarMenuDatas(subJsonObject.getJSONArray("buttonItems"), webView);
                }
            }
        }
    }

    /**
     * Sets the bar background image from the path in "data"; a missing or empty path changes
     * nothing.
     */
    private void setBackgroundWithUrl(String dataStr) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dataStr});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String path = jsonObject.getString("data");
            if (!TextUtils.isEmpty(path)) {
                setBarBackgroundImage(path);
            }
        }
    }

    /**
     * Takes a colour string from "data" such as "#ffffff" or "ffffff"; a value getColorWithString
     * cannot parse leaves the background as it is.
     */
    private void setBackgroundColorWithColor(String dataStr) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, dataStr});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String backgroundColor = jsonObject.getString("data");
            if (!TextUtils.isEmpty(backgroundColor)) {
                int colorInt = getColorWithString(backgroundColor);
                if (colorInt != Integer.MIN_VALUE) {
                    setBarBackgroundColor(colorInt);
                }
            }
        }
    }

    @Override
    public void clearMoreMenu() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
    }

    /**
     * Returns Integer.MIN_VALUE as a "no colour" marker when the string, after a "#" is prefixed
     * if missing, is not 7 or 9 characters long. For example, "ff0000" becomes "#ff0000" and is
     * parsed. Non-hex text of the right length also returns Integer.MIN_VALUE.
     */
    private int getColorWithString(String colorStr) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, colorStr});
        }
        // colorStr must be non-null; every caller checks it with TextUtils.isEmpty before calling.
        int color = Integer.MIN_VALUE;
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        if (colorStr.length() == 7 || colorStr.length() == 9) {
            try {
                color = Color.parseColor(colorStr);
            } catch (IllegalArgumentException e) {
                color = Integer.MIN_VALUE;
            }
        }
        return color;
    }

    /**
     * Same parsing as the background colour, applied to the title text through setTitleColor.
     */
    private void setLabelColor(String dataStr) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, dataStr});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String labelColor = jsonObject.getString("data");
            if (!TextUtils.isEmpty(labelColor)) {
                int colorInt = getColorWithString(labelColor);
                if (colorInt != Integer.MIN_VALUE) {
                    setTitleColor(colorInt);
                }
            }
        }
    }

    /**
     * The "data" path is handed to setBarTitlePath for the title image; an empty or missing path
     * leaves it unchanged.
     */
    private void setTitleIconWithUrl(String dataStr) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, dataStr});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String path = jsonObject.getString("data");
            if (!TextUtils.isEmpty(path)) {
                setBarTitlePath(path);
            }
        }
    }

    /**
     * Sets the title text from "data"; an empty string is ignored rather than clearing the title.
     */
    private void setTitleWithJson(String dataStr) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, dataStr});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String title = jsonObject.getString("data");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    /**
     * "data" holds a JSON array encoded as a string, e.g.
     * {"data":"[{\"label\":\"Help\",\"actionId\":\"help\"}]"}, which is parsed again before the
     * buttons are built.
     */
    private void showBarMenu(String dataStr, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, dataStr, webView});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String buttonDatas = jsonObject.getString("data");
            if (TextUtils.isEmpty(buttonDatas)) {
                return;
            }
            parseBarMenuDatas(JSON.parseArray(buttonDatas), webView);
        }

    }

    /**
     * Buttons take index 20000 plus array position. Null entries and entries without a label are
     * dropped, but setBarMenu is still called, with an empty list if all were dropped; a null or
     * empty array calls nothing.
     */
    private void parseBarMenuDatas(JSONArray jsonArray, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, jsonArray, webView});
            return;
        }
        if (jsonArray != null && jsonArray.size() > 0) {
            int menuLength = jsonArray.size();
            ArrayList<MenuInfo> buttons = new ArrayList<MenuInfo>();
            for (int i = 0; i < menuLength; i++) {
                JSONObject menuItem = jsonArray.getJSONObject(i);
                if (menuItem != null) {
                    MenuInfo menuInfo = createMenuInfoWithJson(menuItem, BASE_MENU_BAR_ITEM_IDX + i,
                            webView);
                    if (menuInfo != null) {
                        buttons.add(menuInfo);
                    }
                }
            }
            setBarMenu(buttons);
        }
    }

    /**
     * Same string-wrapped array as setButtonItems, but the entries become more-menu items.
     */
    private void showBarMoreMenu(String dataStr, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, dataStr, webView});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String menuDatas = jsonObject.getString("data");
            if (TextUtils.isEmpty(menuDatas)) {
                return;
            }
            parseBarMoreMenuDatas(JSON.parseArray(menuDatas), webView);
        }
    }

    /**
     * More-menu entries take index 10000 plus array position and are passed to the overridden
     * setBarMoreMenu, which adds each one through addMoreModel.
     */
    private void parseBarMoreMenuDatas(JSONArray jsonArray, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, jsonArray, webView});
            return;
        }
        if (jsonArray != null && jsonArray.size() > 0) {
            ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
            int menuLength = jsonArray.size();
            for (int i = 0; i < menuLength; i++) {
                JSONObject menuItem = jsonArray.getJSONObject(i);
                if (menuItem != null) {
                    MenuInfo menuInfo = createMenuInfoWithJson(menuItem, BASE_MENU_ITEM_IDX + i,
                            webView);
                    if (menuInfo != null) {
                        menus.add(menuInfo);
                    }
                }
            }
            setBarMoreMenu(menus);
        }
    }

    //NativeBack
    private void resetBackImageListener(String dataStr, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, dataStr, webView});
            return;
        }
        // isListen defaults to false when data lacks the key. With true, a back tap fires
        // "NativeBack" with empty data to the web view that sent this event, and the page handles
        // it; otherwise the tap finishes the hosting Activity. Each call replaces any earlier back
        // listener on the parent's private mBackImage.
        boolean listen = false;
        if (dataStr != null) {
            JSONObject jsonObject = JSON.parseObject(dataStr);
            if (jsonObject != null && jsonObject.containsKey("isListen")) {
                listen = jsonObject.getBoolean("isListen");
            }
        }
        final boolean isListen = listen;
        View.OnClickListener backListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // getContext() is cast to Activity here, so the header must sit directly in one
                // for the finish path to work.
                if (isListen) {
                    webView.fireEvent("NativeBack", "");
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        };
        View backImage = (View) fieldGet(AlibabaTitleBarView.class, this, "mBackImage");
        backImage.setOnClickListener(backListener);
    }

    //NewNativeBack
    private void resetNewBackImageListener(String dataStr, IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, dataStr, webView});
            return;
        }
        // Same as listenBack but fires "NewNativeBack"; both events set the listener on
        // mBackImage, so whichever arrived last decides which name the page receives.
        boolean listen = false;
        if (dataStr != null) {
            JSONObject jsonObject = JSON.parseObject(dataStr);
            if (jsonObject != null && jsonObject.containsKey("isListen")) {
                listen = jsonObject.getBoolean("isListen");
            }
        }
        final boolean isListen = listen;

        View.OnClickListener backListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (isListen) {
                    webView.fireEvent("NewNativeBack", "");
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        };

        View backImage = (View) fieldGet(AlibabaTitleBarView.class, this, "mBackImage");
        backImage.setOnClickListener(backListener);
    }

    /**
     * "white" selects element style 1 and anything else, such as "black", selects 2; an empty or
     * missing value changes nothing.
     */
    private void setStyleWithJson(String dataStr) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dataStr});
            return;
        }
        JSONObject jsonObject = JSON.parseObject(dataStr);
        if (jsonObject != null && jsonObject.containsKey("data")) {
            String style = jsonObject.getString("data");
            if (!TextUtils.isEmpty(style)) {
                setBarUIElementColorStyle(
                        !TextUtils.equals("white", style) ? 2 : 1);
            }
        }

    }

    /**
     * Builds an entry from a label-based item (setMenuItems, setButtonItems, setHeaderParam). A
     * missing or empty label returns null, so the caller drops the item even if it has an image. A
     * non-empty image makes it an image entry (type 3); otherwise it is a text entry (type 0).
     */
    private MenuInfo createMenuInfoWithJson(final JSONObject menuItem, final int idx, final
    IWVWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (MenuInfo) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, menuItem, idx, webView});
        }
        String iconUrl = null;
        if (menuItem.containsKey("image")) {
            iconUrl = menuItem.getString("image");
        }
        String title = null;
        if (menuItem.containsKey("label")) {
            title = menuItem.getString("label");
        }
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        MenuInfo menu = new MenuInfo();
        menu.setIndex(idx);
        menu.setTitle(title);
        menu.setIconUrl(iconUrl);
        if (TextUtils.isEmpty(iconUrl)) {
            //标题
            menu.setType(0);
        } else {
            //图片
            menu.setType(3);
        }
        // Both action values are optional and passed as found; ActionClickListener prefers
        // actionUrl over actionId at click time.
        String actionId = null;
        if (menuItem.containsKey("actionId")) {
            actionId = menuItem.getString("actionId");
        }
        String actionUrl = null;
        if (menuItem.containsKey("actionUrl")) {
            actionUrl = menuItem.getString("actionUrl");
        }
        menu.setClickListener(new ActionClickListener(actionUrl, actionId, webView));
        return menu;
    }

    /**
     * Builds an entry from a title/icon item (setRightItem, setMoreItem, showMenuItems). Either
     * title or iconUrl suffices, so an icon-only item is kept, unlike in createMenuInfoWithJson;
     * tabType is stored for the home-page listener in addMoreMenu.
     */
    private MenuInfo createAliMenuInfoWithJson(JSONObject menuItem, int idx, IWVWebView
            webView) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (MenuInfo) $surgeonFlag.surgeon$dispatch("21", new Object[]{this, menuItem, idx, webView});
        }
        String iconUrl = null;
        String title = null;
        String tabType = null;
        if (menuItem.containsKey("iconUrl")) {
            iconUrl = menuItem.getString("iconUrl");
        }
        if (menuItem.containsKey("title")) {
            title = menuItem.getString("title");
        }
        if (menuItem.containsKey("tabType")) {
            tabType = menuItem.getString("tabType");
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        MenuInfo menu = new MenuInfo();
        menu.setIndex(idx);
        menu.setTitle(title);
        menu.setIconUrl(iconUrl);
        menu.setTabType(tabType);
        if (TextUtils.isEmpty(iconUrl)) {
            //标题
            menu.setType(0);
        } else {
            //图片
            menu.setType(3);
        }
        // The id is stored on the entry too, so addMoreMenu can copy it onto a repeated entry; the
        // listener gets idx, whose range decides between RightItemClicked and MoreItemClicked.
        String id = null;
        if (menuItem.containsKey("id")) {
            id = menuItem.getString("id");
        }
        menu.setId(id);
        menu.setClickListener(new AliMenuItemClickListener(id, webView, idx));
        return menu;
    }
}
