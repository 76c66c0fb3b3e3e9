/*
 * Drop-down menu shown as a popup window under an anchor view. It holds a list of titled items
 * with integer ids and turns each item into a clickable row. Adding, removing or flagging an item
 * for a red dot only changes the item list and sets the invalidate flag; the row views are rebuilt
 * from that list lazily inside show. A click on a row reads the Item stored in the row's tag,
 * dismisses the popup and reports the item's id and title to the OnSelectMenuListener.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;

/**
 * PopupMenu
 */
public class CoPopupMenu extends PopupWindow implements View.OnClickListener {
    /**
     * The direction picks the background drawable in the constructor and is checked again in show.
     * Any other value gets no background, and show never displays the popup.
     */
    public static final int DIR_RIGHT_DOWN = 1;
    public static final int DIR_LEFT_DOWN = 2;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_WITH_BUBBLE = 2;

    public final static int DEF_TEXT_COLOR = 0xFFFFFFFF;
    public final static float DEF_TEXT_SIZE = 16;
    public final static int DEF_ITEM_HEIGHT = 43;
    public final static int DEF_ITEM_PADDING = 16;

    private Context context;
    private int itemHeight;
    private int padding;
    private OnSelectMenuListener listener;
    private ArrayList<Item> menuItems = new ArrayList<Item>(5);
    /**
     * rootView. 加载的View
     */
    private LinearLayout rootView;
    /**
     * Set when an item is added or removed or its bubble state changes, and cleared by
     * buildContentView, so rows are rebuilt only after such a change.
     */
    int mDirection;
    boolean invalidate = false;

    static {
        ReportUtil.addClassCallTime(2089419856);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * 初始化PopMenu
     */
    public CoPopupMenu(Context context, int direction, OnSelectMenuListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.mDirection = direction;

        itemHeight = QUI.dp2px(context, DEF_ITEM_HEIGHT);
        padding = QUI.dp2px(context, DEF_ITEM_PADDING);

        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.qui_popup_menu, null);
        switch (mDirection) {
            case DIR_RIGHT_DOWN:
                rootView.setBackgroundResource(R.drawable.qui_popup_menu_right_down);
                break;
            case DIR_LEFT_DOWN:
                rootView.setBackgroundResource(R.drawable.qui_popup_menu_left_down);
                break;
        }
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
    }

    public CoPopupMenu(Context context, int direction) {
        this(context, direction, null);
    }

    public void setOnSelectMenuListener(OnSelectMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        // The tag holds the Item the row was built from in addMenu(Item, boolean). Without a
        // listener the click is ignored and the popup stays open.
        Item mi = (Item) v.getTag();
        if (listener != null && mi != null) {
            dismiss();
            listener.onSelectMenu(mi.itemId, mi.title);
        }
    }

    /**
     * 显示气泡
     *
     * @param itemId
     * @param show
     */
    public void showBubble(int itemId, boolean show) {
        if (menuItems != null) {
            for (Item item : menuItems) {
                if (item.itemId == itemId) {
                    item.arg = show ? 1 : 0;
                    item.type = TYPE_WITH_BUBBLE;
                    invalidate = true;
                    break;
                }
            }
        }
    }

    /**
     * Menu entry data. For bubble rows arg is read as the red dot flag, and any value above zero
     * shows the dot.
     */
    private static class Item {
        int arg;
        int itemId;
        String title;
        int type = TYPE_NORMAL;

        static {
            ReportUtil.addClassCallTime(666528519);
        }
    }

