/*
 * A PopupWindow as wide as the screen that shows a list of MenuModle entries as MenuItemView rows
 * with a divider after each row, and reports taps through IonMenuItemClick. showMenuView builds
 * the content only while mMenuModles is still null, adding default entries into the caller's list.
 * It then sets the window attributes, dims the activity and shows the popup below the anchor. The
 * dismiss listener restores the activity's brightness.
 */
package com.alibaba.wireless.zenlarex.forwing.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import java.util.List;

import util.DensityUtils;

public class MenuView extends PopupWindow {
    private Context mContext;
    private List<MenuModle> mMenuModles;
    private IonMenuItemClick mMenuItemClick;

    public MenuView(Context context) {
        super(context);
        this.mContext = context;
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    public void setMenuItemClick(IonMenuItemClick menuItemClick) {
        this.mMenuItemClick = menuItemClick;
    }

    /**
     * itemSpce and rightGap become the x and y offsets of showAsDropDown. After the first call the
     * content is reused, so a different list passed later is ignored, although a null list still
     * throws.
     */
    public void showMenuView(Activity activity, View anchor, List<MenuModle> menuModles, int itemSpce, int rightGap) {
        if (this.mContext == null) {
            throw new NullPointerException("context is null");
        }

        if (menuModles == null) {
            throw new NullPointerException("menuModles is null");
        }

        // mMenuModles is assigned only inside addMenus, so this guard makes the content build
        // happen once per instance.
        if (this.mMenuModles == null) {
            LinearLayout linearLayout = addMenus(menuModles);
            setContentView(linearLayout);
        }

        setRelativeAttr(activity);
        showAsDropDown(anchor, itemSpce, rightGap);
    }


    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is discarded. MenuItemClickListener calls
        // dismiss before the callback, so the callback is still reached.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Keeps a reference to the caller's list and may append to it, so the list must accept add().
     * The height is computed after the defaults are added. For example, 2 entries without a home
     * link become 6, giving 6 × 51dp. The size counts null elements, but no row is built for them.
     */
    private LinearLayout addMenus(List<MenuModle> menuModles) {
        int item_menu_height = DensityUtils.dipToPx(mContext, 51);
        int menuHeight = 0;
        int screenWin = 0;
        this.mMenuModles = menuModles;

        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setBackgroundColor(0xFFFFFFFF);
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        addDefaultMenuItems(menuModles);

        // The popup width is the screen width in pixels.
        screenWin = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        menuHeight = menuModles.size() * item_menu_height;

        this.setWidth(screenWin);
        this.setHeight(menuHeight);

        for (int i = 0, len = menuModles.size(); i < len; i++) {
            MenuModle menuModle = menuModles.get(i);
            if (menuModle != null) {
                // The index is the entry's position in the final list, default entries included.
                // Null elements still take up positions.
                menuModle.setIndex(i);

                MenuItemView menuItemView = new MenuItemView(this.mContext);
                menuItemView.setMenuRelativeDatas(menuModle, this);
                linearLayout.addView(menuItemView);
                // A divider follows every row, including the last one.
                addBelowLine(linearLayout);
            }
        }
        return linearLayout;
    }



    /**
     * Adds a 1px grey line inset 18dp on both sides.
     */
    private void addBelowLine(LinearLayout menuView) {
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linParams.setMargins(DensityUtils.dipToPx(mContext, 18), 0, DensityUtils.dipToPx(mContext, 18), 0);
        View bottomLine = new View(mContext);
        bottomLine.setBackgroundColor(0xffe5e5e5);
        menuView.addView(bottomLine, linParams);
    }

    /**
     * The four defaults are added only when no entry's URL equals either home-link string. The
     * scan stops at the first match. For example, a list that already holds the home link without
     * the query string gets no defaults. The defaults use the constructor, so their links are
     * stored as written.
     */
    private void addDefaultMenuItems(List<MenuModle> menuModles) {
        boolean isHaveTaobao = true;
        for (MenuModle menuModle : menuModles) {
            if (menuModle != null && !TextUtils.isEmpty(menuModle.getUrl()) && ("http://home.m.market.example/index.htm?tag_skip=tag_skip_home".equals(menuModle.getUrl()) || "http://home.m.market.example/index.htm".equals(menuModle.getUrl()))) {
                isHaveTaobao = false;
                break;
            }
        }

        if (isHaveTaobao) {
            menuModles.add(new MenuModle(R.drawable.icon_native_menu_wangwang, "http://chat.mall.example/mainActivity.html",null,
                    "消息", null, false));
            menuModles.add(new MenuModle(R.drawable.icon_native_menu_feedback, "http://opinion.mall.example/index.htm",null,
                    "意见反馈", null, false));
            menuModles.add(new MenuModle(R.drawable.icon_native_menu_help, "http://support.mall.example/page/offerbrowsing.html",null,
                    "帮助", null, false));
            menuModles.add(new MenuModle(R.drawable.icon_native_menu_home, "http://home.m.market.example/index.htm?tag_skip=tag_skip_home",null,
                    "首页", null, false));
        }
    }

    /**
     * 设置窗口的相关属性
     */
    private void setRelativeAttr(final Activity activity) {
        this.setTouchable(true);
        this.setFocusable(true);
        // A non-null background lets touches outside the popup dismiss it, together with
        // setOutsideTouchable.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        // This listener runs on every dismissal, whether from an item click, an outside touch or
        // back, and restores full brightness.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                MenuView.this.setBackgroundAlpha(activity, 1.0f);
            }
        });

        this.setAnimationStyle(R.style.style_pop_window_anim);
        // Dims the activity to 0.6 before the popup is shown.
        setBackgroundAlpha(activity, 0.6f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // A null activity leaves the window unchanged.
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            // Exactly 1 clears FLAG_DIM_BEHIND. Any other value sets it.
            if (bgAlpha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // The attributes take effect only when passed back with setAttributes.
            activity.getWindow().setAttributes(lp);
        }
    }

    public IonMenuItemClick getMenuItemClick() {
        return mMenuItemClick;
    }

    /**
     * Receives the model of the tapped row, after the popup has been asked to close.
     */
    public interface IonMenuItemClick {
        void OnMenuItemClick(MenuModle menuModle);
    }
}
