/*
 * Reports the stages of loading a cybert page (fetching, parsing and loading the protocol,
 * rendering, creating and binding views, list data) to app monitoring. Each track method writes a
 * debug line through log, commits a success or failure alarm through the injected
 * DinamicAppMonitor, and then commits the duration as a cybertPerformance stat through commitStat.
 * The constructor registers that stat's dimensions and measure before any commit.
 * onPageRequestSuccess and onPageStartAsyncRender share requestTimes, but only in debuggable
 * builds. Every method, the constructor included, first offers its call to the surgeon dispatch
 * and skips its own body when the dispatch takes it.
 */
package app.monitor5;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.monitor.DinamicAppMonitorImp;
import com.alibaba.wireless.roc.monitor.CybertMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

import java.util.HashMap;

import logging.AppLog;
import logging.GlobalFlags;

/**
 * cybert页面级摸底监控实现
 */
public final class CybertPageMonitor implements CybertMonitor {
  /**
   * Static, so all instances share it; each method copies it into a local once, so the support
   * check and the dispatch call use the same reference.
   */
  private static transient ISurgeon $surgeonFlag;
  // 上次请求成功时间
  public final HashMap<String, Long> requestTimes = new HashMap();
  /**
   * Receives only the success and failure alarms; durations go to the static AppMonitor.Stat
   * instead of through this field.
   */
  public final DinamicAppMonitor appMonitor;

  /**
   * The metric is registered here with dimensions event, pageId and componentType and the measure
   * loadTime; commitStat must use exactly these names, or its values will not match the
   * registration.
   */
  public CybertPageMonitor(DinamicAppMonitorImp appMonitor) {
    this.appMonitor = appMonitor;
    ISurgeon surgeon = $surgeonFlag;
    // Each public method first asks whether a surgeon dispatch is installed for its own id; if so,
    // the dispatch receives this plus the arguments and the local body is skipped entirely.
    if (InstrumentAPI.support(surgeon, "16")) {
      surgeon.surgeon$dispatch("16", new Object[] {this});
    } else {
      /** 计数、时长等 */
      DimensionSet dimensions = DimensionSet.create();
      dimensions.addDimension("event");
      dimensions.addDimension("pageId");
      dimensions.addDimension("componentType");
      MeasureSet measures = MeasureSet.create();
      measures.addMeasure("loadTime");
      // The module "cybertPage" and point "cybertPerformance" must be the same pair that
      // commitStat commits under, or the committed values will have no registration to match.
      AppMonitor.register("cybertPage", "cybertPerformance", measures, dimensions);
    }
  }

