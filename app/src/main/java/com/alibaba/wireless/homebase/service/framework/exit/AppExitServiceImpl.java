/*
 * Handles the home page's back gesture by running each press through a ladder of actions: return
 * to the first tab, scroll to the top (sometimes with a reload), or arm a second-press exit that
 * sends the activity to the launcher. Presses share three pieces of state: the armed flag
 * mIsDoubleClickBack, the latest reset runnable, and the window mInterval. A strategy response can
 * change that window to between one and four seconds. onCreateService wires the exit strategy to
 * the protocol and strategy services, and onDestroyService undoes the protocol registration and
 * dismisses any loading dialog. Most methods first offer their call to the ISurgeon hook and run
 * their own body only when the hook declines.
 */
package com.alibaba.wireless.homebase.service.framework.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.homepage.IHomeBackTopHandler;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.homebase.page.tab.TabPageListener;
import com.alibaba.wireless.homebase.service.AbstractHomeService;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.homebase.service.base.strategy.IStrategyService;
import com.alibaba.wireless.homebase.service.tracker.user.IUserContextTrackService;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider;
import com.alibaba.wireless.net.support.BaseJsonResponse;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.LoadingDiaLog;
import com.alibaba.wireless.zenlarex.web.fragment.NestedAliZenlarexFragment;
import com.alibaba.wireless.workbench.util.HomeUtils;

