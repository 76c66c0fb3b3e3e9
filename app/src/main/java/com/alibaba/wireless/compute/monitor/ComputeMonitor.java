/*
 * Sends tracking events through DataTrack, filing node events under the NODE_RUN page and all
 * others under PAGENAME. The overloads that take a map pass the caller's map on as given, while
 * the string overloads build a one-entry map first. Each method hands off to $surgeonFlag instead
 * when InstrumentAPI reports its id as supported.
 */
package com.alibaba.wireless.compute.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class ComputeMonitor {
  private static transient ISurgeon $surgeonFlag;
  public static final String NODE_RUN = "node_run";
  public static final String NODE_JS_START = "node_js_start";
  public static final String NODE_START = "node_start";
  public static final String NODE_FINISH = "node_finish";
  public static final String ONSHOW_EVENTNAME = "show";
  public static final String ONNOSHOW_EVENTNAME = "noshow";
  public static final String ONDISMISSED_EVENTNAME = "dismiss";
  public static final String ONERROR_EVENTNAME = "error";
  public static final String ONCHECK_EVENTNAME = "check";
  public static final String LOAD_EVENTNAME = "Load";
  public static final String PAGENAME = "CHUDA";

  public ComputeMonitor() {

  }

  /**
   * Example: ("e1", "start", "ok") logs the event name "e1" with the map {"e1": "start^ok"}. A
   * null event or argName is written as the text "null" by string concatenation.
   */
  public static void customNodeEvent(String essayId, String event, String argName) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{essayId, event, argName});
    } else {
      HashMap<String, String> arg = new HashMap<String, String>();
      arg.put(essayId, event + "^" + argName);
      DataTrack.getInstance().customEvent(NODE_RUN, essayId, arg);
    }

  }

  public static void customNodeEvent(String name, HashMap<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{name, args});
    } else {
      DataTrack.getInstance().customEvent(NODE_RUN, name, args);
    }

  }

  public static void customEvent(String key, String value) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      $surgeonFlag.surgeon$dispatch("3", new Object[]{key, value});
    } else {
      // The key serves both as the event name and as the map's only key, so ("tap", "1") gives the
      // event "tap" with {"tap": "1"}.
      HashMap<String, String> args = new HashMap<>();
      args.put(key, value);
      DataTrack.getInstance().customEvent(PAGENAME, key, args);
    }

  }

  public static void customEvent(String name, HashMap<String, String> args) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      $surgeonFlag.surgeon$dispatch("4", new Object[]{name, args});
    } else {
      DataTrack.getInstance().customEvent(PAGENAME, name, args);
    }

  }
}
