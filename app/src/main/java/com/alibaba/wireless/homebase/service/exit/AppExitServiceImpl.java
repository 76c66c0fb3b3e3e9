/*
 * Handles the home page's back gesture in stages: move to tab 0, then scroll to the top with a
 * reload, then ask for a second gesture within mInterval before sending the activity to the
 * launcher. The home fragment is held weakly, so once it is collected the checks fail and the back
 * is not consumed. onCreateService registers a protocol request listener and, when the
 * motion-strategy switch is on, fetches a strategy config. dealStrategyResult stores that config,
 * and its "init" or "refresh" event sends the decision's request, whose response can change
 * mInterval to between one and four seconds. Each reload carries back-press trigger params with
 * refresh-interval timings added when they fit a size limit.
 */
package com.alibaba.wireless.homebase.service.exit;

import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.v10.newtab.HomeOriginConfigManager;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.homebase.page.tab.TabPageListener;
import com.alibaba.wireless.homebase.service.HomeServiceBase;
import com.alibaba.wireless.homebase.service.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.data.IProtocolService;
import com.alibaba.wireless.homebase.service.strategy.IStrategyService;
import com.alibaba.wireless.homebase.service.strategy.StrategyService;
import com.alibaba.wireless.homebase.service.tracker.user.IUserContextTrackService;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.homebase.strategy.model.HomepageMotion;
import com.alibaba.wireless.homebase.strategy.model.HomepageMotionWrapper;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider;
import com.alibaba.wireless.net.support.BaseJsonResponse;
import com.alibaba.wireless.strategy.StrategyRepository;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.util.HomeUtils;

import params.RequestParams;

