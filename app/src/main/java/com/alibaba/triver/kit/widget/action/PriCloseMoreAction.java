/*
 * Builds the title-bar widget that pairs a menu button with a close button and drives the popup
 * menu behind the menu button. getView inflates and wires the views once, widens both tap areas
 * and seeds the shared menu builder with a feedback item. addItem, removeItem and addCustomItem
 * edit that builder, and showMenu turns it into a PriMenu whose choices return through
 * onSelectMenu to the type dispatch in onMenuOptionPress. A local broadcast receiver swaps the
 * menu icon for a blinking location icon between start and end broadcasts, and a static map keyed
 * by app id keeps that state across onHide/onShow and setStyle. getMiniAppMenu and most dispatch
 * branches read mPage without a null check, so a page must be attached first.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.IDebugConsole;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.ITriverTitleBarProxy;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class PriCloseMoreAction extends PriAction implements ICloseableAction, IMenuAction,
    PriMenu.SelectMenuListener {

    /**
     * Action strings of the local broadcasts the receiver listens for: a start turns on the
     * blinking location icon and an end winds it down.
     */
    private static final String LOCATION_BROADCAST_START_TAG = "location_broadcast_start";
    private static final String LOCATION_BROADCAST_END_TAG = "location_broadcast_end";
    private static final String TAG = "PriCloseMoreAction";
    private View mView;
    private boolean mHideExtra;
    private ImageView mMenuView;
    private View.OnClickListener mCloseListener;
    private ImageView mCloseView;
    private View mDivider;
    private RelativeLayout mCloseMoreView;
    private String mStyle;
    /**
     * Callbacks for custom menu items, keyed by item text; a later item with the same text
     * replaces the earlier callback.
     */
    private Map<String, OnMenuItemClickListener> mEventListener = new HashMap<>();
    protected ITitleView mTitleBar;
    /**
     * Last menu built by getMiniAppMenu; null until the first showMenu, then used to skip a second
     * show and to dismiss.
     */
    protected PriMenu priMenu;
    /**
     * Holds the menu items across calls; each showMenu builds a fresh PriMenu from its current
     * contents.
     */
    protected PriMenu.Builder builder;
    /**
     * Set by getView, so it is null until getView has run; onShow and onHide need it.
     */
    protected Context mContext;
    protected Page mPage;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    /**
     * Static, so shared by all instances: app ids whose location broadcast has started and not yet
     * ended. Only presence is checked, so onShow and setStyle can restore the location icon after
     * the receiver was unregistered or the icon was reset.
     */
    private static Map<String, Boolean> animShowMap = new HashMap<>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The icon change runs even without an attached page; only the map update needs a page
            // with an app.
            if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_START_TAG)) {
                showLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.put(mPage.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_END_TAG)) {
                hideLocationAnim();
                if (mPage != null && mPage.getApp() != null) {
                    animShowMap.remove(mPage.getApp().getAppId());
                }
            }
        }
    };

    /**
     * Prefers a menu builder from the title-bar proxy when one is registered and falls back to a
     * default builder, so builder is never null after construction.
     */
    public PriCloseMoreAction(ITitleView titleBar) {
        if (null != RVProxy.get(ITriverTitleBarProxy.class)) {
            this.builder = RVProxy.get(ITriverTitleBarProxy.class).getPriMenuBuilder();
        }

        if (this.builder == null) {
            this.builder = new PriMenu.Builder();
        }

        mTitleBar = titleBar;
    }

    @Override
    public View getView(Context context) {
        this.mContext = context;
        // Views are built and wired only on the first call; later calls return the same view,
        // though mContext is replaced each time.
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_close_more_div, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

            mView.setLayoutParams(layoutParams);

            mCloseMoreView = (RelativeLayout) mView.findViewById(R.id.more_close_div);
            mCloseMoreView.setBackgroundResource(R.drawable.triver_round_horizon_border_more);
            mCloseView = (ImageView)mCloseMoreView.findViewById(R.id.right_close);
            mMenuView = (ImageView)mCloseMoreView.findViewById(R.id.menu);
            mDivider = mCloseMoreView.findViewById(R.id.menu_divider);
            // Logs the tap with the page type taken from the title bar's home action, then opens
            // the menu; without an attached page or title bar the tap does nothing.
            mMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPage != null && mTitleBar != null) {
                        CommonUtils
                                .commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });
            // The tap is logged when a page is attached. A listener from setOnCloseClickListener
            // takes over closing; otherwise an Activity context is finished after recording the
            // user cancel, and any other context does nothing.
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPage != null) {
                        CommonUtils
                                .commitViewHit(mPage, "Close", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    }
                    if (mCloseListener != null){
                        mCloseListener.onClick(v);
                    }else if (mContext instanceof Activity){
                        if (mPage != null) {
                            LaunchMonitorUtils.monitorUserCancel(mPage.getApp());
                        }
                        ((Activity)mContext).finish();
                    }
                }
            });

            // Posted so getHitRect sees laid-out bounds. The close area grows 4.5dp up, down and
            // left and 12dp right, so a 24dp square icon gets a 40.5dp wide, 33dp tall touch area.
            mCloseView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mCloseView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 12);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 4.5f);
                    addTouchDelegate(rect, mCloseView);
                }
            });
            // The menu area grows 11dp on the left and 4.5dp on the other sides, so a 24dp square
            // icon gets a 39.5dp wide, 33dp tall touch area.
            mMenuView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mMenuView.getHitRect(rect);
                    rect.bottom += CommonUtils.dip2px(mContext, 4.5f);
                    rect.right += CommonUtils.dip2px(mContext, 4.5f);
                    rect.top -= CommonUtils.dip2px(mContext, 4.5f);
                    rect.left -= CommonUtils.dip2px(mContext, 11);
                    // Both post() callbacks install a delegate on mCloseMoreView, and a view holds
                    // only one TouchDelegate, so whichever runnable runs second keeps the first
                    // one inside it. The close and menu targets are enlarged together.
                    addTouchDelegate(rect, mMenuView);
                }
            });

            // The feedback item is the default entry added here; attatchPage removes it again when
            // CommonUtils.isFeedbackApp is true for the app.
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback, MENU_TYPE.COMPLAINTS);
            builder.setOnMenuSelectListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(LOCATION_BROADCAST_START_TAG);
            filter.addAction(LOCATION_BROADCAST_END_TAG);
            // onHide is the only place the receiver is unregistered.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                receiver, filter);
        }
        return mView;
    }

    /**
     * With no earlier delegate the new one is set directly; otherwise a wrapper offers each event
     * to the new delegate first and hands the previous delegate a copy only if the new one
     * declines.
     */
    private void addTouchDelegate(Rect rect, View target) {
        final TouchDelegate previous = mCloseMoreView.getTouchDelegate();
        final TouchDelegate added = new TouchDelegate(rect, target);
        if (previous == null) {
            mCloseMoreView.setTouchDelegate(added);
            return;
        }
        // A touch goes to one target only: where the two areas overlap, the one added last.
        mCloseMoreView.setTouchDelegate(new TouchDelegate(rect, target) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // The copy is taken before the new delegate runs because TouchDelegate may move
                // the event's location when it forwards it, and the previous delegate must test
                // the original coordinates; the pooled copy is recycled once both are done.
                MotionEvent copy = MotionEvent.obtain(event);
                boolean handled = added.onTouchEvent(event) || previous.onTouchEvent(copy);
                copy.recycle();
                return handled;
            }
        });
    }

    /**
     * Re-registers the receiver removed by onHide and restarts the blink if the app is still
     * marked in the static map; mContext comes from getView, so getView must have run first.
     */
    @Override
    public void onShow() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCATION_BROADCAST_START_TAG);
        filter.addAction(LOCATION_BROADCAST_END_TAG);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
            receiver, filter);

        if (mPage != null && animShowMap.get(mPage.getApp().getAppId()) != null){
            showLocationAnim();
        }
    }

    /**
     * Swaps the menu icon for the location icon in the current style and fades it from fully
     * visible to invisible and back every 400ms with no end; REVERSE makes each repeat play the
     * opposite direction.
     */
    private void showLocationAnim() {
        if (mMenuView != null) {
            mMenuView.setImageResource(isDark(mStyle)?R.drawable.triver_miniapp_bar_location_dark:R.drawable.triver_miniapp_bar_location_light);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            alphaAnimation.setRepeatCount(Animation
                .INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            mMenuView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Does not stop the blink at once: it attaches a listener so the running animation is cleared
     * from a repeat callback and the more icon comes back. With no animation running, nothing
     * changes.
     */
    private void hideLocationAnim() {
        if (mMenuView != null) {
            Animation animation =  mMenuView.getAnimation();
            if (animation != null ) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    // Per listener, so each hide call counts repeats from zero again.
                    private boolean repeat;
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The animation is cleared on the second repeat callback, not the first
                        if(repeat){
                            mMenuView.clearAnimation();
                            // Restores the more icon in the current style, since showLocationAnim
                            // replaced it.
                            mMenuView.setImageResource(isDark(mStyle)?R.drawable.triver_miniapp_bar_more_dark:R.drawable.triver_miniapp_bar_more_light);
                        }else{
                            repeat = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the blink to wind down and stops listening for location broadcasts; the static map
     * keeps the app's state so onShow can resume it.
     */
    @Override
    public void onHide() {
        hideLocationAnim();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
            receiver);
    }

    /**
     * Before getView creates the views this only stores the style; afterwards it repaints
     * background, divider, close icon and menu icon in the variant isDark selects.
     */
    @Override
    public void setStyle(String style) {
        this.mStyle = style;
        if (mCloseMoreView != null) {
            mCloseMoreView.setBackgroundResource(isDark(mStyle)?R.drawable.triver_round_horizon_border_more_dark:R.drawable.triver_round_horizon_border_more);
            // Alpha 0x14 is 20 of 255, about 8% opacity: black on the dark style, white otherwise.
            mDivider.setBackgroundColor(Color.parseColor(isDark(mStyle)?"#14000000":"#14ffffff"));
            mCloseView.setImageResource(isDark(mStyle)?R.drawable.triver_miniapp_bar_close_dark:R.drawable.triver_miniapp_bar_close_light);
            if (mMenuView != null) {
                // Keeps the location icon while the app's location broadcast is active, so a style
                // change does not replace it with the more icon.
                if (mPage!=null && animShowMap.get(mPage.getApp().getAppId()) != null) {
                    mMenuView.setImageResource(isDark(mStyle)?R.drawable.triver_miniapp_bar_location_dark:R.drawable.triver_miniapp_bar_location_light);

                }else {
                    mMenuView.setImageResource(isDark(mStyle)?R.drawable.triver_miniapp_bar_more_dark:R.drawable.triver_miniapp_bar_more_light);
                }
            }
        }
    }

    /**
     * A listener set here replaces the default close behaviour of finishing the Activity; passing
     * null restores that default.
     */
    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mCloseListener = listener;
    }

    /**
     * Maps a menu type to its localized label and icon and appends it to the shared builder; null
     * and types without a branch, such as CUSTOM, are ignored.
     */
    @Override
    public void addItem(MENU_TYPE menuType) {
        if (menuType == null) {
            return;
        }
        if (menuType == MENU_TYPE.ABOUT) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_about), R.drawable.triver_miniapp_primenu_about, MENU_TYPE.ABOUT);
        } else if (menuType == MENU_TYPE.HOME) {
            // HOME needs an attached page, since the icon depends on whether the app's frame type
            // is a tool frame.
            if (FrameType.isTool(mPage.getApp().getAppFrameType())){
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_backto_home_2), R.drawable.triver_miniapp_primenu_home, MENU_TYPE.HOME);
            }else{
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_backto_home_2), R.drawable.triver_miniapp_primenu_home_normal, MENU_TYPE.HOME);
            }

        } else if (menuType == MENU_TYPE.AUTHORIZE_SETTING) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_auth_setting), R.drawable.triver_miniapp_primenu_auth,
                MENU_TYPE.AUTHORIZE_SETTING);
        } else if (menuType == MENU_TYPE.COMPLAINTS) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback), R.drawable.triver_miniapp_primenu_feedback,
                MENU_TYPE.COMPLAINTS);
        } else if (menuType == MENU_TYPE.SHARE) {
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_share), R.drawable.triver_miniapp_primenu_share, MENU_TYPE.SHARE);
        } else if (menuType == MENU_TYPE.DEBUG) {
            // The label follows the stored panel state, so the item offers to close the panel when
            // it was left open; onMenuOptionPress flips the same key.
            boolean hasSHowDebugPanel = SPUtils.readBoolean("show_debug_panel", false);
            if (hasSHowDebugPanel) {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_close_debug), R.drawable.triver_miniapp_bar_debug, MENU_TYPE.DEBUG);
            } else {
                builder.addItems(InternationalUtil.getString(R.string.triver_kit_open_debug), R.drawable.triver_miniapp_bar_debug, MENU_TYPE.DEBUG);
            }
        }
    }

    @Override
    public void removeItem(MENU_TYPE menuType) {
        if (menuType == null) {
            return;
        }
        builder.removeItems(menuType);

    }

    @Override
    public void hideExtraView() {
        mHideExtra = true;
    }

    /**
     * The item always goes into the builder, but its callback is stored only for non-empty text
     * and a non-null listener. onMenuOptionPress matches custom items by text, so items sharing a
     * text share the callback registered last.
     */
    @Override
    public void addCustomItem(String text, String logUrl, OnMenuItemClickListener itemClickListener) {
        builder.addItems(text, logUrl, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(text) && itemClickListener != null) {
            mEventListener.put(text, itemClickListener);
        }
    }

    @Override
    public void addCustomItem(String text, int itemIcon, OnMenuItemClickListener itemClickListener) {
        builder.addItems(text, itemIcon, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(text) && itemClickListener != null) {
            mEventListener.put(text, itemClickListener);
        }
    }

    @Override
    public void resetMenu() {

    }

    /**
     * Only an Activity context can host the popup, so other contexts make this a no-op. Each call
     * builds a new menu from the builder, anchored at the top of this action's view.
     */
    @Override
    public void showMenu() {
        if (mContext instanceof Activity) {
            if (null != priMenu && priMenu.isShowing()) {
                // Menu is already showing
                return;
            }
            PriMenu menu = getMiniAppMenu();
            menu.showAtLocation(mView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Opens the about page inside the app with appId, newContainer, frameTempType and
     * developerVersion parameters. developerVersion stays empty when the app has no app info;
     * newContainer is "false" without a start URL, otherwise the result of TRiverUtils.isTriverUrl
     * on it.
     */
    private void gotoAbout() {
        if (mPage != null && mPage.getApp() != null) {
            TinyApp app = mPage.getApp();
            AppModel appModel = app.getData(AppModel.class);
            String developerVersion = "";
            if (appModel != null && appModel.getAppInfoModel() != null) {
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
            }
            app.openPage(
                    Uri.parse(TRiverUtils.getAboutUrl()).buildUpon().appendQueryParameter("appId", app.getAppId()).appendQueryParameter(
                            "newContainer", app.getStartUrl() == null ? "false" : String.valueOf(TRiverUtils.isTriverUrl(Uri.parse(mPage.getApp().getStartUrl())))).appendQueryParameter("frameTempType", app.getAppFrameType())
                    .appendQueryParameter("developerVersion", developerVersion).build().toString(), null);
        }

    }

    @Override
    public void hideMenu() {
        // Does nothing before the first showMenu, since priMenu is still null.
        if (priMenu != null) {
            priMenu.dismiss();
        }
    }

    /**
     * Replaces the app's own menu items with the cached menuList and can override the menu title;
     * a missing menuList leaves existing app items. A parse or cast failure is logged and ends
     * processing, keeping the items added so far.
     */
    private void configActionSheet(Map<String, Object> actionSheetData) {
        try {
            if (null != actionSheetData) {
                JSONArray cacheJsonArray = (JSONArray)actionSheetData.get("menuList");
                if(null != cacheJsonArray) {
                    builder.resetAppItems();
                    for (int i = 0; i < cacheJsonArray.size(); i++) {
                        JSONObject jsonObject = cacheJsonArray.getJSONObject(i);
                        String openUrl = jsonObject.getString("openUrl");
                        // Relative openUrl values gain a '#' prefix: "pages/a" becomes "#pages/a",
                        // while values starting with "http" or "#" pass unchanged, and empty or
                        // null values stay as they are.
                        if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("http")
                            && !openUrl.startsWith("#")) {
                            openUrl = "#" + openUrl;
                        }
                        builder.addAppItems(jsonObject.getString("name"),
                            jsonObject.getString("logo"), openUrl,
                            jsonObject.getString("eventName"), false);
                    }
                }

                // Overrides the app name that getMiniAppMenu set just before calling this.
                if (actionSheetData.containsKey("defaultMenuTitle")) {
                    builder.appName((CharSequence)actionSheetData.get("defaultMenuTitle"));
                }
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "PriAbsPageFrame", e);
        }

    }

    /**
     * Order matters: the app name is set before the cache is applied so defaultMenuTitle can
     * override it, and the logo is set before building. The result is kept in priMenu for hideMenu
     * and the showing check.
     */
    protected PriMenu getMiniAppMenu() {
        ActionSheetCache cache = mPage.getApp().getData(ActionSheetCache.class);
        builder.appName(mPage.getApp().getAppName());
        if (null != cache) {
            configActionSheet(cache.getData());
        }
        builder.appLogo(mPage.getApp().getAppLogo());
        priMenu = builder.build(mContext);
        return priMenu;
    }

    /**
     * Called by the PriMenu built with this object as its select listener.
     */
    @Override
    public void onSelectMenu(PriMenu.MenuItemObj menuItemObj) {
        onMenuOptionPress(menuItemObj);
    }

    /**
     * Dispatches on menu type, and after any branch dismisses the menu if it is still showing.
     * Being protected, it can be overridden to handle items differently.
     */
    protected void onMenuOptionPress(PriMenu.MenuItemObj menuItemObj) {
        if (menuItemObj.menuType == IMenuAction.MENU_TYPE.COMPLAINTS) {
            RVProxy.get(IFeedbackProxy.class).openFeedback(mContext, mPage);
        } else if (menuItemObj.menuType == IMenuAction.MENU_TYPE.SHARE) {
            CommonUtils.commitViewHit(mPage, "Share", new Pair<String,String>("miniapp_object_type","more"));
            openShareOption();
        } else if (menuItemObj.menuType == IMenuAction.MENU_TYPE.ABOUT) {
            CommonUtils.commitViewHit(mPage, "About", new Pair<String,String>("miniapp_object_type","more"));
            gotoAbout();
        } else if (menuItemObj.menuType == IMenuAction.MENU_TYPE.AUTHORIZE_SETTING) {
            Uri uri = Uri.parse(TRiverUtils.getAuthUrl()).buildUpon().appendQueryParameter("appId", mPage.getApp().getAppId()).appendQueryParameter("frameTempType", mPage.getApp().getAppFrameType()).build();
            mPage.getApp().openPage(uri.toString(), null);
        } else if (menuItemObj.menuType == IMenuAction.MENU_TYPE.HOME) {
            mPage.getApp().popToHome();
        } else if (menuItemObj.menuType == MENU_TYPE.CUSTOM) {
            if (menuItemObj.openUrl != null && menuItemObj.openUrl.length() > 0) {
                if (menuItemObj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, menuItemObj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(menuItemObj.openUrl, null);
                }
            } else {
                OnMenuItemClickListener listener = mEventListener.get(menuItemObj.name);
                if (listener != null) {
                    listener.onItemClick(menuItemObj.name);
                }
            }
        } else if (menuItemObj.menuType == MENU_TYPE.DEBUG) {
            // Toggles by comparing the item's label with the localized "open" text, then renames
            // the item and stores the new state under show_debug_panel so addItem shows the
            // matching label next time. Apps without a debug console ignore the item.
            if (mPage.getApp() instanceof IDebugConsole) {
                if (menuItemObj.name.equals(InternationalUtil.getString(R.string.triver_kit_open_debug))) {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(true);
                    menuItemObj.name = InternationalUtil.getString(R.string.triver_kit_close_debug);
                    SPUtils.writeBoolean("show_debug_panel", true);
                } else {
                    ((IDebugConsole) mPage.getApp()).showDebugPanel(false);
                    menuItemObj.name = InternationalUtil.getString(R.string.triver_kit_open_debug);
                    SPUtils.writeBoolean("show_debug_panel", false);
                }
            }

        } else {
            // Any other type opens its URL the same way as a custom item or, without one, sends
            // its eventName as a global event with an empty payload.
            if (menuItemObj.openUrl != null && menuItemObj.openUrl.length() > 0) {
                if (menuItemObj.outer) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, menuItemObj.openUrl, null, null);
                } else {
                    mPage.getApp().openPage(menuItemObj.openUrl, null);
                }
            } else {
                mPage.getApp().sendGlobalEvent(menuItemObj.eventName, new JSONObject());
            }
        }

        // Runs after handling, so the menu closes on every choice, including a custom item with no
        // callback.
        if (null != priMenu && priMenu.isShowing()) {
            priMenu.dismiss();
        }
    }
    /**
     * Stores the page used by the click handlers and the menu. Only items already in the builder
     * are removed, so the feedback item that getView adds is dropped only if getView ran first.
     */
    @Override
    public void attatchPage(Page page) {
        this.mPage = page;
        if(this.mPage != null) {
            if(CommonUtils.isFeedbackApp(this.mPage.getApp().getAppId())) {
                builder.removeItems(MENU_TYPE.COMPLAINTS);
            }
        }
    }

    /**
     * Only sends an onShare global event with an empty payload and leaves sharing to the app;
     * without a page nothing happens.
     */
    public void openShareOption() {
        if (mPage != null) {
            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }
}