import logging.AppLogger;
import homesupport.SizeUtil2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppExitServiceImpl extends AbstractHomeService implements IAppExitService {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Delay before an open loading dialog is auto-dismissed by setupTimeout.
     */
    private static final int DEFAULT_TIMEOUT_MS = 500;

    public static final String TAG = "AppExitService";

    private LoadingDiaLog mLoadingDialog;
    private Runnable mTimeoutRunnable;

    /**
     * Created once in the constructor, so the listener registered in onCreateService and the one
     * unregistered in onDestroyService are requested from the same object.
     */
    ExitStrategy mExitStrategy;

    /**
     * True between a first press that showed the exit prompt and either a second press, a
     * scroll-to-top press, or the reset runnable firing.
     */
    private final AtomicBoolean mIsDoubleClickBack = new AtomicBoolean(false);

    /**
     * The latest reset posted by onBackPressed. Only this one may disarm the exit.
     */
    private Runnable mResetRunnable;

    /**
     * Milliseconds a first press stays armed; handleIntervalResponse may replace the 3000 default
     * with 1000 to 4000.
     */
    long mInterval = 3000;

    /**
     * Held weakly so the service does not keep the home fragment reachable; a cleared reference
     * makes onBackPressed and supportFingerAction return false.
     */
    WeakReference<IHomeFragment> homeFragmentWeakReference;

    /**
     * Passed to the exit strategy in onCreateService so strategy responses reach
     * handleIntervalResponse.
     */
    StrategyRequest.StrategyRequestListener strategyRequestListener = this::handleIntervalResponse;

    public AppExitServiceImpl(IHomeFragment homeFragment) {
        mExitStrategy = new ExitStrategy();
        homeFragmentWeakReference = new WeakReference<>(homeFragment);
    }

    /**
     * Risk Control: Determine if data can be added without exceeding the size limit
     * Calculates total size of existing map + new key/value
     */
    private boolean canAddDataToMap(Map<String, String> map, String key, String newValue) {
        // When the hook reports support for this method's id, its result replaces the size check
        // entirely.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, map, key, newValue});
        }

        try {
            int currentSize = SizeUtil2.sizeOfMap(map);
            int newDataSize = SizeUtil2.sizeOfString(key) + SizeUtil2.sizeOfString(newValue);
            // Adds the existing map size to the size of the new key and value, as measured by
            // SizeUtil2; for example, 480 already present plus 40 new gives 520, which exceeds 512
            // and is refused.
            int totalSize = currentSize + newDataSize;

            int maxSize = 512;
            if (totalSize > maxSize) {
                return false;
            }
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "[canAddDataToMap] error calculating size", e);
            return false;
        }
    }

    private Map<String, String> getProtocolMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Map) surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        // Starts from the back-press trigger parameters; the tracking service only enriches them,
        // so without it the base map is returned unchanged.
        Map<String, String> map = ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.BACK_PRESS);
        IUserContextTrackService service = findService(IUserContextTrackService.class);
        if (service != null) {
            try {
                JSONObject interact = null;
                // The Interact entry is itself a JSON string, so it is parsed, extended, and
                // written back under the same key.
                if (map.containsKey("Interact")) {
                    interact = JSON.parseObject(map.get("Interact"));
                }

                if (interact == null) {
                    interact = new JSONObject();
                }

                // Both timings are stored as strings inside a nested refreshInterval object within
                // Interact.
                String stayTime = String.valueOf(service.getRefreshInterStayTime());
                String totalTime = String.valueOf(service.getRefreshInterValTotalTime());

                JSONObject refreshInterval = new JSONObject();
                refreshInterval.put("stayTime", stayTime);
                refreshInterval.put("totalTime", totalTime);

                // Only the key and the serialized refreshInterval are measured against the limit,
                // not the whole re-serialized Interact value.
                if (canAddDataToMap(map, "refreshInterval", refreshInterval.toJSONString())) {
                    interact.put("refreshInterval", refreshInterval);
                    map.put("Interact", interact.toJSONString());
                } else {

                    AppLogger.warn(TAG, "[getProtocolMap]Cannot add data, would exceed 1KB limit");

                }
            } catch (Exception e) {
                AppLogger.error(TAG, "[getProtocolMap]getRefreshInterStayTime error", e);
            }
        }

        return map;
    }

    /**
     * Hides and cleans up loading dialog
     */
    private void hideLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }

        // cancel pending timeout
        if (mTimeoutRunnable != null) {
            Handler_.getDefaultHandler().removeCallbacks(mTimeoutRunnable);
            // Cleared so a later setupTimeout does not try to remove a callback that already ran
            // or was removed.
            mTimeoutRunnable = null;
        }

        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The field is nulled on every path, including failed dismissals, so the next
                // showLoading always builds a fresh dialog.
                mLoadingDialog = null;
            } catch (IllegalArgumentException e) {
                AppLogger.printError(e);
                mLoadingDialog = null;
            } catch (Exception e) {
                AppLogger.error(TAG, "[hideLoading] Error dismissing dialog", e);
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Reached through strategyRequestListener; a missing response or data leaves mInterval
     * unchanged.
     */
    private void handleIntervalResponse(BaseJsonResponse response) {
        if (response == null || response.getData() == null) {
            return;
        }

        JSONObject data = response.getData();
        try {
            long value = data.getLongValue("interval");
            // Only whole seconds from 1 to 4 are accepted; for example, a value of 2 becomes 2000
            // ms, while 0, negative values, or 5 and above keep the current window.
            if (value > 0 && value < 5) {
                mInterval = value * 1000;
                AppLogger.info(TAG, "[requestMotionStrategy] reset interval to " + mInterval);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "[requestMotionStrategy] error", e);
        }
    }

    private void onTimeoutElapsed() {
        // The check skips cleanup when the dialog was already dismissed or replaced before the
        // timeout ran.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            AppLogger.warn(TAG, "[setupTimeout] Loading dialog timed out after 500ms");
            hideLoading();
        }
    }

    /**
     * Cancelling the dialog also removes its pending timeout through hideLoading.
     */
    private void onLoadingCanceled(DialogInterface dialog) {
        hideLoading();
        AppLogger.info(TAG, "[showLoading] User canceled loading dialog");
    }

    /**
     * Sets up timeout to auto-dismiss dialog after 500ms
     */
    private void setupTimeout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Removing the previous callback keeps at most one timeout pending, so an earlier one
        // cannot close a newer dialog early.
        if (mTimeoutRunnable != null) {
            Handler_.getDefaultHandler().removeCallbacks(mTimeoutRunnable);
        }

        mTimeoutRunnable = () -> {
            onTimeoutElapsed();
        };

        Handler_.getDefaultHandler().postDelayed(mTimeoutRunnable, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Shows loading dialog with cancel listener and timeout support
     */
    private void showLoading(final IHomeFragment homeFragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, homeFragment});
            return;
        }

        // Hide existing dialog first
        hideLoading();

        // Without a current fragment there is no context to attach the dialog to, so nothing is
        // shown.
        if (homeFragment == null || homeFragment.getCurrentFragment() == null) {
            return;
        }

        final Context context = homeFragment.getCurrentFragment().getContext();
        if (context == null) {
            return;
        }

        try {
            mLoadingDialog = new LoadingDiaLog.Builder(context).create();

            // Cancelable so the user can dismiss it, which routes through onLoadingCanceled and
            // also clears the timeout.
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setOnCancelListener(dialog -> {
                onLoadingCanceled(dialog);
            });

            mLoadingDialog.show();
            // The timeout starts only after show succeeded; if show throws, no callback is posted.
            setupTimeout();
        } catch (WindowManager.BadTokenException e) {
            AppLogger.error(TAG, "[showLoading] Failed to show dialog", e);
            mLoadingDialog = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        Fragment fragment = null;
        // A null reference skips every branch and reports the press as unhandled.
        if (homeFragmentWeakReference != null) {
            IHomeFragment homeFragment = homeFragmentWeakReference.get();
            // This also covers a fragment that has been collected, since supportFingerAction
            // returns false for null.
            if (!supportFingerAction(homeFragment)) return false;
            if (!homeFragment.isForeground()) {
                AppLogger.info(TAG, "[supportExit]not foreground");
                return false;
            }
            fragment = homeFragment.getCurrentFragment();
            if (fragment == null) {
                AppLogger.info(TAG, "[onBackPressed]currentFragment is null");
                return false;
            }
            // 先切换到推荐页，如果切换成功就不要执行下面的逻辑
            if (fragment instanceof TabPageListener) {
                TabPageListener tabPageListener = (TabPageListener) fragment;
                // Any tab other than the first consumes the press by switching to tab 0; the exit
                // state is left untouched.
                if (tabPageListener.getCurTabPosition() != 0) {
                    DataTrack.getInstance().customEvent("", "home_newb_page_categoryFeed_shoushifanhui");
                    tabPageListener.setSelectedTab(0);
                    AppLogger.info(TAG, "[onBackPressed]switch to recommend page");
                    return true;
                }
            }
            // For this fragment type, toLauncher runs the exit sequence, including its scroll to
            // top, in place of the checks below.
            if (FactoryAgentConfig.isEnabled() && fragment instanceof NestedAliZenlarexFragment) {
                toLauncher(homeFragment, fragment, false);
                return true;
            }
            // 往下滑动到顶
            if (homeFragment instanceof IHomeBackTopHandler && ((IHomeBackTopHandler) homeFragment).interceptBackTop()) {
                IHomeBackTopHandler backTopHandler = (IHomeBackTopHandler) homeFragment;
                if (backTopHandler.needBackTop()) {
                    homeFragment.scrollBackTop();
                    // Disarming here means a press after a scroll never exits directly; the
                    // following press must show the prompt again.
                    mIsDoubleClickBack.set(false);
                    DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_back2top");
                    AppLogger.info(TAG, "[onBackPressed]back top without reload");
                    return true;
                }
            } else if (!homeFragment.isScrollInTop()) {
                homeFragment.scrollBackTop();
                mIsDoubleClickBack.set(false);
                homeFragment.reload(true, getProtocolMap());
                DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_back2top");
                AppLogger.info(TAG, "[onBackPressed]scroll back top");
                return true;
            }

            // Reached only when the page is already at the top on the first tab, so this press
            // either exits or arms the exit.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) return false;
            // 双击切换到Launcher
            if (mIsDoubleClickBack.get()) {
                // Disarmed before leaving so a return to the app does not start in the armed
                // state.
                mIsDoubleClickBack.set(false);
                HomeUtils.goHome(activity);
                DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_quit2");
                AppLogger.info(TAG, "[onBackPressed]to launcher");
            } else {
                // The first press at the top reloads the page and shows the prompt before arming.
                homeFragment.reload(true, getProtocolMap());

                DataTrack.getInstance().customEvent("", "home_newb_page_shoushifanhui_quit1");
                Toast.makeText(activity, "再按一次退出应用", Toast.LENGTH_SHORT).show();

                // Disarms the exit after mInterval. An earlier reset runnable no longer
                // matches mResetRunnable, so it leaves a newer press armed.
                mResetRunnable = new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                        } else if (AppExitServiceImpl.this.mResetRunnable == this) {
                            AppExitServiceImpl.this.mIsDoubleClickBack.set(false);
                        }
                    }
                };
                // Posted before the flag is set; both happen on the calling thread, so the press
                // still ends armed for mInterval ms.
                Handler_.getHandler(false).postDelayed(mResetRunnable, mInterval);
                mIsDoubleClickBack.set(true);
                AppLogger.info(TAG, "[onBackPressed]reload");
            }

            // Every path that reaches the exit logic and finds an activity consumes the press.
            return true;
        }


        return false;
    }

    @Override
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // Lets the exit strategy observe protocol requests; without the protocol service this link
        // is skipped.
        IProtocolService protocolService = findService(IProtocolService.class);
        if (protocolService != null) {
            protocolService.registerRequestListener(mExitStrategy.getRequestListener());
        }

        IStrategyService strategyService = findService(IStrategyService.class);
        // The supplier checks finger-action support each time it is called, so the strategy sees
        // the fragment's current state rather than its state at creation.
        mExitStrategy.setupStrategy(strategyService, strategyRequestListener, new Supplier<Boolean>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Boolean get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return supportFingerAction();
            }
        });

    }

    @Override
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // Mirrors the registration in onCreateService; the dialog is then hidden so its timeout
        // callback is removed.
        IProtocolService protocolService = findService(IProtocolService.class);
        if (protocolService != null) {
            protocolService.unregisterRequestListener(mExitStrategy.getRequestListener());
        }

        hideLoading();
    }

    /**
     * Support requires a non-null fragment that provides a HomePageVM whose supportFingerAction is
     * true; each failed check is logged and returns false.
     */
    public boolean supportFingerAction(IHomeFragment homeFragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, homeFragment});
        }
        if (homeFragment == null) {
            AppLogger.info(TAG, "[supportFingerAction]homeFragment is null");
            return false;
        }
        if (!(homeFragment instanceof IHomePageVMProvider)) {
            AppLogger.info(TAG, "[supportFingerAction]is not IHomePageVMProvider");
            return false;
        }
        IHomePageVMProvider homePageVMProvider = (IHomePageVMProvider) homeFragment;
        HomePageVM homePageVM = homePageVMProvider.providerHomePageVM();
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
     * Same armed two-press exit as onBackPressed, but the first press also scrolls to the top and
     * sends no tracking events; the showLoading argument is not read.
     */
    public void toLauncher(IHomeFragment homeFragment, Fragment fragment, boolean showLoading) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, homeFragment, fragment, Boolean.valueOf(showLoading)});
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        // 双击切换到Launcher
        if (mIsDoubleClickBack.get()) {
            mIsDoubleClickBack.set(false);
            HomeUtils.goHome(activity);
            AppLogger.info(TAG, "[onBackPressed]to launcher");
        } else {
            // 往下滑动到顶
            homeFragment.scrollBackTop();
            homeFragment.reload(true, getProtocolMap());
            Toast.makeText(activity, "再按一次退出应用", Toast.LENGTH_SHORT).show();

            mResetRunnable = new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else if (AppExitServiceImpl.this.mResetRunnable == this) {
                        AppExitServiceImpl.this.mIsDoubleClickBack.set(false);
                    }
                }
            };
            // Replacing mResetRunnable here also stops any reset posted by onBackPressed from
            // disarming this press.
            Handler_.getHandler(false).postDelayed(mResetRunnable, mInterval);
            mIsDoubleClickBack.set(true);
            AppLogger.info(TAG, "[onBackPressed]reload");
        }
    }

    /**
     * No-argument form used by the strategy supplier; it resolves the weak reference on each call.
     */
    public boolean supportFingerAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (homeFragmentWeakReference == null) {
            AppLogger.info(TAG, "[supportFingerAction]homeFragmentWeakReference is null");
            return false;
        }
        return supportFingerAction(homeFragmentWeakReference.get());
    }

    /**
     * Apart from the hook dispatch, attaching a page has no effect on this service.
     */
    @Override
    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, fragment});
        }
    }

    /**
     * Apart from the hook dispatch, other service registrations are ignored.
     */
    @Override
    public void onRegisterService(IHomeService service) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, service});
        }
    }
}