import logging.AppLogger;
import homeutil.DataSizeUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppExitServiceImpl extends HomeServiceBase implements IAppExitService {
    /**
     * Weak, so this service does not keep the fragment alive; onBackPressed and
     * supportFingerAction return false once it has been collected.
     */
    WeakReference<IHomeFragment> homeFragmentWeakReference;
    /**
     * True only from a first back until the delayed reset, a scroll-to-top or the second back
     * clears it.
     */
    private final AtomicBoolean mIsDoubleClickBack = new AtomicBoolean(false);
    /**
     * Raised once per first back; a delayed reset runs only if no later first back has raised it
     * since, so an old task cannot cut a newer window short.
     */
    private final AtomicInteger mBackResetSeq = new AtomicInteger(0);
    /**
     * Set by dealStrategyResult; null until a config with homepageMotion arrives, and kept when a
     * later config lacks one.
     */
    HomepageMotion mMotionStrategy;
    public static final String TAG = "AppExitService";
    /**
     * Double-back window in milliseconds, also the reset delay; the strategy response may replace
     * it with 1000 to 4000.
     */
    long mInterval = 3000L;
    IProtocolRequestListener mProtocolRequestListener = new IProtocolRequestListener() {
        @Override
        public void requestBegin(@Nullable Map<String, String> params) {

        }

        // Runs after each protocol request; when the stored strategy has a "refresh" event, it
        // sends the decision's request with the response params merged in.
        @Override
        public void requestEnd(@Nullable Map<String, String> responseParams) {
            if (!HomeOriginConfigManager.INSTANCE.getEnableMotionStrategy()) {
                return ;
            }
            if (mMotionStrategy == null || mMotionStrategy.getData() == null) {
                return ;
            }
            HomepageMotion.MotionData data = mMotionStrategy.getData();
            if (data.getEvents() == null) {
                return ;
            }
            for (HomepageMotion.Event event : data.getEvents()) {
                if (event == null) {
                    continue;
                }
                // Only the first "refresh" event counts; the loop stops there even when the
                // decision is null.
                if ("refresh".equals(event.getTriggerName())) {
                    HomepageMotion.Decision decision = data.getDecision();
                    if (decision != null) {
                        requestMotionStrategy(decision.getInput(), responseParams);
                    }
                    break;
                }
            }
        }
    };

    /**
     * True when the map's measured size plus the key and value sizes stays within 512, in
     * DataSizeUtil's units; e.g. 400 + 150 = 550 gives false. A failed measurement also gives
     * false.
     */
    private boolean canAddDataToMap(Map<String, String> map, String key, String value) {
        try {
            int currentSize = DataSizeUtil.calculateMapSize(map);
            long addSize = DataSizeUtil.calculateStringSize(key) + DataSizeUtil.calculateStringSize(value);
            long limit = 512;
            if (currentSize + addSize > limit) {
                return false;
            }
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "[canAddDataToMap] error calculating size", e);
            return false;
        }
    }

    // 组装策略协议的额外参数
    private Map<String, String> getProtocolMap() {
        Map<String, String> listMap = ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BACK_PRESS);
        IUserContextTrackService userContextTrackService = findService(IUserContextTrackService.class);
        if (userContextTrackService != null) {
            try {
                // Merges into any existing Interact JSON so its other fields survive the rewrite.
                JSONObject interactJson = listMap.containsKey("Interact") ? JSON.parseObject(listMap.get("Interact")) : null;

                if (interactJson == null) {
                    interactJson = new JSONObject();
                }

                String stayTime = String.valueOf(userContextTrackService.getRefreshInterStayTime());
                String totalTime = String.valueOf(userContextTrackService.getRefreshInterValTotalTime());

                JSONObject refreshIntervalJson = new JSONObject();
                refreshIntervalJson.put("stayTime", stayTime);
                refreshIntervalJson.put("totalTime", totalTime);

                String refreshIntervalStr = refreshIntervalJson.toJSONString();
                // The limit is checked against the map as it stands, with the key and the
                // refreshInterval JSON as the addition; when it does not fit, the trigger params
                // go out without timings.
                if (canAddDataToMap(listMap, "refreshInterval", refreshIntervalStr)) {
                    interactJson.put("refreshInterval", refreshIntervalJson);
                    listMap.put("Interact", interactJson.toJSONString());
                } else {
                    AppLogger.warn(TAG, "[getProtocolMap]Cannot add data, would exceed 1KB limit");
                }

            } catch (Exception e) {
                // Any failure here still returns the map, minus the timings.
                AppLogger.error(TAG, "[getProtocolMap]getRefreshInterStayTime error", e);
            }

        }
        return listMap;
    }

    public AppExitServiceImpl(IHomeFragment homeFragment) {
        // Only a weak reference is kept; the caller owns the fragment.
        this.homeFragmentWeakReference = new WeakReference<>(homeFragment);
    }

    private void initStrategy() {
        // Needs the switch on and a StrategyService; success goes to dealStrategyResult and
        // failure is ignored.
        if (!HomeOriginConfigManager.INSTANCE.getEnableMotionStrategy()) {
            return ;
        }
        IStrategyService service = findService(IStrategyService.class);
        if (service instanceof StrategyService) {
            service.obtainStrategyConfig(new StrategyRepository.LoadStrategyListener() {

                @Override
                public void onSuccess(JSONObject data) {
                    dealStrategyResult(data);
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    /**
     * Builds the request from the input's params JSON, putting newParam entries into its nested
     * "params" object and overwriting equal keys. Does nothing without an input or finger-action
     * support.
     */
    private void requestMotionStrategy(@Nullable HomepageMotion.Input input, @Nullable Map<String, String> newParam) {
        if (input == null) {
            return ;
        }
        if (!supportFingerAction()) {
            AppLogger.info(TAG, "[requestMotionStrategy]not support finger action");
            return ;
        }
        try {
            // A params string that fails to parse, or leaves root null, ends in the catch below.
            JSONObject root = JSON.parseObject(input.getParams());
            JSONObject realParams = root.getJSONObject("params");
            if (realParams == null) {
                realParams = new JSONObject();
            }
            if (newParam != null) {
                realParams.putAll(newParam);
            }
            root.put("params", realParams);

            final RequestParams protocolRequest = new RequestParams(input.getApiName(), input.getVersion(),
                    root);
            IStrategyService service = findService(IStrategyService.class);
            if (service instanceof StrategyService) {
                service.requestStrategyMateriel(protocolRequest, new StrategyRequest.StrategyRequestListener() {
                    @Override
                    public void onSuccess(@Nullable BaseJsonResponse response) {
                        if (response == null || response.getData() == null) {
                            return ;
                        }
                        JSONObject data = response.getData();
                        try {
                            long interval = data.getLongValue("interval");
                            // Only 1 to 4 seconds are accepted: e.g. 2 becomes 2000 ms, while 0, a
                            // missing value (read as 0), negatives and 5 or more keep the current
                            // interval.
                            if (interval > 0 && interval < 5) {
                                mInterval = interval * 1000;
                                AppLogger.info(TAG, "[requestMotionStrategy] reset interval to " + mInterval);
                            }

                        } catch (Exception e) {
                            AppLogger.error(TAG, "[requestMotionStrategy] error", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "[requestMotionStrategy] error", e);
        }
    }

    /**
     * Re-serializes the config and parses it as a wrapper, keeping the stored strategy when the
     * wrapper has none, then sends the request for the first "init" event.
     */
    public void dealStrategyResult(JSONObject data) {
        if (data == null) {
            return ;
        }
        try {
            HomepageMotionWrapper wrapper = JSON.parseObject(data.toJSONString(), HomepageMotionWrapper.class);
            if (wrapper != null && wrapper.getHomepageMotion() != null) {
                mMotionStrategy = wrapper.getHomepageMotion();
            }
            if (mMotionStrategy == null || mMotionStrategy.getData() == null) {
                return ;
            }
            HomepageMotion.MotionData motionData = mMotionStrategy.getData();
            if (motionData.getEvents() == null) {
                return ;
            }
            for (HomepageMotion.Event event : motionData.getEvents()) {
                if (event == null) {
                    continue;
                }
                // As in requestEnd, only the first matching event counts.
                if ("init".equals(event.getTriggerName())) {
                    HomepageMotion.Decision decision = motionData.getDecision();
                    if (decision != null) {
                        requestMotionStrategy(decision.getInput(), null);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "[dealStrategyResult] error", e);
        }
    }


    //手势返回
    @Override
    public boolean onBackPressed() {
        // Returns true when the gesture was used here and false to leave it to the caller; each
        // failed check below returns false without side effects.
        if (homeFragmentWeakReference == null) {
            return false;
        }
        IHomeFragment homeFragment = homeFragmentWeakReference.get();
        if (homeFragment == null) {
            AppLogger.info(TAG, "[onBackPressed]homeFragment is null");
            return false;
        }
        if (!homeFragment.isForeground()) {
            //首页不在前台
            AppLogger.info(TAG, "[onBackPressed]not foreground");
            return false;
        }
        //是否支持手势返回
        if (!(homeFragment instanceof IHomePageVMProvider)) {
            AppLogger.info(TAG, "[onBackPressed]is not IHomePageVMProvider");
            return false;
        }
        HomePageVM homePageVM = ((IHomePageVMProvider) homeFragment).providerHomePageVM();
        if (homePageVM == null) {
            AppLogger.info(TAG, "[onBackPressed]homePageVM is null");
            return false;
        }
        if (!homePageVM.supportFingerAction()) {
            AppLogger.info(TAG, "[onBackPressed]not support finger action");
            return false;
        }
        // The tab step runs before the scroll and exit steps, so a back on another tab only
        // returns to tab 0.
        Fragment currentChildFragment = homeFragment.getCurrentFragment();
        if (currentChildFragment == null) {
            AppLogger.info(TAG, "[onBackPressed]currentFragment is null");
            return false;
        }
        if (currentChildFragment instanceof TabPageListener) {
            //推荐页上支持手势返回
            TabPageListener tabPageListener = (TabPageListener) currentChildFragment;
            if (tabPageListener.getCurTabPosition() != 0) {
                //返回到推荐页
                tabPageListener.setSelectedTab(0);
                DataTrack.getInstance().customEvent("", "home_newb_page_categoryFeed_shoushifanhui");
                AppLogger.info(TAG, "[onBackPressed]switch to recommend page");
                return true;
            }
        }
        // Scrolling to the top ends any pending window, so the next back at the top counts as a
        // first back again.
        if (!homeFragment.isScrollInTop()) {
            //判断当前是否处于顶部，如果不在顶部进行返回到顶部
            homeFragment.scrollBackTop();
            mIsDoubleClickBack.set(false);
            // Reloads with trigger params that include the refresh-interval timings.
            homeFragment.reload(true, getProtocolMap());
            DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_back2top");
            AppLogger.info(TAG, "[onBackPressed]scroll back top");
            return true;
        }
        //二次返回关闭桌面
        FragmentActivity activity = currentChildFragment.getActivity();
        if (activity == null) {
            return false;
        }

        // The flag is set only after the first back and cleared by the delayed task, by a
        // scroll-to-top or by the second back, so only a second gesture within mInterval leaves
        // the app.
        if (mIsDoubleClickBack.get()) {//第二次手势返回生效,直接返回到桌面
            mIsDoubleClickBack.set(false);
            HomeUtils.goHome(activity);
            DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_quit2");
            AppLogger.info(TAG, "[onBackPressed]to launcher");
        } else {//第一次手势返回
            //刷新首页
            homeFragment.reload(true, getProtocolMap());
            DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_quit1");
            Toast.makeText(activity, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            // Incremented before posting, so this task holds the newest number and any earlier
            // pending reset becomes a no-op.
            final int resetSeq = mBackResetSeq.incrementAndGet();
            Handler_.getHandler(false).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resetSeq == mBackResetSeq.get()) {
                        mIsDoubleClickBack.set(false);
                    }
                }
            }, mInterval);
            // Set after posting; the reset cannot run before it, as it is delayed by mInterval.
            mIsDoubleClickBack.set(true);
            AppLogger.info(TAG, "[onBackPressed]reload");
        }
        return true;
    }

    @Override
    public void onCreateService() {
        // Registers the same listener instance that onDestroyService later unregisters.
        IProtocolService requestService = findService(IProtocolService.class);
        if (requestService != null) {
            requestService.registerRequestListener(mProtocolRequestListener);
        }
        initStrategy();
    }

    @Override
    public void onDestroyService() {
        // Without this the protocol service keeps the listener, and with it this service.
        IProtocolService requestService = findService(IProtocolService.class);
        if (requestService != null) {
            requestService.unregisterRequestListener(mProtocolRequestListener);
        }
    }


    /**
     * 首页是否支持手指反馈
     */
    public boolean supportFingerAction() {
        // Repeats the checks of onBackPressed without the foreground test; requestMotionStrategy
        // calls it as a gate.
        if (homeFragmentWeakReference == null) {
            return false;
        }
        IHomeFragment homeFragment = homeFragmentWeakReference.get();
        if (homeFragment == null) {
            AppLogger.info(TAG, "[supportFingerAction]homeFragment is null");
            return false;
        }
        //是否支持手势返回
        if (!(homeFragment instanceof IHomePageVMProvider)) {
            AppLogger.info(TAG, "[supportFingerAction]is not IHomePageVMProvider");
            return false;
        }
        HomePageVM homePageVM = ((IHomePageVMProvider) homeFragment).providerHomePageVM();
        if (homePageVM == null) {
            AppLogger.info(TAG, "[supportFingerAction]homePageVM is null");
            return false;
        }
        if (!homePageVM.supportFingerAction()) {
            AppLogger.info(TAG, "[supportFingerAction]not support finger action");
            return false;
        }
        return true;
    }

    /**
     * Nothing is done when a page attaches.
     */
    @Override
    public void onAttachPage(Fragment fragment) {
    }
}