    private void addMenu(Item mi, boolean showDivider) {
        if (mi == null) {
            return;
        }
        // add Divider
        if (showDivider) {
            CeDivider divider = new CeDivider(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(context.getResources().getColor(R.color.qui_opacity_light02));
            rootView.addView(divider);
        }

        // add item
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        params.gravity = Gravity.LEFT;
        // Bubble rows get the same tag and click listener as plain rows, so tapping one reaches
        // onSelectMenu.
        if (mi.type == TYPE_WITH_BUBBLE) {
            View bubble = LayoutInflater.from(context).inflate(R.layout.qui_pop_menu_redhint_item, null);
            bubble.setLayoutParams(params);
            TextView tv_text = (TextView) bubble.findViewById(R.id.tv_text);
            tv_text.setText(mi.title);
            View red_dot = bubble.findViewById(R.id.red_dot);
            if (red_dot != null) {
                red_dot.setVisibility(mi.arg > 0 ? View.VISIBLE : View.GONE);
            }
            bubble.setTag(mi);
            bubble.setOnClickListener(this);
            rootView.addView(bubble);


        } else {
            TextView item = new TextView(context);
            item.setLayoutParams(params);
            item.setPadding(padding, 0, padding, 0);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextSize(DEF_TEXT_SIZE);
            item.setTextColor(DEF_TEXT_COLOR);
            item.setText(mi.title);
            item.setTag(mi);
            item.setOnClickListener(this);
            rootView.addView(item);
        }

    }

    /**
     * Rebuilds all rows from menuItems only when invalidate is set, putting a divider before every
     * row except the first; three items give row, divider, row, divider, row.
     */
    private void buildContentView() {
        if (invalidate) {
            invalidate = false;
            rootView.removeAllViews();
            int i = 0;
            for (Item mi : menuItems) {
                addMenu(mi, i > 0);
                i++;
            }
        }
    }

    /**
     * 设置子菜单项
     */
    public void setMenus(String[] menu) {
        if (menu == null) {
            return;
        }
        menuItems.clear();
        addMenus(menu);
    }

    public void addMenu(int itemId, String text) {
        Item mi = new Item();
        mi.itemId = itemId;
        mi.title = text;
        menuItems.add(mi);
        invalidate = true;
    }

    /**
     * The id is the list size before adding, so after two items the next one gets id 2.
     */
    public void addMenu(String text) {
        Item mi = new Item();
        mi.itemId = menuItems.size();
        mi.title = text;
        menuItems.add(mi);
        invalidate = true;
    }

    /**
     * Appends each title with its array index as id, counting from 0 again on every call.
     */
    public void addMenus(String[] text) {
        if (text != null && text.length > 0) {
            for (int i = 0; i < text.length; i++) {
                addMenu(i, text[i]);
            }
        }
    }

    /**
     * Removes only the first item with this id. The loop breaks right after remove, so it never
     * visits the shifted indices.
     */
    public void removeMenu(int itemId) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).itemId == itemId) {
                invalidate = true;
                menuItems.remove(i);
                break;
            }
        }
    }

    /**
     * Matches by title with TextUtils.equals, so a null title matches an item whose title is null.
     */
    public void removeMenu(String title) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (TextUtils.equals(title, menuItems.get(i).title)) {
                invalidate = true;
                menuItems.remove(i);
                break;
            }
        }
    }

    public void show(View anchorView) {
        show(anchorView, 0,0);
    }

    /**
     * Acts as a toggle: when the popup is already showing, the call only dismisses it. With no
     * items it logs a warning and shows nothing. Otherwise it rebuilds the rows if needed and
     * drops the popup below the anchor, shifted by the pixel offsets; exceptions are logged, not
     * thrown.
     */
    public void show(View anchorView, int offsetX,int offsetY) {
        if (isShowing()) {
            dismiss();
        } else {
            try {
                if (menuItems.size() == 0) {
                    Log.w("PopupMenu", "no menuItems to display.");
                    return;
                }
                buildContentView();
                switch (mDirection) {
                    case DIR_RIGHT_DOWN:
                    case DIR_LEFT_DOWN:
                        showAsDropDown(anchorView, offsetX, offsetY);
                        break;
                }
            } catch (Exception e) {
                Log.e("Popmenu", e.getMessage(), e);
            }
        }
    }

    public void destroy() {
        if (isShowing()) {
            dismiss();
        }
        context = null;
        menuItems.clear();
    }

    public interface OnSelectMenuListener {
        public void onSelectMenu(int itemId, String item);
    }
}
