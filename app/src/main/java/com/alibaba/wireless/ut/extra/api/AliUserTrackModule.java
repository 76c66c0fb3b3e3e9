/*
 * Exposes user-tracking calls to Weex JavaScript as a module. The @WXModuleAnno methods take
 * event-style calls, and commitut sorts them by event name into click, expose, enter, leave,
 * custom and page-property helpers that forward to DataTrack and SpmManager. The @JSMethod methods
 * talk to the UT default tracker directly for page appear, skip and utparam updates, and for
 * exposure tagging of views found by Weex ref. Every method first checks whether the ISurgeon in
 * $surgeonFlag supports its own key. If it does, the method hands over this and its arguments and
 * skips its own body. Many methods read mWXSDKInstance, so they rely on the module being bound to
 * a Weex instance.
 */
package com.alibaba.wireless.ut.extra.api;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.ui.component.WXComponent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.Map;

public class AliUserTrackModule extends WXModule {
  /**
   * Dispatch target checked at the top of every method. Each method uses its own key string, from
   * "1" to "23", and no key is shared between methods.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * These are the event names commitut accepts. Its comparisons use the same literal strings, so a
   * caller must send "other", the value of CUSTOM, for a custom event.
   */
  public static final String CLICK = "click";
  public static final String EXPOSE = "expose";
  public static final String ENTER = "enter";
  public static final String LEAVE = "leave";
  public static final String CUSTOM = "other";
  public static final String UPDATE_NEXT_PROP = "updateNextProp";
  public static final String CLICK_WITH_PAGENAME = "clickWithPageName";

  public AliUserTrackModule() {
  }