  /** 通用日志 */
  private void log(String event, String pageId, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) {
      surgeon.surgeon$dispatch("13", new Object[] {this, event, pageId, success, costTime});
      return;
    }
    // Passes null for componentType, which the five-argument log treats as empty, so the debug
    // line has no componentType part.
    log(event, pageId, null, success, costTime);
  }

  /**
   * 上报统计数据
   */
  public final void commitStat(
      String event, String pageId, String componentType, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "15")) {
      surgeon.surgeon$dispatch("15", new Object[] {this, event, pageId, componentType, costTime});
      return;
    }
    // One commit per call; the event dimension is what tells the stages apart inside the single
    // cybertPerformance point.
    DimensionValueSet dvs = DimensionValueSet.create();
    dvs.setValue("event", event);
    dvs.setValue("pageId", pageId);
    // An empty or null componentType leaves that dimension unset, rather than committing an empty
    // value.
    if (!TextUtils.isEmpty(componentType)) {
      dvs.setValue("componentType", componentType);
    }
    MeasureValueSet mvs = MeasureValueSet.create();
    // costTime is stored as loadTime without conversion, so the unit is whatever the caller
    // measured in.
    mvs.setValue("loadTime", costTime);
    AppMonitor.Stat.commit("cybertPage", "cybertPerformance", dvs, mvs);
  }

  @Override
  public final void onPageRequestSuccess(long startTime, String pageId) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[] {this, startTime, pageId});
      return;
    }
    // Request start times are stored only in debuggable builds, and onPageStartAsyncRender reads
    // them only under the same check.
    if (GlobalFlags.isDebuggable()) {
      // The stored value is the caller's startTime, not the current time, so the later difference
      // compares the two callers' clocks.
      requestTimes.put(pageId, startTime);
      AppLog.logDebug("CybertMonitor", "pageId=" + pageId + " onPageRequestSuccess");
    }
  }

  @Override
  public final void onPageStartAsyncRender(
      long startTime, String pageId, boolean usePostFrontUI) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon.surgeon$dispatch("7", new Object[] {this, startTime, pageId, usePostFrontUI});
      return;
    }
    if (GlobalFlags.isDebuggable()) {
      // If onPageRequestSuccess did not store this pageId first, no request time is available and
      // the interval is logged as unknown.
      Long requestTime = requestTimes.get(pageId);
      // For example, a request stored at 1000 and an async render starting at 1250 log
      // "asyncRender: 250".
      AppLog.logDebug(
          "CybertMonitor",
          "pageId="
              + pageId
              + " onPageStartAsyncRender ==> asyncRender: "
              + (requestTime != null ? String.valueOf(startTime - requestTime) : "unknown")
              + " usePostFrontUI: "
              + usePostFrontUI);
    }
  }

  @Override
  public final void trackFetchProtocol(String pageId, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[] {this, pageId, success, costTime});
      return;
    }
    // The order is always the same: debug log, then the alarm, then the duration stat. The alarm
    // is committed before the stat, so the alarm is sent even when the stat commit does not go
    // through.
    log("FetchProtocol", pageId, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg = "pageId=" + pageId + ",event=FetchProtocol,loadTime=" + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      // A failure carries only the message; the error code and error message are passed as empty
      // strings.
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }

    /** 记录时长 */
    commitStat("FetchProtocol", pageId, "", costTime);
  }

  @Override
  public final void trackParseProtocol(String pageId, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[] {this, pageId, success, costTime});
      return;
    }
    // Follows trackFetchProtocol step for step, with the event name ParseProtocol in the log tag,
    // the alarm message and the stat.
    log("ParseProtocol", pageId, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg = "pageId=" + pageId + ",event=ParseProtocol,loadTime=" + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }
    /** 记录时长 */
    commitStat("ParseProtocol", pageId, "", costTime);
  }

  @Override
  public final void trackCreateRenderFromProtocol(String pageId, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[] {this, pageId, costTime});
      return;
    }
    log("CreateRenderFromProtocol", pageId, true, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg = "pageId=" + pageId + ",event=CreateRenderFromProtocol,loadTime=" + costTime;
    // This step has no failure path, so it always commits a success alarm and logs success as
    // true.
    appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    /** 记录时长 */
    commitStat("CreateRenderFromProtocol", pageId, "", costTime);
  }

  @Override
  public final void trackRender(String pageId, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[] {this, pageId, costTime});
      return;
    }
    // Like trackCreateRenderFromProtocol, this step has only the success path: success is logged
    // as true and a success alarm is always committed.
    log("Render", pageId, true, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg = "pageId=" + pageId + ",event=Render,loadTime=" + costTime;
    appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);

    /** 记录时长 */
    commitStat("Render", pageId, "", costTime);
  }

  @Override
  public final void trackCreateView(
      String pageId, String componentType, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[] {this, pageId, componentType, success, costTime});
      return;
    }
    // Unlike the protocol stages, componentType reaches both the debug line and commitStat, so the
    // stat is split by component type whenever the value is non-empty.
    log("CreateView", pageId, componentType, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg =
        "pageId=" + pageId + "," + "componentType=" + componentType + "event=CreateView,loadTime="
            + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }

    /** 记录时长 */
    commitStat("CreateView", pageId, componentType, costTime);
  }

  @Override
  public final void trackBindView(
      String pageId, String componentType, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      surgeon.surgeon$dispatch("11", new Object[] {this, pageId, componentType, success, costTime});
      return;
    }
    // Same sequence as trackCreateView, with the event name BindView.
    log("BindView", pageId, componentType, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg =
        "pageId=" + pageId + "componentType=" + componentType + ",event=BindView,loadTime="
            + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }

    /** 记录时长 */
    commitStat("BindView", pageId, componentType, costTime);
  }

  @Override
  public final void trackListComponentData(
      String pageId, String componentType, boolean success, String type, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch(
          "5", new Object[] {this, pageId, componentType, success, type, costTime});
      return;
    }
    // Same sequence as trackCreateView, with the event name ListComponentData. Only componentType,
    // success and costTime shape what is logged and committed here.
    log("ListComponentData", pageId, componentType, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg =
        "pageId=" + pageId + "," + "componentType=" + componentType + "event=ListComponentData,loadTime="
            + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }

    /** 记录时长 */
    commitStat("ListComponentData", pageId, componentType, costTime);
  }

  @Override
  public final void trackGetProtocolFromCache(String pageId, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      surgeon.surgeon$dispatch("8", new Object[] {this, pageId, success, costTime});
      return;
    }
    // Same as the other protocol stages, with the event name GetProtocolFromCache and no
    // componentType dimension.
    log("GetProtocolFromCache", pageId, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg = "pageId=" + pageId + ",event=GetProtocolFromCache,loadTime=" + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }

    /** 记录时长 */
    commitStat("GetProtocolFromCache", pageId, "", costTime);
  }

  @Override
  public final void trackGetProtocolFromAsset(String pageId, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[] {this, pageId, success, costTime});
      return;
    }
    // Same as trackGetProtocolFromCache, with the event name GetProtocolFromAsset.
    log("GetProtocolFromAsset", pageId, success, costTime);
    /** 记录分时间段失败率，按pageId分组 */
    String alarmMsg = "pageId=" + pageId + ",event=GetProtocolFromAsset,loadTime=" + costTime;
    if (success) {
      appMonitor.alarm_commitSuccess("cybertPage", "cybertTrace", alarmMsg);
    } else {
      appMonitor.alarm_commitFail("cybertPage", "cybertTrace", alarmMsg, "", "");
    }

    /** 记录时长 */
    commitStat("GetProtocolFromAsset", pageId, "", costTime);
  }

  @Override
  public final void trackRenderViewException(String componentType, String type) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      surgeon.surgeon$dispatch("12", new Object[] {this, componentType, type});
      return;
    }
    // The custom event carries the component type under "componentType" and the exception text
    // under "message"; either value may be null here, because nothing checks them before this
    // point.
    HashMap<String, String> args = new HashMap<String, String>();
    args.put("componentType", componentType);
    args.put("message", type);
    DataTrack.getInstance().customEvent("", "trackRenderViewException", args);
    // Truncation happens after the custom event, so DataTrack gets the full strings and only the
    // alarm gets at most 100 characters of each.
    if (type != null && type.length() > 100) {
      // For example, a 150-character type keeps only its first 100 characters for the alarm. The
      // null checks let a null type or componentType pass through unchanged.
      type = type.substring(0, 100);
    }
    if (componentType != null && componentType.length() > 100) {
      componentType = componentType.substring(0, 100);
    }
    // Here componentType is passed where other alarms pass the message, and the error code is
    // always RenderComponentError.
    appMonitor.alarm_commitFail("cybertPage", "cybertTrace", componentType, "RenderComponentError", type);
  }

  /**
   * Builds a debug line such as "pageId=p1|componentType=list|success:true|cost time:12.5"; the
   * componentType part is left out when it is empty.
   */
  private void log(
      String event, String pageId, String componentType, boolean success, double costTime) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
      surgeon.surgeon$dispatch(
          "14", new Object[] {this, event, pageId, componentType, success, costTime});
      return;
    }
    // The line always begins with the pageId and a separator, whatever the other arguments are.
    StringBuilder info = new StringBuilder("pageId=" + pageId);
    info.append("|");
    // The componentType part is left out when it is null or empty, which covers the null from the
    // four-argument overload and the empty string the protocol stages pass.
    if (!TextUtils.isEmpty(componentType)) {
      info.append("componentType=").append(componentType).append("|");
    }
    info.append("success:").append(success).append("|cost time:").append(costTime);
    // The event is added to the tag rather than to the message, so a Render entry is logged under
    // "CybertMonitor-Render" and each stage has its own tag.
    AppLog.logDebug("CybertMonitor-" + event, info.toString());
  }
}
