/*
 * Decides, for the activity in the foreground, whether a draggable promotional floating button is
 * shown, hidden or removed. init hooks activity resume and pause, a local fragment-switch
 * broadcast, login success and a remote config group, and every one of these routes ends in
 * checkFloatBtn. That method matches the activity's simple class name, plus an optional fragment
 * name, against a whitelist of page names and the time window of the fetched PromotionData, then
 * falls back to hard-coded pages driven by PromotionManager. The singleton shares the current
 * activity, page list, promotion data and click flag across these callbacks. showFloatBtn reuses
 * the view found by a fixed id or creates a FloatView whose FloatConfig sends the default source
 * to this manager and every other source to PromotionManager.
 */
package com.alibaba.wireless.launch.promotion;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launch.home.widget.PromotionManager;
import com.alibaba.wireless.launch.promotion.mtop.PromotionData;
import com.alibaba.wireless.launch.promotion.mtop.PromotionDataFetch;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.taobao.application.common.ApmManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatBtnManager {
    public static final String PROMOTION_DEFAULT_FLOATBUTTON = "default_float_btn";
    public static final String CROSS_TAG = "float_layer";

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    /**
     * Eagerly created singleton, so every callback registered in init works on the same state.
     */
    private static FloatBtnManager instance = new FloatBtnManager();
    /**
     * Held weakly so a finished activity can be collected. It is refreshed on each resume and used
     * when a check arrives without an activity.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Simple class names of whitelisted pages. updatePageList replaces its contents only when the
     * config carries a whiteList array.
     */
    private List<String> pageList = new ArrayList<>();
    private PromotionData data;
    /**
     * Set by setClick after the default button is first clicked and never cleared here.
     * getImageUrl receives it to choose the image variant.
     */
    private boolean hasClick = false;

    private FloatBtnManager() {
    }

    public static FloatBtnManager getInstance() {
        return instance;
    }

    /**
     * Registers every trigger and starts loading data. Calling it twice would register each
     * callback, receiver and listener again, so every check would run twice.
     */
    public void init(Context context) {
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                mCurrentActivity = new WeakReference<>(activity);
                // No fragment name is passed, so a page that does not match has its button removed
                // rather than hidden.
                checkFloatBtn(activity, null);
            }

            @Override
            public void onActivityPaused(final Activity activity) {
                // Pausing removes the button from the leaving activity, and FloatView.remove saves
                // its position first.
                removeFloatBtn(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };

        AppUtil.getApplication().registerActivityLifecycleCallbacks(
                activityLifecycleCallbacks);

        // Fragment switches inside one activity pass the fragment name, so a mismatch hides the
        // button (GONE) instead of removing it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new FragmentSwitchBroadcastReceiver(),
                new IntentFilter("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH"));
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                // Fetches the promotion data again after each successful login.
                initData();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void failured() {

            }

            @Override
            public void weedout() {

            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });
        // The button cannot be shown by the whitelist until data arrives through updateData. The
        // page list is read once from config and then followed for changes.
        initData();
        getPageList();
    }

    private void mockData() {
        data = new PromotionData();
        data.data = new PromotionData.Data();
        data.data.startTime = 100;
        data.data.endTime = 2534159974000L;
        data.data.images = new ArrayList<>();
        PromotionData.PromotionImageData image = new PromotionData.PromotionImageData();
        image.img = "https://cdn.example/tfs/TB1TSU1xL1TBuNjy0FjXXajyXXa-180-180.png";
        image.imgClick = "https://cdn.example/tfs/TB1N6Bqz4SYBuNjSspjXXX73VXa-180-180.png";
        image.time = data.data.endTime;
        data.data.images.add(image);

        data.data.links = new ArrayList<>();
        PromotionData.PromotionLinkData link = new PromotionData.PromotionLinkData();
        link.url = "https://promo.example/weex/page/8152.html?__positionId__=weex_huopin&__pageId__=8152&__weex__=true";
        link.time = data.data.endTime;
        data.data.links.add(link);

        pageList.add("LiveListActivity");
        pageList.add("WNIndexActivity");
    }

    private void initData() {
        // The fetch is asynchronous. Only onUIDataArrive acts, so a no-network or no-data result
        // keeps whatever data was already held.
        PromotionDataFetch.getPromotionData(new V5RequestListener2<PromotionData>() {
            @Override
            public void onUIProgress(Object arg0, String arg1, int arg2, int arg3) {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUIDataArrive(Object arg0, PromotionData promotionData) {
                updateData(promotionData);
            }
        });
    }

    private void getPageList() {
        SpacexServiceSupport spacexServiceSupport = SpacexServiceSupport.instance();

        //通过业务线和业务组获取config下的data对象
        JSONObject jsonObject = (JSONObject) spacexServiceSupport.getData("com.alibaba.mobile.common.configcenter.1216marketing", "float");
        // Applies the current config at once, before the listener below reports later changes.
        updatePageList(jsonObject, pageList);
        spacexServiceSupport.registBizGroupListener("com.alibaba.mobile.common.configcenter.1216marketing", "float", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(final JSON data) {
                // Casts on the assumption that this group's data is a JSON object.
                updatePageList((JSONObject) data, pageList);
            }
        });
    }

    /**
     * Swaps in the new data under the instance lock, then rechecks the current activity through
     * the looper-aware overload. A null result makes isInWhiteList false for every page.
     */
    private synchronized void updateData(PromotionData promotionData) {
        data = promotionData;
        checkFloatBtn(null);
    }

    /**
     * A null object or a missing whiteList keeps the old list. Otherwise the list is cleared and
     * each entry's pageName is added, so {"whiteList":[{"pageName":"A"},{"pageName":"B"}]} gives
     * [A, B]. An empty array empties the list, and no page then matches the whitelist.
     */
    private synchronized void updatePageList(JSONObject jsonObject, List<String> pageList) {
        if (jsonObject != null) {
            JSONArray whiteList = jsonObject.getJSONArray("whiteList");
            if (whiteList != null) {
                pageList.clear();
                for (JSONObject o : (Iterable<JSONObject>) (Iterable) whiteList) {
                    String pageName = o.getString("pageName");
                    pageList.add(pageName);
                }
            }
        }
        // Rechecks even when the config left the list unchanged.
        checkFloatBtn(null);
    }

    /**
     * On the main looper the check runs directly. From any other thread it is wrapped in a
     * Runnable and posted through Handler_.
     */
    public void checkFloatBtn(final Activity activity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            checkFloatBtn(activity, null);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    checkFloatBtn(activity, null);
                }
            });
        }
    }

    /**
     * The activity comes from the argument, then the weak reference, then ApmManager's top
     * activity, and the method returns quietly if none exists. A whitelisted page shows the
     * default button. Otherwise, if the hard-coded pages do not claim it, a non-empty fragment
     * name hides the button (the view and its position stay) and an empty one removes it.
     */
    public void checkFloatBtn(Activity activity, String fragmentName) {
        if (activity == null) {
            if (mCurrentActivity == null) {
                return;
            }
            activity = mCurrentActivity.get();
            if (activity == null) {
                //尝试通过topactivity获取
                activity = ApmManager.getTopActivity();
                if (activity == null) {
                    return;
                }
            }
        }

        // Seeds the reference when no resume has been seen yet, for example when the first check
        // comes from a broadcast.
        if (mCurrentActivity == null) {
            mCurrentActivity = new WeakReference<>(activity);
        }

        if (isInWhiteList(activity, fragmentName)) {
            showFloatBtn(activity, PROMOTION_DEFAULT_FLOATBUTTON);
        } else {
            // isHardCodeList returns true when it has already shown or removed the button itself.
            if (!isHardCodeList(activity, fragmentName)) {
                if (!TextUtils.isEmpty(fragmentName)) {
                    dismissFloatBtn(activity);
                } else {
                    removeFloatBtn(activity);
                }
            }
        }
    }

    /**
     * Handles two fixed screens whose buttons come from PromotionManager. On V5HomeActivity with
     * assistiveTouch running, the home tab shows the button. On a fragment switch it hides the
     * button and returns false, so the caller hides it again. Any other case removes the button
     * and returns true. OfferDetailActivityV8 with offerAssistiveTouch running shows its button.
     * Every other screen, or a promotion that is not running, returns false.
     */
    private boolean isHardCodeList(Activity activity, String fragmentName) {
        String className = activity.getClass().getSimpleName();
        if ("V5HomeActivity".equals(className)) {
            if (PromotionManager.isPromotionStart("assistiveTouch")) {
                // getSimpleName ignores the package, so the cast is guarded by instanceof before
                // fields are read.
                if (activity instanceof V5HomeActivity) {
                    V5HomeActivity temp = (V5HomeActivity) activity;
                    if (temp.mV5HomeBaseView != null && temp.mV5HomeBaseView.isHomeTab()) {
                        showFloatBtn(activity, "assistiveTouch");
                        return true;
                    }
                }
                if (!TextUtils.isEmpty(fragmentName)) {
                    dismissFloatBtn(activity);
                    return false;
                }
                removeFloatBtn(activity);
                return true;
            }
            return false;
        } else if ("OfferDetailActivityV8".equals(className)) {
            if (PromotionManager.isPromotionStart("offerAssistiveTouch")) {
                showFloatBtn(activity, "offerAssistiveTouch");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Needs data, a non-empty list and a running promotion, and then an exact simple-name match.
     * For example, pageList [WNIndexActivity] with a WNIndexActivity and valid data gives true.
     */
    private synchronized boolean isInWhiteList(Activity activity, String fragment) {
        if (pageList == null || data == null) {
            return false;
        }

        if (pageList.size() == 0 || !isStart()) {
            return false;
        }

        boolean isMatch = false;
        String className = activity.getClass().getSimpleName();
        if (pageList.contains(className)) {
            isMatch = true;
        }

        if (isMatch) {
            // The home activity does not match until it reports that the splash is over.
            if (activity instanceof V5HomeActivity) {
                V5HomeActivity temp = (V5HomeActivity) activity;
                if (!temp.isAfterSplash()) {
                    isMatch = false;
                }
            }

            // The Workbench_v_2_0Fragment tab is excluded for sellers.
            if (!TextUtils.isEmpty(fragment) && "Workbench_v_2_0Fragment".equals(fragment) ) {
                if(MyAliTools.isSeller())
                    isMatch = false;
            }
        }

        return isMatch;
    }

    /**
     * Validity is judged against server time from TimeStampManager, not the device clock.
     */
    private synchronized boolean isStart() {
        long now = TimeStampManager.getServerTime();
        if (data != null && data.isValid(now)) {
            return true;
        }
        return false;
    }

    /**
     * Passes the click flag so the image can change once the button has been clicked.
     */
    private synchronized String getImgUrl() {
        if (data != null) {
            long now = TimeStampManager.getServerTime();
            return data.getImageUrl(now, hasClick);
        }
        return null;
    }

    private synchronized String getJumpUrl() {
        if (data != null) {
            long now = TimeStampManager.getServerTime();
            return data.getJumpUrl(now);
        }
        return null;
    }

    private void setClick() {
        hasClick = true;
    }

    /**
     * An exposure event is logged on every call, whether the view is reused or new. A reused view
     * is rebound to floatSource and made visible again, which undoes dismissFloatBtn.
     */
    private void showFloatBtn(Activity activity, String floatSource) {
        View result = findFloatBtnIfExist(activity);
        UTLog.viewExpose("float_layer" + "_expose");
        if (result != null) {
            ((FloatView) result).initFloatData(floatSource);
            result.setVisibility(View.VISIBLE);
        } else {
            // Routes every lookup by source: the default source reads this manager's data, and any
            // other source is a PromotionManager key.
            FloatView.FloatConfig floatConfig = new FloatView.FloatConfig() {
                @Override
                public boolean isStart(String floatSource) {
                    if (PROMOTION_DEFAULT_FLOATBUTTON.equals(floatSource)) {
                        return FloatBtnManager.getInstance().isStart();
                    } else {
                        return PromotionManager.isPromotionStart(floatSource);
                    }
                }

                @Override
                public String getImgUrl(String floatSource) {
                    if (PROMOTION_DEFAULT_FLOATBUTTON.equals(floatSource)) {
                        return FloatBtnManager.getInstance().getImgUrl();
                    } else {
                        return PromotionManager.getImageUrl(floatSource);
                    }
                }

                @Override
                public String getJumpUrl(String floatSource) {
                    if (PROMOTION_DEFAULT_FLOATBUTTON.equals(floatSource)) {
                        return FloatBtnManager.getInstance().getJumpUrl();
                    } else {
                        return PromotionManager.getUrl(floatSource);
                    }
                }

                @Override
                public void onClick(View view, String floatSource) {
                    // If the promotion has ended by the time of the click, the button removes
                    // itself instead of navigating.
                    if (!isStart(floatSource))  {
                        ((FloatView)view).remove();
                    } else {
                        Nav.from(null).to(Uri.parse(getJumpUrl(floatSource)));
                        if (PROMOTION_DEFAULT_FLOATBUTTON.equals(floatSource)) {
                            // Marks the click and rebinds, so the image is fetched again with
                            // hasClick true.
                            setClick();
                            ((FloatView)view).initFloatData(floatSource);
                            UTLog.pageButtonClick(CROSS_TAG + "_click");
                        } else {
                            UTLog.pageButtonClick("floatView");
                        }
                    }
                }
            };
            // The fixed id is what lets findFloatBtnIfExist find this view on later checks.
            FloatView floatView = new FloatView(activity, floatConfig);
            floatView.initFloatData(floatSource);
            floatView.setId(R.id.cross_page_float_button);
            floatView.add(activity);
        }
    }

    /**
     * Hiding keeps the view attached and keeps its position, so showing it again needs no rebuild.
     */
    private void dismissFloatBtn(Activity activity) {
        View result = findFloatBtnIfExist(activity);

        if (result != null) {
            result.setVisibility(View.GONE);
        }
    }

    /**
     * Removing detaches the view, and FloatView.remove persists its position first.
     */
    private void removeFloatBtn(Activity activity) {
        View result = findFloatBtnIfExist(activity);

        if (result != null) {
            ((FloatView) result).remove();
        }
    }

    /**
     * Searches the whole window by id and returns the first match, so each window is handled as
     * having a single button.
     */
    private View findFloatBtnIfExist(Activity activity) {
        return activity.getWindow().findViewById(R.id.cross_page_float_button);
    }

    /**
     * A missing fragment_name extra arrives as null, and the check then behaves as on resume: a
     * non-matching page has its button removed.
     */
    private static class FragmentSwitchBroadcastReceiver extends BroadcastReceiver {
        static {
            Dog.watch(477, "com.alibaba.wireless:divine_launch");
        }

        public FragmentSwitchBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String fragmentName = intent.getStringExtra("fragment_name");
            FloatBtnManager.getInstance().checkFloatBtn(null, fragmentName);
        }
    }
}
