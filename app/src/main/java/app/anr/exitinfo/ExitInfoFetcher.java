/*
 * Reports how this app's last process died, using the platform's historical exit records on API 30
 * and newer, and turns that into ANR info. queryAnrTrace resolves the pid and checks the per-pid
 * anrInfos cache under its lock. On a miss it calls getAnrInfo, which reads the newest record
 * through fetchExitInfo and maps it. For the current process the raw record is also kept in
 * cachedExitInfo, and listeners are notified when it is filled. Construction needs
 * DiagnosisPrefs.currentPid to be set first.
 */
package app.anr.exitinfo;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import app.util.DiagnosisPrefs;

import anrinfo.ANRInfoCallback;
import anrinfo.ANRTypeListener;
import anrinfo.DiagnosisExitInfo;
import anrinfo.EmptyANRInfo;
import anrinfo.ExitInfoListener;
import anrinfo.ExitReasonANRInfo;
import anrinfo.GeneralExitInfo;
import anrinfo.NoExitInfo;
import anrinfo.UnsupportedExitInfo;

import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisException;
import com.alibaba.android.dingtalk.diagnosis.utils.ListenerMgr;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExitInfoFetcher {
  /**
   * Results per pid; nothing here removes entries, so the first answer for a pid, even an empty
   * one, serves all later queries whatever their beginTime.
   */
  public final SparseArray<ANRInfo> anrInfos = new SparseArray<>();
  public final ListenerMgr<ExitInfoListener> listeners = new ListenerMgr<>();
  /**
   * Exit record of the current process once it has been fetched; written under this object's lock.
   */
  public volatile ANRTypeListener cachedExitInfo;

  public ExitInfoFetcher() {
    if (DiagnosisPrefs.currentPid == null) {
      throw new DiagnosisException("Please call Diagnosis#init method first.");
    }
  }


  public static final AtomicBoolean initialized = new AtomicBoolean(false);

  public static final class InstanceHolder {
    public static final ExitInfoFetcher INSTANCE = new ExitInfoFetcher();
  }

  /**
   * Fetches the latest exit info of the given pid.
   */
  public static ANRTypeListener fetchExitInfo(final long beginTime, final int pid,
                                              final Context context) {
    // The main-thread check throws only in debug mode; in release the query runs on the calling
    // thread.
    if (DiagnosisPrefs.isMainThread() && DiagnosisPrefs.debugMode) {
      throw new DiagnosisException("fetchExitInfo in main thread");
    }
    final ActivityManager am =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return NoExitInfo.Holder.INSTANCE;
    }
    ApplicationExitInfo latestExitInfo =
        null;
    String packageName = context.getPackageName();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (DiagnosisPrefs.debugMode) {
        DiagnosisLog.getInstance()
            .log(DiagnosisLog.Logger.LogLevel.Info, "fetchExitInfo");
      }
      List exitReasons = null;
      try {
        // Requests at most one record, so index 0 is the newest exit of this package and pid; a
        // thrown error is logged and handled like an empty list.
        exitReasons =
            ProcessExitReasonUtils.getHistoricalExitReasons(am, packageName, pid);
      } catch (Exception e) {
        String msg = e.getLocalizedMessage();
        if (msg == null) {
          msg = "";
        }

        DiagnosisLog.getInstance().log(DiagnosisLog.Logger.LogLevel.Error,
            msg, e);
      }
      if (exitReasons == null || exitReasons.isEmpty()) {
        // no exit info
        return NoExitInfo.Holder.INSTANCE;
      }
      latestExitInfo = (ApplicationExitInfo) exitReasons.get(0);
      // A record stamped 999 with beginTime 1,000 predates the window and gives NoExitInfo.
      if (latestExitInfo == null || latestExitInfo.getTimestamp() < beginTime) {
        // no exit info within the requested time range
        return NoExitInfo.Holder.INSTANCE;
      }
      // Only ANR exits get DiagnosisExitInfo; every other reason becomes GeneralExitInfo.
      if (latestExitInfo.getReason() == ApplicationExitInfo.REASON_ANR) {
        final DiagnosisExitInfo traceExitInfo =
            new DiagnosisExitInfo(latestExitInfo);
        return traceExitInfo;
      } else {
        return new GeneralExitInfo(latestExitInfo);
      }
    } else {
      return UnsupportedExitInfo.Holder.INSTANCE;
    }
  }

  /**
   * Gives listener the ANR info for pid, where a pid below zero means the current process. A null
   * context throws in debug mode; otherwise the method logs and returns without calling listener.
   */
  public final void queryAnrTrace(final Context context, int pid, long beginTime,
                                  final ANRInfoCallback listener) {
    boolean isOOM = false;
    if (context == null) {
      isOOM = true;
      if (DiagnosisPrefs.debugMode) {
        throw new DiagnosisException("queryANRTrace's context is null");
      }
      DiagnosisLog.getInstance().log(DiagnosisLog.Logger.LogLevel.Error,
          "queryANRTrace's context is null");
    }

    if (isOOM) {
      return;
    }

    boolean shouldQueryExitInfo =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    if (shouldQueryExitInfo) {
      if (pid < 0) {
        // current pid
        Integer processId = DiagnosisPrefs.currentPid;
        if (processId == null || processId < 0) {
          listener.onResult(EmptyANRInfo.Holder.INSTANCE);
          return;
        }
        pid = processId;
      }


      ANRInfo aliDiagnosisANRInfo;
      // getAnrInfo runs while this lock is held, so concurrent queries wait for one fetch rather
      // than each reading exit records.
      synchronized (anrInfos) {
        aliDiagnosisANRInfo = anrInfos.get(pid);
        if (aliDiagnosisANRInfo == null) {
          aliDiagnosisANRInfo = getAnrInfo(beginTime, pid, context);
          anrInfos.put(pid, aliDiagnosisANRInfo);
        }
      }
      listener.onResult(aliDiagnosisANRInfo);
    } else {
      listener.onResult(EmptyANRInfo.Holder.INSTANCE);
    }
  }

  public final ANRInfo getAnrInfo(long beginTime, int pid,
                                  final Context context) {
    ANRTypeListener info;
    // Other pids are fetched again on each call; only the current pid's record is kept.
    if (pid == DiagnosisPrefs.currentPid) {
      // first try to query cached exit info
      // otherwise, fetch exit info specified by pid (current)
      ANRTypeListener tmp;
      synchronized (this) {
        tmp = this.cachedExitInfo != null ? this.cachedExitInfo : null;
      }
      if (tmp != null) {
        info = tmp;
      } else {
        // query once only
        info = fetchExitInfo(beginTime - 60 * 60 * 1000, pid, context);
        synchronized (this) {
          cachedExitInfo = info;
        }
        // notify exit info ready
        listeners.notifyListeners(new ExitInfoNotifyCallback(this));
      }

    } else {
      // fetch for the specified pid
      info = fetchExitInfo(beginTime - 60 * 60 * 1000, pid, context);
    }
    // A DiagnosisExitInfo is already an ANRInfo; a GeneralExitInfo is wrapped; anything else, such
    // as NoExitInfo or UnsupportedExitInfo, gives EmptyANRInfo.
    if (info instanceof DiagnosisExitInfo) {
      return (DiagnosisExitInfo) info;
    } else if (info instanceof GeneralExitInfo) {
      return new ExitReasonANRInfo((GeneralExitInfo) info);
    } else {
      return EmptyANRInfo.Holder.INSTANCE;
    }
  }
}
