/*
 * Counts how often each module, action and source triple is recorded before ApmWatcher.isLaunched
 * turns true, keeping the counts in the stats map keyed by StatEntry.buildKey. The constructor
 * registers an ApmStartupListener, which on APM event 1 calls reportIfPending, and that posts an
 * ActionStatReportTask only when stats holds something. recordAction never touches stats directly:
 * it posts a Runnable to Handler_.getHandler(false), and the map is changed inside that Runnable.
 * Every method first asks InstrumentAPI.support whether $surgeonFlag handles its own id; if so,
 * the arguments go to surgeon$dispatch and the local body is skipped.
 */
package com.alibaba.wireless.util;

import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.application.common.ApmFacade;

import java.util.HashMap;

public final class ActionStatCollector {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Maps buildKey strings to their StatEntry; it is filled by the Runnable posted in recordAction
    * and checked by reportIfPending.
    */
   public final HashMap<String, ActionStatCollector.StatEntry> stats = new HashMap();

   public ActionStatCollector() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this});
      } else {
         // The listener keeps this collector as its owner, so startup event 1 can call
         // reportIfPending on it.
         ApmFacade.registerApmEventListener(new ApmStartupListener(this));
      }
   }

   public static void reportIfPending(ActionStatCollector collector) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{collector});
      } else if (!collector.stats.isEmpty()) {
         Handler_.getHandler(false).post(new ActionStatReportTask(collector));
      }

   }

   public static ActionStatCollector getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (ActionStatCollector) surgeon.surgeon$dispatch("1", new Object[0]);
      }
      // The holder class is initialized only when this field is first read, so the singleton is
      // created on the first getInstance call and not before.
      return ActionStatCollector.ActionStatCollectorHolder.instance;
   }

   public final void recordAction(final String module, final String action, final String source) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, module, action, source});
         return;
      }
      // Once ApmWatcher.isLaunched is true, calls are dropped without recording anything.
      if (!ApmWatcher.isLaunched) {
         // only actions from the launcher or the main thread are counted
         if (source.startsWith("launcher-") || Looper.getMainLooper() == Looper.myLooper()) {
            Handler_.getHandler(false).post(new Runnable() {
               // This is the anonymous Runnable's own $surgeonFlag, separate from the collector's
               // field, so run is checked under its own id 1.
               private static transient ISurgeon $surgeonFlag;

               @Override
               public final void run() {
                  ISurgeon runSurgeon = $surgeonFlag;
                  if (InstrumentAPI.support(runSurgeon, "1")) {
                     runSurgeon.surgeon$dispatch("1", new Object[]{this});
                     return;
                  }
                  // Example: module "home", action "open" and source "launcher-a" give the key
                  // "home$open#launcher-a".
                  String key = ActionStatCollector.StatEntry.buildKey(module, action, source);
                  StatEntry entry = ActionStatCollector.this.stats.get(key);
                  // The first sighting of a key stores a new StatEntry; later sightings call
                  // increment on the stored entry.
                  if (entry == null) {
                     ActionStatCollector.this.stats.put(key, new StatEntry());
                  } else {
                     entry.increment();
                  }
               }
            });
         }
      }
   }

   public static final class ActionStatCollectorHolder {
      public static final ActionStatCollector instance = new ActionStatCollector();
   }

   public static final class StatEntry {
      private static transient ISurgeon $surgeonFlag;

      /**
       * Joins the three parts with "$" and then "#"; StringBuilder.append writes a null part as
       * the text "null", so null parts still produce a key.
       */
      public static String buildKey(String module, String action, String source) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{module, action, source});
         }
         StringBuilder builder = new StringBuilder();
         builder.append(module);
         builder.append("$");
         builder.append(action);
         builder.append("#");
         builder.append(source);
         return builder.toString();
      }

      public final void increment() {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
         }
      }
   }
}
