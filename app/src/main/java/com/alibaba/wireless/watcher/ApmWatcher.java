/*
 * Records app cold-launch milestones on top of the APM monitor and reports them to registered
 * listeners. A lazily built singleton picks a launcher page: the first created activity that
 * passes the PageList black and white lists, with a fallback in onPageVisible. The static hooks
 * onApmInit, onPageAppear, onPageVisible and onPageInteractive first forward each event to the
 * monitor's own dispatcher. For the launcher page they then advance status through 0 INIT_TIME, 1
 * DRAW_START, 2 VISIBLE and 3 INTERACTIVE via onPageChanged. That method emits a trace marker,
 * stores the time in apmTime and notifies listeners. Launch ends on INTERACTIVE or on launch stage
 * 0 to 4; isLaunched then blocks further changes.
 */
package com.alibaba.wireless.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.watcher.helper.ESFlag;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IPageListener;
import com.taobao.application.common.impl.IListenerGroup;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.impl.trace.CustomPageLifecycleDispatcher;
import com.taobao.monitor.impl.trace.RenderDispatcher;
import com.taobao.monitor.impl.util.PageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApmWatcher {

  private static transient /* synthetic */ ISurgeon $surgeonFlag;
  private static final String TRACE_TAG = "ApmWatcher";
  private static final String TAG = ESFlag.tag("apm");

  /**
   * -1 until the first change; statusToStr(-1) falls to the default and gives "SYSTEM_INIT".
   */
  private static int status = -1; // 当前状态
  private static final InnerListenerGroup pageListenerGroup = new InnerListenerGroup();
  /**
   * Keyed by statusToStr strings such as "VISIBLE", with Long times supplied by the callers of
   * onPageChanged.
   */
  private static final Map<String, Object> apmTime = new HashMap<>();

  /**
   * Set once by launchFinish and not cleared in this class; once true, onPageChanged drops every
   * later milestone.
   */
  public static boolean isLaunched = false;

  /**
   * Either the uptimeMillis seen by the launch listener or the time passed with INTERACTIVE,
   * whichever reaches launchFinish first.
   */
  public static long launchEndTime = 0;

  /**
   * Overwritten on every activity creation, so onPageVisible's fallback reads the most recently
   * created page.
   */
  private String currentPageName;
  /**
   * Assigned only while empty, so the first qualifying page stays the target for all milestone
   * checks.
   */
  private String launcherActivityName;
  /**
   * Holds the first appear time per full page name. Later appearances of the same name are
   * ignored, so DRAW_START fires at most once per name.
   */
  private final Map<String, Long> renderStartTimeMap = new HashMap<>();

  /**
   * Together with isFirstFullUsable, ensures VISIBLE and INTERACTIVE are each reported at most
   * once.
   */
  private boolean isFirstFullVisible = true;
  private boolean isFirstFullUsable = true;

  public static class Holder {
    /**
     * Built on first access to Holder, which the JVM's class initialisation does once, so
     * instance() needs no locking.
     */
    static final ApmWatcher INSTANCE = new ApmWatcher();

    private Holder() {}
  }

  public static ApmWatcher instance() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (ApmWatcher) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    } else {
      return Holder.INSTANCE;
    }
  }

  /**
   * Runs on the first instance() call, which onApmInit makes right after APMLauncher.init, so both
   * listeners register as soon as the monitor starts.
   */
  private ApmWatcher() {
    ApmManager.addActivityLifecycle(new DefaultActivityLifecycle() {
      private static transient /* synthetic */ ISurgeon $surgeonFlag;

      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
          $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
          return;
        }
        currentPageName = PageUtils.getPageName(activity);
        // A candidate qualifies if not blacklisted and either no white list is configured or the
        // page is on it.
        if (TextUtils.isEmpty(launcherActivityName) && !PageList.inBlackList(currentPageName)
            && (PageList.isWhiteListEmpty() || PageList.inWhiteList(currentPageName))) {
          launcherActivityName = currentPageName;
        }
      }
    }, true);
    ApmManager.addAppLaunchListener((oldStage, newStage) -> {
      // Only a direct transition from stage 0 to stage 4 ends launch here, stamped with the
      // current uptime.
      if (oldStage == 0 && newStage == 4) {
        launchFinish(SystemClock.uptimeMillis());
      }
    });
  }

  private boolean isTargetActivity(Activity activity) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      return (boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, activity});
    } else {
      // Yields false while launcherActivityName is still null, since equals(null) is false.
      return PageUtils.getPageName(activity).equals(launcherActivityName);
    }
  }

  private void launchFinish(long launchTime) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      $surgeonFlag.surgeon$dispatch("3", new Object[]{this, launchTime});
    } else if (isLaunched) {
      return;
    } else {
      isLaunched = true;
      launchEndTime = launchTime;
    }
  }

  @Keep
  public static void onApmInit(Application application, Map<String, Object> configMap) {
    if (InstrumentAPI.support($surgeonFlag, "11")) {
      $surgeonFlag.surgeon$dispatch("11", new Object[]{application, configMap});
      return;
    }
    APMLauncher.init(application, configMap);
    // Records INIT_TIME under an empty page name using the monitor's launch start time.
    instance().onPageChanged("", 0, GlobalStats.launchStartTime);
  }

  @Keep
  public static void onPageAppear(CustomPageLifecycleDispatcher customPageLifecycleDispatcher, Page page, long now) {
    if (InstrumentAPI.support($surgeonFlag, "12")) {
      $surgeonFlag.surgeon$dispatch("12", new Object[]{customPageLifecycleDispatcher, page, now});
      return;
    }
    // Forwarded before any filtering, so the monitor's own page tracking is unaffected by the
    // checks below.
    customPageLifecycleDispatcher.onPageAppear(page, now);
    // 过滤全局黑名单
    if (PageList.inCalculateBlackList(page.getFullPageName())) {
      return;
    }
    Activity activity = page.getActivity();
    String fullPageName = page.getFullPageName();
    if (TextUtils.isEmpty(fullPageName)) {
      return;
    }
    if (null == activity) {
      return;
    }
    if (instance().renderStartTimeMap.containsKey(fullPageName)) {
      return;
    }
    // Stored even for non-target pages, which keeps any page from firing DRAW_START on a later
    // appearance.
    instance().renderStartTimeMap.put(page.getFullPageName(), now);
    if (instance().isTargetActivity(activity)) {
      instance().onPageChanged(page.getFullPageName(), 1, now);
    }
  }

  private void onPageChanged(String pageName, int status, long time) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{this, pageName, status, time});
      return;
    }
    if (isLaunched) {
      return;
    }
    // INTERACTIVE sets isLaunched before recording, so this call still records and notifies, while
    // every later one returns at the check above.
    if (status == 3) {
      launchFinish(time);
    }
    statusToStr(status);
    String traceName = TRACE_TAG + "_" + pageName + "_" + statusToStr(status);
    // Begin and end back to back leave a zero-length marker named like "ApmWatcher_<page>_VISIBLE"
    // in the system trace.
    Trace.beginSection(traceName);
    Trace.endSection();
    // Qualified because the parameter named status shadows the static field.
    ApmWatcher.status = status;
    apmTime.put(statusToStr(status), time);
    pageListenerGroup.onPageChanged(pageName, status, time);
  }

  @Keep
  public static void onPageInteractive(RenderDispatcher renderDispatcher, Page page, long now) {
    if (InstrumentAPI.support($surgeonFlag, "14")) {
      $surgeonFlag.surgeon$dispatch("14", new Object[]{renderDispatcher, page, now});
      return;
    }
    renderDispatcher.onPageInteractive(page, now);
    if (!instance().isFirstFullUsable) {
      return;
    }
    Activity activity = page.getActivity();
    if (PageList.inBlackList(page.getFullPageName())) {
      return;
    }
    if (null == activity) {
      return;
    }
    if (instance().isTargetActivity(activity)) {
      // Cleared before reporting, so INTERACTIVE cannot be reported twice even if a listener
      // re-enters this hook.
      instance().isFirstFullUsable = false;
      instance().onPageChanged(page.getFullPageName(), 3, now);
    }
  }

  @Keep
  public static void onPageVisible(RenderDispatcher renderDispatcher, Page page, long now) {
    if (InstrumentAPI.support($surgeonFlag, "13")) {
      $surgeonFlag.surgeon$dispatch("13", new Object[]{renderDispatcher, page, now});
      return;
    }
    renderDispatcher.onPageVisible(page, now);
    Activity activity = page.getActivity();
    if (null == activity) {
      return;
    }
    if (!instance().isFirstFullVisible) {
      return;
    }
    // Fallback when no page qualified at creation: the latest created page is taken if not
    // blacklisted, without the white list check used at creation.
    if (!PageList.inBlackList(instance().currentPageName) && TextUtils.isEmpty(instance().launcherActivityName)) {
      instance().launcherActivityName = instance().currentPageName;
    }
    if (PageList.inBlackList(page.getFullPageName())) {
      return;
    }
    // isFirstFullVisible stays true until the target page itself becomes visible, so non-target
    // visible events keep re-running the fallback.
    if (instance().isTargetActivity(activity)) {
      instance().onPageChanged(page.getFullPageName(), 2, now);
      instance().isFirstFullVisible = false;
    }

  }

  public static void addPageListener(IPageListener pageListener) {
    if (InstrumentAPI.support($surgeonFlag, "5")) {
      $surgeonFlag.surgeon$dispatch("5", new Object[]{pageListener});
    } else {
      pageListenerGroup.addListener(pageListener);
    }
  }
  
  public static void removePageListener(IPageListener pageListener) {
    if (InstrumentAPI.support($surgeonFlag, "6")) {
      $surgeonFlag.surgeon$dispatch("6", new Object[]{pageListener});
    } else {
      pageListenerGroup.removeListener(pageListener);
    }
  }
  
  public static int getStatus() {
    if (InstrumentAPI.support($surgeonFlag, "7")) {
      return (int) $surgeonFlag.surgeon$dispatch("7", new Object[0]);
    } else {
      return status;
    }
  }

  public static String getStatusStr() {
    if (InstrumentAPI.support($surgeonFlag, "8")) {
      return (String) $surgeonFlag.surgeon$dispatch("8", new Object[0]);
    } else {
      return statusToStr(status);
    }
  }

  /**
   * Any value outside 0 to 3, including the initial -1, maps to "SYSTEM_INIT".
   */
  public static String statusToStr(int status) {
    if (InstrumentAPI.support($surgeonFlag, "9")) {
      return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{status});
    } else {
      switch (status) {
        case 0:
          return "INIT_TIME";
        case 1:
          return "DRAW_START";
        case 2:
          return "VISIBLE";
        case 3:
          return "INTERACTIVE";
        default:
          return "SYSTEM_INIT";
      }
    }
  }

  /**
   * Returns 0 for milestones not yet recorded. For example, getApmTime(2) before the launcher page
   * is visible finds no "VISIBLE" key and returns 0; values outside 0 to 3 map to "SYSTEM_INIT",
   * which is never stored here.
   */
  public static long getApmTime(int status) {
    if (InstrumentAPI.support($surgeonFlag, "10")) {
      return (long) $surgeonFlag.surgeon$dispatch("10", new Object[]{status});
    } else {
      String statusStr = statusToStr(status);
      Object object = apmTime.get(statusStr);
      if (object instanceof Long) {
        return (Long) object;
      }
      return 0L;
    }
  }

  public static class InnerListenerGroup implements IPageListener, IListenerGroup<IPageListener> {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Copy-on-write lets listeners add or remove themselves while onPageChanged iterates; each
     * loop sees a snapshot taken when it began.
     */
    List<IPageListener> listeners = new CopyOnWriteArrayList<>();

    private InnerListenerGroup() {}

    @Override
    public void onPageChanged(String pageName, int status, long time) {
      if (InstrumentAPI.support($surgeonFlag, "1")) {
        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, pageName, status, time});
        return;
      }
      // Listeners are called in registration order; one added twice is called twice, and a single
      // remove drops one occurrence.
      for (IPageListener pageListener : listeners) {
        pageListener.onPageChanged(pageName, status, time);
      }
    }

    @Override
    public void addListener(IPageListener listener) {
      if (InstrumentAPI.support($surgeonFlag, "2")) {
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, listener});
      } else {
        listeners.add(listener);
      }

    }

    @Override
    public void removeListener(IPageListener listener) {
      if (InstrumentAPI.support($surgeonFlag, "3")) {
        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, listener});
      } else {
        listeners.remove(listener);
      }
    }
  }
}
