/*
 * Sends page-lifecycle and custom analytics events to whichever of two tracking SDKs is present at
 * runtime, TBS or the UT mini SDK. Each public entry point that reports anything first calls
 * checkInit, which probes for both SDK classes once and caches the results in two static flags
 * that pick the branch. Page and simple events prefer TBS when both SDKs exist, while the
 * custom-event paths prefer UT mini. The network-checked custom path limits its HTTP HEAD probe to
 * once per minute and shares the last status code across threads under a lock.
 */
package com.alibaba.mobileim.channel.util;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.http.HttpRequestHead;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UTWrapper {
  private static final String TAG = "UTWrapper";
  private static boolean sUTMiniEnable;// ut3.0 sdk是否可用
  public static int UT_DISABLE = 0;
  public static int UT_MINI = 1;// 使用ut3.0 sdk
  public static int UT_TBS = 2;// 使用TBS sdk
  private static boolean isInited = false;// 是否初始化过
  /**
   * Time in milliseconds of the last reachability probe; starting at 0 makes the first checked
   * event always probe.
   */
  private static long lastTBSCheckNetTime = 0;
  /**
   * Status code of the last probe, reused for every checked event within a minute of it.
   */
  private static volatile long lastHttpCode = 200;
  // 防止多次detect网络造成的阻塞，故加锁
  private static Object lastTBSCheckLockObject = new Object();
  private static boolean sUTEnable = false;

  @Deprecated
  public static void setUTEnable(boolean UTEnable) {
  }

  /**
   * Synchronized so that concurrent first callers probe only once; catching Throwable also covers
   * linkage errors, and a missing SDK just leaves its flag false.
   */
  private static synchronized void checkInit() {
    if (!isInited) {
      try {
        Class.forName("com.ut.mini.UTAnalytics");
        sUTMiniEnable = true;
      } catch (Throwable e) {
        WxLog.i(TAG, "UTAnalytics not found e=" + e.getMessage());
        sUTMiniEnable = false;
      }
      try {
        Class.forName("com.taobao.statistic.TBS");
        sUTEnable = true;
      } catch (Throwable e) {
        WxLog.i(TAG, "TBS not found e=" + e.getMessage());
        sUTEnable = false;
      }
      isInited = true;
    }
  }

  /**
   * 保留的接口，当前不做任何处理
   *
   * @param utType ut类型
   */
  public static void setUTType(int utType) {
  }

  public static void enterPage(Activity pageInstance) {
    checkInit();
    // Here TBS is preferred when both SDKs are present, as in leavePage and
    // commitUTEvent.
    if (sUTEnable) {
      TBS.Page.enter(pageInstance.getClass().getName());
    } else if (sUTMiniEnable) {
      UTPageHitHelper.getInstance().pageAppear(pageInstance);
    }
  }

  public static void leavePage(Activity pageInstance) {
    checkInit();
    if (sUTEnable) {
      TBS.Page.leave(pageInstance.getClass().getName());
    } else if (sUTMiniEnable) {
      UTPageHitHelper.getInstance().pageDisAppear(pageInstance);
    }
  }

  public static void createPage(Activity pageInstance) {
    checkInit();
    if (sUTEnable) {
      TBS.Page.create(pageInstance.getClass().getName());
    }
  }

  /**
   * Destruction is reported only to TBS, and only for the three listed app ids; otherwise the call
   * does nothing.
   */
  public static void destroyPage(Activity pageInstance) {
    checkInit();
    if (sUTEnable
        && (IMChannel.sAppId == 2
        || IMChannel.sAppId == 3
        || IMChannel.sAppId == 8)) {
      TBS.Page.destroy(pageInstance.getClass().getName());
    }
  }

  public static void updateUserInfo(String userId, String appKey) {
    checkInit();
    // The account update goes only to UT mini, passing appKey first and userId second.
    if (sUTMiniEnable && IMChannel.sAppId == WXConstant.APPID.APPID_OPENIM) {
      UTAnalytics.getInstance().updateUserAccount(appKey, userId);
    }
  }

  public static void commitUTEvent(int eventId, String methodName, String id) {
    checkInit();
    if (sUTEnable) {
      TBS.Ext.commitEvent(methodName, eventId, null, id);
    } else if (sUTMiniEnable) {
      // The UT mini branch records the event as a page property keyed by the decimal event id, so
      // eventId 65 with id "x" becomes {"65": "x"}.
      Map<String, String> arg = new HashMap<String, String>();
      arg.put(String.valueOf(eventId), id);
      UTPageHitHelper.getInstance().updatePageProperties(arg);
    }
  }

  public static void commitUTEvent(int eventId, String methodName, Map<String, String> args) {
    checkInit();
    if (sUTEnable) {
      TBS.Ext.commitEvent(eventId, eventId, null, args);
    } else if (sUTMiniEnable) {
      UTPageHitHelper.getInstance().updatePageProperties(args);
    }
  }

  /**
   * 上报自定义的ut事件
   *
   * @param eventId     事件id
   * @param utEvent     自定义的ut事件名
   * @param duration    事件过程的耗时
   * @param args        事件属性
   * @param currentPage 关联页面
   */
  public static void commitCustomUTEvent(int eventId, String utEvent, long duration,
                                         Map<String, String> args, String currentPage) {
    checkInit();
    if (sUTMiniEnable) {
      UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(
          utEvent);
      customHitBuilder.setDurationOnEvent(duration);
      customHitBuilder.setEventPage(currentPage);
      // Each entry of args becomes a hit property, so args must not be null here.
      for (Map.Entry<String, String> entry : args.entrySet()) {
        customHitBuilder.setProperty(entry.getKey(), entry.getValue());
      }
      Map<String, String> map = customHitBuilder.build();
      UTAnalytics.getInstance().getTracker("openIM").send(map);
    } else if (sUTEnable) {
      // The TBS fallback uses currentPage as the page name and does not report utEvent or
      // duration.
      TBS.Ext.commitEvent(currentPage, eventId, null, args);
    }
  }

  /**
   * 上报自定义的ut事件
   *
   * @param pageName     事件所属页面
   * @param eventId      事件id
   * @param needCheckNet 是否需要检测网络
   * @param arg1         事件参数arg1
   * @param arg2         事件参数arg2
   * @param arg3         事件参数arg3
   * @param args         事件属性
   */
  public static void commitCustomUTEvent(final String pageName, final int eventId,
                                         final boolean needCheckNet, final String arg1, final String arg2,
                                         final String arg3, final Map<String, String> args) {
    checkInit();
    if (needCheckNet) {
      // When no network is reported, the event is dropped with no retry.
      boolean checkResult = WXUtil.checkNetAvailable();
      if (checkResult) {
        // Thread ids are compared to detect the main thread; the probe is blocking network I/O, so
        // the whole call is re-posted to the pool and repeats the availability check there.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
          WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
              commitCustomUTEvent(pageName, eventId, needCheckNet, arg1, arg2, arg3,
                  args);

            }

          });
        } else {
          // The lock makes concurrent callers wait instead of each sending a HEAD request. If the
          // last probe was at time t, a call at t+30s reuses lastHttpCode, and a call at t+61s
          // probes again.
          synchronized (lastTBSCheckLockObject) {
            if (System.currentTimeMillis() - lastTBSCheckNetTime > 60000) {
              int code = new HttpRequestHead("http://www.taobao.com").doHttpRequestHead();
              if (code == 200) {
                doCommitEvent(pageName, eventId, needCheckNet, arg1, arg2, arg3, args);
              }
              // The timestamp is updated whatever the result, so a non-200 probe also drops every
              // checked event for the next minute.
              lastTBSCheckNetTime = System.currentTimeMillis();
              lastHttpCode = code;
            } else {
              if (lastHttpCode == 200) {
                doCommitEvent(pageName, eventId, needCheckNet, arg1, arg2, arg3, args);
              }
            }
          }
        }
      }
    } else
      doCommitEvent(pageName, eventId, needCheckNet, arg1, arg2, arg3, args);//不检查
  }

  /**
   * The callers' arg2 and arg3 arrive here as utEvent and duration, and they are passed on by
   * position to the SDK builders.
   */
  private static void doCommitEvent(String strEventPage, int eventId, boolean needCheckNet,
                                    String arg1, String utEvent, String duration, Map<String, String> args) {
    if (sUTMiniEnable) {
      // The UT mini branch works on a fresh copy, so the caller's map is left untouched, and a
      // null args gives an empty map.
      Map<String, String> eventArg = null;
      if (args == null)
        eventArg = new HashMap<String, String>();
      else {
        eventArg = new HashMap<String, String>();
        eventArg.putAll(args);
      }
      // For every app id except 2, the event is tagged with its source and the IM version.
      if (IMChannel.sAppId != 2) {
        eventArg.put("from", "Wx");
        eventArg.put("openIMVer", IMChannel.getIMVersion());
      }
      UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(strEventPage,
          eventId, arg1, utEvent, duration, eventArg);
      Map<String, String> map = customHitBuilder.build();
      UTAnalytics.getInstance().getTracker("openIM").send(map);
    } else {
      String[] arg = null;
      // The TBS branch writes the tags into the caller's own map and flattens the entries to
      // "key=value" strings, skipping entries whose key is empty.
      if (args != null && args.size() > 0) {
        if (IMChannel.sAppId != 2) {
          args.put("from", "Wx");
          args.put("openIMVer", IMChannel.getIMVersion());
        }
        arg = new String[args.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : args.entrySet()) {
          if (!TextUtils.isEmpty(entry.getKey())) {
            arg[i] = entry.getKey() + "=" + entry.getValue();
            i++;
          }
        }
      } else if (IMChannel.sAppId != 2) {
        arg = new String[1];
        arg[0] = "from=Wx";

      }
      // When neither SDK is present, nothing is sent.
      if (sUTEnable) {
        TBS.Ext.commitEvent(strEventPage, eventId, arg1, utEvent, duration, arg);
      }
    }
  }
}