  /**
   * Short form of commitut: pageName becomes arg1 and controlName becomes arg2, with eventId -1
   * and empty strings for the rest. Because arg3 is always empty here, the arg3 fallback in
   * commitut never applies.
   */
  @WXModuleAnno
  public void commit(String eventName, String pageName, String controlName, Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{this, eventName, pageName, controlName, args});
      return;
    }
    this.commitut(eventName, -1, pageName, controlName, "", "", "", args);
  }

  /**
   * When no Weex instance or context is bound, or eventName matches none of the seven names, the
   * call does nothing. For expose and other, arg3 stands in for an empty control name: arg2 ""
   * with arg3 "banner" gives expose(arg1, "banner", args), while a non-empty arg2 such as "btn"
   * wins over any arg3. clickWithPageName takes exactly the same route as click.
   */
  @WXModuleAnno
  public void commitut(String eventName, int eventId, String arg1, String arg2, String arg3, String arg4, String eventPageName, Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{this, eventName, new Integer(eventId), arg1, arg2, arg3, arg4, eventPageName, args});
      return;
    }
    if (this.mWXSDKInstance != null && this.mWXSDKInstance.getContext() != null) {
      if ("click".equals(eventName)) {
        this.click(arg1, arg2, args);
      } else if ("expose".equals(eventName)) {
        if (TextUtils.isEmpty(arg2) && !TextUtils.isEmpty(arg3)) {
          this.expose(arg1, arg3, args);
        } else {
          this.expose(arg1, arg2, args);
        }
      } else if ("enter".equals(eventName)) {
        this.enter(arg1, args);
      } else if ("leave".equals(eventName)) {
        this.leave();
      } else if ("other".equals(eventName)) {
        if (TextUtils.isEmpty(arg2) && !TextUtils.isEmpty(arg3)) {
          this.custom(arg1, arg3, args);
        } else {
          this.custom(arg1, arg2, args);
        }
      } else if ("updateNextProp".equals(eventName)) {
        this.updateNextProp(args);
      } else if ("clickWithPageName".equals(eventName)) {
        this.click(arg1, arg2, args);
      }
    }

  }

  /**
   * Records the "spm" value from param under a page name built from the bundle URL, passing "weex"
   * and "page" with it. For example, bundle URL "home.js" gives "Page_home.js".
   */
  @WXModuleAnno
  public void passSpmInfo(Map<String, String> param) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      $surgeonFlag.surgeon$dispatch("3", new Object[]{this, param});
      return;
    }
    String spm = param.get("spm");
    String pageName = "Page_" + this.mWXSDKInstance.getBundleUrl();
    SpmDataCenter.getInstance().addSpm(pageName, spm,
        "weex", "page");
  }

  /**
   * Reports a custom event under page arg1, using eventName as the control name. The context check
   * in commitut is not applied on this path.
   */
  @WXModuleAnno
  public void commitEvent(String arg1, int eventId, String eventName, String arg2, String arg3,
      Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      $surgeonFlag.surgeon$dispatch("4", new Object[]{this, arg1, new Integer(eventId), eventName, arg2, arg3, args});
      return;
    }
    this.custom(arg1, eventName, args);
  }

  /**
   * Passes all six arguments unchanged to the longer DataTrack.customEvent overload, also without
   * the context check in commitut.
   */
  @WXModuleAnno
  public void customAdvance(String arg1, int eventId, String eventName, String arg2, String eventPageName,
      Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "5")) {
      $surgeonFlag.surgeon$dispatch("5", new Object[]{this, arg1, new Integer(eventId), eventName, arg2, eventPageName, args});
      return;
    }
    DataTrack.getInstance().customEvent(arg1, eventId, eventName, arg2, eventPageName, args);
  }

  /**
   * When args carries "spm-cnt", the caller's own map is given "spm-cnt-source" = "weex" before
   * the click is sent. A null map goes through untouched.
   */
  public void click(String pageName, String controlName, Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "6")) {
      $surgeonFlag.surgeon$dispatch("6", new Object[]{this, pageName, controlName, args});
      return;
    }
    if (args != null && args.containsKey("spm-cnt")) {
      args.put("spm-cnt-source", "weex");
    }
    DataTrack.getInstance().viewClick(pageName, controlName, args);
  }

  /**
   * Calls run in this order: the page enter first, then the page name only if it is non-empty,
   * then the spm-cnt from args goes to SpmManager with "weex", and last the whole args map is set
   * as page properties.
   */
  public void enter(String pageName, Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "7")) {
      $surgeonFlag.surgeon$dispatch("7", new Object[]{this, pageName, args});
      return;
    }
    DataTrack.getInstance().pageEnter(this.mWXSDKInstance.getContext(), pageName);

    if (!TextUtils.isEmpty(pageName)) {
      DataTrack.getInstance().updatePageName(this.mWXSDKInstance.getContext(), pageName);
    }
    // Like click and expose, this path tolerates a null args map.
    if (args != null && args.containsKey("spm-cnt")) {
      SpmManager.getInstance().addSpmCnt(args.get("spm-cnt"), "weex");
    }
    DataTrack.getInstance().updatePageProperty(this.mWXSDKInstance.getContext(), args);
  }

  /**
   * Ends the current page through DataTrack, keyed by the bound instance's context.
   */
  public void leave() {
    if (InstrumentAPI.support($surgeonFlag, "8")) {
      $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
      return;
    }
    DataTrack.getInstance().pageLeave(this.mWXSDKInstance.getContext());
  }

  /**
   * Applies the same spm-cnt-source tagging as click, then sends the exposure with 0L as its third
   * argument.
   */
  public void expose(String pageName, String controlName, Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "9")) {
      $surgeonFlag.surgeon$dispatch("9", new Object[]{this, pageName, controlName, args});
      return;
    }
    if (args != null && args.containsKey("spm-cnt")) {
      args.put("spm-cnt-source", "weex");
    }
    DataTrack.getInstance().viewExpose(pageName, controlName, 0L, args);
  }

  /**
   * Sets args as page properties through the same DataTrack call that ends enter, without firing a
   * page enter.
   */
  public void updateNextProp(Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "10")) {
      $surgeonFlag.surgeon$dispatch("10", new Object[]{this, args});
      return;
    }
    DataTrack.getInstance().updatePageProperty(this.mWXSDKInstance.getContext(), args);
  }

  /**
   * Three-argument DataTrack custom event, reached from commitut for "other" and from commitEvent.
   */
  public void custom(String pageName, String controlName, Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "11")) {
      $surgeonFlag.surgeon$dispatch("11", new Object[]{this, pageName, controlName, args});
      return;
    }
    DataTrack.getInstance().customEvent(pageName, controlName, args);
  }

  /**
   * Calls pageAppearDonotSkip, not a plain appear, on the default tracker for the instance's
   * context.
   */
  @JSMethod
  public void pageAppear() {
    if (InstrumentAPI.support($surgeonFlag, "12")) {
      $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this.mWXSDKInstance
        .getContext());
  }

  /**
   * Counterpart of pageAppear for the same instance context.
   */
  @JSMethod
  public void pageDisAppear() {
    if (InstrumentAPI.support($surgeonFlag, "13")) {
      $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this.mWXSDKInstance
        .getContext());
  }

  /**
   * Unlike updatePageUtparam, this takes no context, so it does not touch mWXSDKInstance.
   */
  @JSMethod
  public void updateNextPageUtparam(String nextUtparam) {
    if (InstrumentAPI.support($surgeonFlag, "14")) {
      $surgeonFlag.surgeon$dispatch("14", new Object[]{this, nextUtparam});
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(nextUtparam);
  }

  @JSMethod
  public void updatePageUtparam(String utParam) {
    if (InstrumentAPI.support($surgeonFlag, "15")) {
      $surgeonFlag.surgeon$dispatch("15", new Object[]{this, utParam});
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(this.mWXSDKInstance
        .getContext(), utParam);
  }

  @JSMethod
  public void skipPage() {
    if (InstrumentAPI.support($surgeonFlag, "16")) {
      $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().skipPage(this.mWXSDKInstance
        .getContext());
  }

  @JSMethod
  public void addPerfPoint(Map<String, String> param) {
    if (InstrumentAPI.support($surgeonFlag, "17")) {
      $surgeonFlag.surgeon$dispatch("17", new Object[]{this, param});
      return;
    }

  }

  /**
   * Looks up the component registered under exposureViewRefName in this instance, then tags its
   * host view for exposure with arg1, the ref name and args. A missing component returns quietly,
   * and any Throwable from the lookup or the tagging is caught, so the JS call never fails.
   */
  @JSMethod
  public void setExposureView(String exposureViewRefName, String arg1,
      Map<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "18")) {
      $surgeonFlag.surgeon$dispatch("18", new Object[]{this, exposureViewRefName, arg1, args});
      return;
    }
    try {
      WXComponent exposureView = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(),
          exposureViewRefName);
      if (exposureView == null) {
        return;
      }
      View needExposureView = exposureView.getHostView();
      UTAnalytics.getInstance().getDefaultTracker()
          .setExposureTag(needExposureView, arg1, exposureViewRefName, args);
    } catch (Throwable e) {

    }

  }

  /**
   * Asks the tracker to refresh exposure data for the whole page; any Throwable is caught and
   * dropped.
   */
  @JSMethod
  public void refreshPageExposure() {
    if (InstrumentAPI.support($surgeonFlag, "19")) {
      $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
      return;
    }
    try {
      UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    } catch (Throwable e) {

    }
  }

  /**
   * Same as refreshPageExposure but limited to the named block, with errors dropped the same way.
   */
  @JSMethod
  public void refreshBlockExposureData(String blockName) {
    if (InstrumentAPI.support($surgeonFlag, "20")) {
      $surgeonFlag.surgeon$dispatch("20", new Object[]{this, blockName});
      return;
    }
    try {
      UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(blockName);
    } catch (Throwable e) {

    }
  }

  /**
   * Unlike setExposureView, the ref name goes straight to the tracker as a view id, with no
   * component lookup.
   */
  @JSMethod
  public void refreshExposureViewWithBlock(String exposureViewRefName, String arg1) {
    if (InstrumentAPI.support($surgeonFlag, "21")) {
      $surgeonFlag.surgeon$dispatch("21", new Object[]{this, exposureViewRefName, arg1});
      return;
    }
    try {
      UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(
          exposureViewRefName, arg1);
    } catch (Throwable e) {

    }
  }

  /**
   * Marks the host view of the referenced component to be ignored by exposure tracking. A missing
   * component or any Throwable ends the call quietly.
   */
  @JSMethod
  public void setIgnoreTagForExposureView(String exposureViewRefName) {
    if (InstrumentAPI.support($surgeonFlag, "22")) {
      $surgeonFlag.surgeon$dispatch("22", new Object[]{this, exposureViewRefName});
      return;
    }
    try {
      WXComponent exposureView = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(),
          exposureViewRefName);
      if (exposureView == null) {
        return;
      }
      View view = exposureView.getHostView();
      UTTeamWork.getInstance().setIgnoreTagForExposureView(view);
    } catch (Throwable e) {

    }
  }

  /**
   * Reverses setIgnoreTagForExposureView for the same ref, using the same lookup and failing just
   * as quietly.
   */
  @JSMethod
  public void clearIgnoreTagForExposureView(String exposureViewRefName) {
    if (InstrumentAPI.support($surgeonFlag, "23")) {
      $surgeonFlag.surgeon$dispatch("23", new Object[]{this, exposureViewRefName});
      return;
    }
    try {
      WXComponent exposureView = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(),
          exposureViewRefName);
      if (exposureView == null) {
        return;
      }
      View view = exposureView.getHostView();
      UTTeamWork.getInstance().clearIgnoreTagForExposureView(view);
    } catch (Throwable e) {

    }
  }
}
