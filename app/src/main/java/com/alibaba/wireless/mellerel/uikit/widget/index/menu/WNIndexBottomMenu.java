/*
 * Builds a horizontal bar of equal-width menu buttons from a WNMenu and runs each item's action on
 * tap. setBottomMenuData rebuilds the bar and keeps the item list in a field. Each button is
 * tagged with its item index, and onClick uses that tag either to open a WNIndexMenuPopupWindow
 * listing the item's sub-items or to run the item's action directly. Actions with a tel: URI open
 * the dialer, and other URIs go to the navigator with a fixed spm value appended.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index.menu;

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

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuAction;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;

import java.util.List;

import navigation.Navigator2;

import tracking.share.SpmUrlUtil;

public class WNIndexBottomMenu extends LinearLayout implements View.OnClickListener{

    private final String PHONE_PREFIX = "tel:";

    /**
     * ARGB color shared by the separators and the bar background.
     */
    private final int DEPART_LINE_COLOR = 0xFFC5C5C5;

    /**
     * Top-level items from the last setBottomMenuData call; both click paths index into it, so it
     * must stay aligned with the button tags.
     */
    private List<WNMenuItem> subMenus;

    public WNIndexBottomMenu(Context context) {
        this(context, null);
        init();
    }

    public WNIndexBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WNIndexBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The 1-pixel top padding leaves a strip above the buttons where the background shows;
        // once data arrives, that background is the separator color.
        setPadding(0, 1, 0, 0);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private View addMenuButton(String menuName, boolean haveSubMenu, OnClickListener listener) {
        // Separators go only between buttons. For three items the children are button, line,
        // button, line, button, which is why item indexes come from tags rather than child
        // positions.
        if (getChildCount() != 0) {
            View departLineView = new View(getContext());
            departLineView.setBackgroundColor(DEPART_LINE_COLOR);
            addView(departLineView, new ViewGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
        }

        View menuView = createBottomButton(menuName, haveSubMenu);
        // Zero width with weight 1 splits the remaining space evenly among buttons, while each
        // separator keeps its fixed 1-pixel width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(menuView, params);
        menuView.setOnClickListener(listener);
        return menuView;
    }

    private View createBottomButton(String name, boolean showArrow) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_wn_index_bottom_menu_layout, null);
        TextView titleTV = (TextView) contentView.findViewById(R.id.widget_wn_bottom_button_tv);
        ImageView arrowIV = (ImageView) contentView.findViewById(R.id.widget_wn_bottom_button_iv);
        // The arrow marks items that open a sub-menu.
        if (showArrow) {
            arrowIV.setVisibility(View.VISIBLE);
        } else {
            arrowIV.setVisibility(View.GONE);
        }
        titleTV.setText(name);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Only buttons carry this listener and an Integer tag, so the cast holds. Items with a
        // non-empty sub list open the popup, and the others run their own action.
        int menuIndex = (Integer) v.getTag();
        WNMenuItem menuItem = subMenus.get(menuIndex);

        List<WNMenuItem> subMenus = menuItem.getSubs();
        if (subMenus != null && !subMenus.isEmpty()) {
            showSubMenus(v, menuIndex, menuItem);
        } else {
            doAction(menuItem.getAction());
        }
    }

    private void showSubMenus(View v, final int index, WNMenuItem menuItem) {
        int subsSize = menuItem.getSubs().size();

        Object[] subDatas = new Object[subsSize];
        String[] subNames = new String[subsSize];

        // The popup data are plain positions, so the popup hands back the tapped sub-item's index
        // as the row tag.
        for (int i = 0; i < subsSize; i++) {
            subNames[i] = menuItem.getSubs().get(i).getName();
            subDatas[i] = i;
        }

        WNIndexMenuPopupWindow popupWindow = new WNIndexMenuPopupWindow(getContext(), subNames, subDatas, new OnClickListener() {
            @Override
            public void onClick(View v) {
                int subMenuIndex = (Integer) v.getTag();
                // Looks the item up through the field at tap time, using the captured top-level
                // index.
                WNMenuItem menuItem = subMenus.get(index).getSubs().get(subMenuIndex);
                WNMenuAction action = menuItem.getAction();
                doAction(action);
            }
        });

        popupWindow.showSubsMenu(v, getContext());
    }

    private void doAction(WNMenuAction action) {
        // A null action or an empty URI does nothing.
        if (action == null) {
            return;
        }

        String uri = action.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // URIs starting with tel: go to the dialer instead of the navigator.
        if (uri.startsWith(PHONE_PREFIX)) {
            callPhone(Uri.parse(uri));
            return;
        }
        Navigator2.navigate(null, SpmUrlUtil.appendSpm(uri, "a262gh.10415722.0.0"));

    }

    private void callPhone(Uri uri) {
        try {
            // ACTION_DIAL only fills in the number, and NEW_TASK lets the start work from a
            // non-activity context; any exception is printed and otherwise ignored.
            Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL);
            callPhoneIntent.setData(uri);
            callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(getContext(), callPhoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBottomMenuData(WNMenu bottomMenu) {
        if (bottomMenu == null) {
            return;
        }

        // Old buttons and separators are removed first, so repeated calls replace the bar instead
        // of appending to it.
        removeAllViews();

        subMenus = bottomMenu.getSubs();
        setBackgroundColor(DEPART_LINE_COLOR);
        for (int  i = 0; i < subMenus.size(); i++) {
            WNMenuItem menuItem = subMenus.get(i);
            String name = menuItem.getName();
            List<WNMenuItem> subMenus = menuItem.getSubs();
            View menuItemView = addMenuButton(name, subMenus != null && !subMenus.isEmpty(), this);
            // The tag is the item's position in subMenus, which onClick reads back.
            menuItemView.setTag(i);
        }
    }

}
