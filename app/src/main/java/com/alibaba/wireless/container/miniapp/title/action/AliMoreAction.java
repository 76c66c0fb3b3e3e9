/*
 * Supplies the "more" overflow button of a mini-app title bar and connects it to a WMLMenu.
 * getView inflates and caches the button view and records the context. attatchPage then builds the
 * menu from that context, or from the top activity, hands it the button as its custom overflow and
 * creates it. onShow, onHide and onDestroy forward to the menu's resume, pause and destroy, and
 * onShow and resetMenu reapply replacement items read from the app's MenuItemCache. getView must
 * run before attatchPage and setStyle, since both use mContext and mTextView.
 */
package com.alibaba.wireless.container.miniapp.title.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.MenuItemCache;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.miniapp.title.WMLMenu;
import com.alibaba.wireless.container.miniapp.title.actionbar.TBActionView;
import com.alibaba.wireless.belrevia.Dog;

public class AliMoreAction extends Action implements IMenuAction {

    /**
     * The button view, created once in getView and reused on later calls.
     */
    private TBActionView mTextView;
    private WMLMenu menuPrompt;
    private Page mPage;
    private Context mContext;
    /**
     * Last style passed to setStyle; onShow reads it to tint the icon again.
     */
    private String mStyle;

    static {
        // Runs once when the class is loaded, before any instance exists.
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        // A non-Activity context falls back to the environment service's current top activity.
        if (mContext instanceof Activity) {
            menuPrompt = new WMLMenu((Activity)mContext);
        } else {
            menuPrompt = new WMLMenu(RVProxy.get(RVEnvironmentService.class).getTopActivity().get());
        }
        menuPrompt.initMenu(mPage);
        if (menuPrompt.getPublicMenu() != null) {
            // The menu shows its overflow through this button view, so getView must already have
            // created it.
            menuPrompt.getPublicMenu().setCustomOverflow(mTextView);
        }

        if (menuPrompt != null) {
            menuPrompt.onCreate();
        }

        if (mPage != null) {
            // The flag is kept in the app's start parameters, so initRecently runs once per app
            // even when several pages attach their own action.
            if (TextUtils.isEmpty(mPage.getApp().getStartParams().getString("cache_recently_init"))) {
                menuPrompt.initRecently();
                mPage.getApp().getStartParams().putString("cache_recently_init", "true");
            }

        }
    }

    @Override
    public void onHide() {
        if (menuPrompt != null) {
            menuPrompt.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (menuPrompt != null) {
            menuPrompt.onDestroy();
        }
    }

    /**
     * Each entry of the cached "replaceItems" array replaces one menu item by type, using its
     * title, logo, open URL and event name. Any exception, such as a null entry, stops the rest of
     * the loop and is only logged.
     */
    private void replaceItems(){
        if (menuPrompt != null) {
            try {
                MenuItemCache data = null;
                if (mPage.getApp() != null) {
                    data = mPage.getApp().getData(MenuItemCache.class);
                }
                if (data != null) {
                    JSONArray replaceItems = data.getData("replaceItems");
                    if (replaceItems != null) {
                        for (int i = 0; i < replaceItems.size(); i++) {
                            JSONObject jsonObject = replaceItems.getJSONObject(i);
                            String type = jsonObject.getString("type");
                            String title = jsonObject.getString("title");
                            String logo = jsonObject.getString("logo");
                            String url = jsonObject.getString("openUrl");
                            String name = jsonObject.getString("eventName");
                            menuPrompt.replaceItem(type, title, logo, url, name, false);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("windmill", "onOverflowButtonClicked: ", e);
            }
        }
    }

    @Override
    public void onShow() {
        // Items are replaced before resume, so the resumed menu already holds them.
        replaceItems();
        if (menuPrompt != null) {
            menuPrompt.onResume();
            if (menuPrompt.getPublicMenu() != null && mTextView != null) {
                menuPrompt.getPublicMenu().setCustomOverflow(mTextView);
                // Only "light" gives a white icon here. Any other style, null included, gives
                // opaque black, unlike the #333333 grey that setStyle uses for non-light styles.
                if ("light".equals(mStyle)) {
                    mTextView.setIconColor(0xffffffff);
                } else {
                    mTextView.setIconColor(0xff000000);
                }
            }
        }
    }

    @Override
    public void setStyle(String style) {
        mStyle = style;
        if ("light".equals(style)) {
            // Precondition: getView must have run, otherwise mTextView and mContext are null here.
            mTextView.setIconColor(0xffffffff);
            mTextView.setDrawable(mContext.getResources().getDrawable(R.drawable.triver_more_light));
        } else {
            int normal_text_color = Color.parseColor("#333333");
            mTextView.setIconColor(normal_text_color);
            mTextView.setDrawable(mContext.getResources().getDrawable(R.drawable.triver_more_dark));
        }
    }

    /**
     * The item-editing and visibility methods of IMenuAction do nothing here, so the menu content
     * comes only from WMLMenu and replaceItems.
     */
    @Override
    public void addCustomItem(String title, String icon, OnMenuItemClickListener onMenuItemClickListener) {

    }

    @Override
    public void removeItem(MENU_TYPE menu_type) {

    }

    @Override
    public void addItem(MENU_TYPE menu_type) {

    }

    @Override
    public void addCustomItem(String title, int iconResId, OnMenuItemClickListener onMenuItemClickListener) {

    }

    @Override
    public void hideMenu() {

    }

    @Override
    public void showMenu() {
    }

    @Override
    public void hideExtraView() {

    }

    @Override
    public View getView(Context context) {
        mContext = context;
        // Later calls return the same view but still replace mContext with the new context.
        if (mTextView == null) {
            mTextView = (TBActionView)View.inflate(context, R.layout.triver_tb_more_view, null);
            // 45 by 48 dp, converted to pixels for the given context and centred in a LinearLayout
            // parent.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 45), CommonUtils.dip2px(context, 48));
            lp.gravity = Gravity.CENTER;
            mTextView.setLayoutParams(lp);
        }
        return mTextView;
    }

    @Override
    public void resetMenu() {
        if (menuPrompt != null) {
            // The menu is rebuilt from the page, then replacement items and the overflow view are
            // applied again, in the same order that attach and show use.
            menuPrompt.initMenu(mPage);
            replaceItems();
            if (menuPrompt.getPublicMenu() != null) {
                menuPrompt.getPublicMenu().setCustomOverflow(mTextView);
            }
        }
    }
}
