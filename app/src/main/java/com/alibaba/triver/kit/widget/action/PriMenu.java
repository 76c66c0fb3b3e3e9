/*
 * Shows a full-width, top-anchored popup menu: a header with the app's logo and name, a grid of
 * common items and an optional grid of app-specific items. Builder collects the items and a
 * listener, and build creates the window and calls setupMenu, which inflates the layout,
 * configures the window and fills both grids. Tapping an item passes its MenuItemObj to the
 * listener, while the close button dismisses the window. Items of type HOME are moved to the front
 * of their grid.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.List;

public class PriMenu extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "Triver.PriMenu";
    private TextView mAppName;
    private TUrlImageView mAppLogo;
    private ImageView mClose;
    private View mCustomMenuDivider;
    private GridLayout mCommonMenuContainer;
    private GridLayout mCustomMenuContainer;
    /**
     * Kept for the deferred close-button runnable, which needs a context for dip2px.
     */
    protected Context mContext;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public PriMenu(Context context) {
        super(context);
        this.mContext = context;
    }

    public PriMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public PriMenu(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
    }

    /**
     * Must run before the window is shown, because it sets the content view. The builder calls it
     * with its own lists.
     */
    protected void setupMenu(Context context, String appLogoUrl, CharSequence appName, List<MenuItemObj> items, List<MenuItemObj> appItems, final SelectMenuListener listener) {
        final View menuView = LayoutInflater.from(context).inflate(R.layout.triver_miniapp_primenu, null, false);
        menuView.setBackgroundResource(R.drawable.triver_miniapp_primenu_bg);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int topPadding = 0;
        if(Build.VERSION.SDK_INT >= 19){
            //加上状态栏高度
            topPadding = CommonUtils.getStatusBarHeight(context);
            // When the notch system property checked here reads "1", the top padding is reduced by
            // 3dp. For example, a 24dp status bar gives 21dp of padding.
            if("1".equals(CommonUtils.get("ro.miui.notch"))){
                topPadding -= CommonUtils.dip2px(context, 3);
            }
        }
        // Adds 20dp of padding below the grids.
        menuView.setPadding(0, topPadding, 0, CommonUtils.dip2px(context, 20));
        setContentView(menuView);

        // A non-null background lets touches outside dismiss the window. A fully transparent
        // colour leaves the menu's own background visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.triver_primenu_anim_style);
        setOutsideTouchable(true);
        setFocusable(true);
        // With clipping off the window can extend past the screen bounds, which lets it sit under
        // the status bar that the top padding accounts for.
        setClippingEnabled(false);

        mAppName = (TextView) menuView.findViewById(R.id.app_name);
        mAppLogo = (TUrlImageView) menuView.findViewById(R.id.app_logo);
        mClose = (ImageView) menuView.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        // Enlarge the touch area of the close button once it has been laid out
        mClose.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mClose.getHitRect(rect);
                // Widens the hit rect by 10dp on each side. For example, a 24dp button gets a 44dp
                // square touch area.
                rect.left -= CommonUtils.dip2px(mContext, 10);
                rect.right += CommonUtils.dip2px(mContext, 10);
                rect.top -= CommonUtils.dip2px(mContext, 10);
                rect.bottom += CommonUtils.dip2px(mContext, 10);
                menuView.setTouchDelegate(new TouchDelegate(rect, mClose));
            }
        });

        mCommonMenuContainer = (GridLayout) menuView.findViewById(R.id.common_menu_container);
        mCustomMenuContainer = (GridLayout) menuView.findViewById(R.id.custom_menu_container);
        mCustomMenuDivider = menuView.findViewById(R.id.custom_menu_divider);
        mCustomMenuContainer.setVisibility(View.GONE);
        mCustomMenuDivider.setVisibility(View.GONE);

        mAppName.setText(appName);
        mAppLogo.setImageUrl(appLogoUrl);
        mAppLogo.addFeature(new RoundFeature());
        // The common grid is always filled; a null or empty list leaves it empty.
        setupGridLayout(context, mCommonMenuContainer, items, listener);

        // The divider and the custom grid are shown only when there is at least one app item.
        if (appItems != null && !appItems.isEmpty()) {
            mCustomMenuDivider.setVisibility(View.VISIBLE);
            mCustomMenuContainer.setVisibility(View.VISIBLE);
            setupGridLayout(context, mCustomMenuContainer, appItems, listener);
        } else {
            mCustomMenuDivider.setVisibility(View.GONE);
            mCustomMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one inflated cell per item, in list order, except for HOME items. A null or empty list
     * adds nothing.
     */
    private void setupGridLayout(Context context, GridLayout container, List<MenuItemObj> items, final SelectMenuListener listener) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                final MenuItemObj itemObj = items.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.triver_miniapp_primenu_item, mCommonMenuContainer, false);
                TextView textView = (TextView) itemView.findViewById(R.id.text);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.icon);
                textView.setText(itemObj.name);
                // A local resource id above zero wins over the logo URL. The default of -1 means
                // there is no local icon.
                if (itemObj.localResourceImg > 0) {
                    imageView.setImageResource(itemObj.localResourceImg);
                } else if (itemObj.logo != null) {
                    try {
                        Uri uri = Uri.parse(itemObj.logo);
                        // A value with no scheme, such as one starting with a double slash, is
                        // given an http scheme before loading.
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            uri = uri.buildUpon().scheme("http").build();
                        }
                        RVProxy.get(IImageProxy.class).setImageUrl(imageView, uri.toString(), null);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSelectMenu(itemObj);
                        }
                    }
                });
                // HOME items are inserted at index 0. If there are several, the last one processed
                // ends up first.
                if(itemObj.menuType == IMenuAction.MENU_TYPE.HOME){
                    container.addView(itemView, 0);
                } else {
                    container.addView(itemView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close view is handled here; item clicks have their own listeners.
        if (id == R.id.close) {
            this.dismiss();
        }
    }

    /**
     * A mutable builder whose lists start empty. Each build passes these same lists to a new menu.
     */
    public static class Builder {
        protected CharSequence appName;
        protected String appLogo;
        protected List<MenuItemObj> items = new ArrayList<MenuItemObj>();
        protected List<MenuItemObj> appItems = new ArrayList<MenuItemObj>();
        protected SelectMenuListener listener;

        static {
            Dog.watch(459, "com.taobao.android:triver_kit");
        }

        public Builder appName(CharSequence text) {
            this.appName = text;
            return this;
        }

        public Builder appLogo(String url) {
            this.appLogo = url;
            return this;
        }

        public Builder resetAppItems(){
            this.appItems.clear();
            return this;
        }

        public Builder addAppItems(String name, String logo, String openUrl, String eventName, boolean outer) {
            // Accepts at most four app items. Later calls are ignored without any error.
            if (appItems.size() < 4) {
                MenuItemObj itemObj = new MenuItemObj();
                itemObj.name = name;
                itemObj.logo = logo;
                itemObj.openUrl = openUrl;
                itemObj.outer = outer;
                itemObj.eventName = eventName;
                appItems.add(itemObj);
            }
            return this;
        }

        /**
         * Creates an item with a local drawable icon.
         */
        public Builder addItems(String name, int icon, IMenuAction.MENU_TYPE menuType){
            MenuItemObj itemObj = new MenuItemObj();
            itemObj.name = name;
            itemObj.localResourceImg = icon;
            itemObj.menuType = menuType;
            items.add(itemObj);
            return this;
        }

        /**
         * Removes only the first item of the given type, then stops.
         */
        public Builder removeItems(IMenuAction.MENU_TYPE menuType){
            for(int i = 0, size = items.size(); i < size; i++){
                MenuItemObj item = items.get(i);
                if(item.menuType == menuType){
                    items.remove(i);
                    break;
                }
            }
            return this;
        }

        /**
         * Creates an item whose icon is loaded from a URL. localResourceImg stays -1, so the logo
         * is used.
         */
        public Builder addItems(String name, String logo, IMenuAction.MENU_TYPE menuType){
            MenuItemObj itemObj = new MenuItemObj();
            itemObj.name = name;
            itemObj.logo = logo;
            itemObj.menuType = menuType;
            items.add(itemObj);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new PriMenu.
         */
        protected PriMenu build(Context context) {
            PriMenu menu = new PriMenu(context);
            menu.setupMenu(context, this.appLogo, this.appName, items, appItems, listener);
            return menu;
        }
    }

    public interface SelectMenuListener {
        public void onSelectMenu(MenuItemObj menuItemObj);
    }

    /**
     * Holds the data for one menu entry. outer, openUrl and eventName are only carried through to
     * the listener.
     */
    public static class MenuItemObj {
        public String name = null;
        public boolean outer;
        public String logo = null;
        public String openUrl = null;
        public int localResourceImg = -1;
        public String eventName = null;
        public IMenuAction.MENU_TYPE menuType = null;

        static {
            Dog.watch(459, "com.taobao.android:triver_kit");
        }
    }
}
