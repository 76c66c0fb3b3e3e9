/*
 * Gathers diagnostic output for a feedback report from two sources: a fixed, ordered list of
 * app-wide monitors built by create, and page monitors that are either registered for the whole
 * app or attached to the page currently shown. addExtraMonitor files page-scoped monitors under a
 * key made of the Activity hash code and the top-resume count. getPageOutputs and
 * getDiagnoseModules rebuild that key for the top Activity and read only a matching entry. The
 * destroy callback set up in create drops the entry of a destroyed Activity. collectOutputDesc and
 * collectOutputFile walk the app-wide list, and the IMonitor methods of the manager delegate to
 * them with filtering on.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import app.voice.VoiceSettings;
import com.alibaba.wireless.launcher.biz.task.InitFeedbackTask;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.monitor.IExtraMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.DeviceInfoMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.ModuleDiagnosisMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.ModuleListMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.PagePathMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.PageStackMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.ScreenshotMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.SystemLogMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.WeexRocMonitor;
import app.voice.core.AppHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Aggregates app-wide monitors and per-page extra monitors for feedback output.
 */
public final class MonitorMgr implements IMonitor {

    /**
     * The order here decides the order of combined output.
     */
    public final ArrayList monitors = new ArrayList();

    /**
     * Holds monitors registered through registerPageMonitor and addGlobalMonitor, keyed by the
     * decimal string of each monitor's hashCode. LinkedHashMap keeps insertion order, so
     * collectOutputs returns outputs in registration order. No method in this class removes
     * entries, unlike pageMonitorsByKey.
     */
    public final LinkedHashMap<String, IPageMonitor> pageMonitors = new LinkedHashMap<String, IPageMonitor>();
    /**
     * Maps a page key to a list of extra monitors. addExtraMonitor clears it when a new key
     * arrives, so it holds at most one page at a time.
     */
    public final HashMap pageMonitorsByKey = new HashMap();

    /*
    页面key：Activity的hashCode + 栈顶Activity的Resume次数
     */
    public static String getPageKey(Activity activity) {
        // Example: Activity hash 12345 after 7 top resumes gives "12345_7". The count is global,
        // so the same Activity gets a new key after any resume.
        return "" + activity.hashCode() + "_" + AppHolder.instance.activityMgr.getTopActivityResumedCount();
    }

    /**
     * Builds a manager whose app-wide list holds nine monitors, each given the same Application.
     * The add order below is the order in which collectOutputDesc and collectOutputFile emit
     * results when not filtered. When AppHolder has no activityMgr, no destroy hook is installed,
     * and stored page entries change only through the clear in addExtraMonitor.
     */
    public static MonitorMgr create(Application application) {
        MonitorMgr manager = new MonitorMgr();
        ArrayList arrayList = manager.monitors;
        arrayList.add(new DeviceInfoMonitor(application));
        arrayList.add(new ScreenshotMonitor(application));
        arrayList.add(new PageStackMonitor(application));
        arrayList.add(new MTOPMonitor(application));
        arrayList.add(new WeexRocMonitor(application));
        arrayList.add(new ModuleDiagnosisMonitor(application, null));
        arrayList.add(new ModuleListMonitor(application));
        arrayList.add(new PagePathMonitor(application));
        arrayList.add(new SystemLogMonitor(application));

        ActivityMgr activityMgr = AppHolder.instance.activityMgr;
        if (activityMgr != null) {
            // The callback reads pageMonitorsByKey through this captured manager, so the hook
            // stays tied to the instance that create returns.
            final MonitorMgr mgr = manager;
            activityMgr.registerActivityLifecycleCallbacks(new ActivityMgr.FDActivityLifecycleCallbacks() {
                @Override
                public final void onActivityDestroyed(Activity activity) {
                    // The base class runs first, so its own handling happens even when the checks
                    // below return early.
                    super.onActivityDestroyed(activity);
                    if (activity == null) {
                        return;
                    }

                    // Keys begin with the hash code and '_', so the prefix test matches this
                    // Activity. Only the first match is removed.
                    HashMap hashMap = mgr.pageMonitorsByKey;
                    // An empty map means nothing to remove, so the scan and the prefix string are
                    // skipped.
                    int length = hashMap.size();
                    if (length <= 0) {
                        return;
                    }

                    Iterator iterator = hashMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String)iterator.next();
                        // The trailing '_' in the prefix keeps hash 123 from matching a key such
                        // as "1234_5" that belongs to Activity 1234. isEmpty also skips a null
                        // key.
                        if (!TextUtils.isEmpty(key) && key.startsWith("" + activity.hashCode() + "_")) {
                            List list = (List)hashMap.remove(key);
                            if (list != null) {
                                com.google.gson.internal.a_2.b("移除 " + list.size() + " 个PageMonitor, 还剩 " + hashMap.size() + " 个");
                            }
                            // Returning here also avoids removing entries while iterating the key
                            // set, which would throw ConcurrentModificationException.
                            return;
                        }
                    }
                }
            });
        }
        return manager;
    }

    /**
     * Stores the monitor in pageMonitors, which collectOutputs reads. getPageOutputs reads only
     * pageMonitorsByKey, so a monitor registered here is not part of that per-page output.
     */
    public final void registerPageMonitor(InitFeedbackTask.BasicPageMonitor pageMonitor) {
        LinkedHashMap<String, IPageMonitor> map = pageMonitors;
        // Keyed by identity hash, so registering the same monitor twice keeps the first entry.
        String key = "" + pageMonitor.hashCode();
        if (!map.containsKey(key)) {
            map.put(key, pageMonitor);
        }
    }

    /**
     * Only forwards to addExtraMonitor, so the monitor is stored per page and not in the app-wide
     * pageMonitors map.
     */
    public final void addPageMonitor(IExtraMonitor extraMonitor) {
        addExtraMonitor(extraMonitor);
    }

    /**
     * A global monitor outlives pages: page monitors among them join pageMonitors, the others are
     * ignored as in addExtraMonitor.
     */
    public final void addGlobalMonitor(IExtraMonitor extraMonitor) {
        // A monitor that is only an IPageDiagnoseMonitor is dropped here, although addExtraMonitor
        // would keep it for getDiagnoseModules.
        if (extraMonitor instanceof IPageMonitor) {
            String key = "" + extraMonitor.hashCode();
            if (!pageMonitors.containsKey(key)) {
                pageMonitors.put(key, (IPageMonitor)extraMonitor);
            }
        }
    }

    public final void addExtraMonitor(IExtraMonitor extraMonitor) {
        // Only page diagnose or page monitors are stored; other extra monitors are ignored.
        if (!(extraMonitor instanceof IPageDiagnoseMonitor)) {
            if (!(extraMonitor instanceof IPageMonitor)) {
                return;
            }
        }

        // The monitor reports its own page. When that is null, the monitor is not stored anywhere.
        Activity activity = extraMonitor.currentPage();
        if (activity == null) {
            return;
        }

        // Example: two monitors added while the same Activity has resume count 7 share key "h_7"
        // and one list. A monitor added after the next resume gets "h_8", and the clear below
        // drops both earlier monitors.
        String key = getPageKey(activity);
        HashMap hashMap = pageMonitorsByKey;
        List list = null;
        if (hashMap.containsKey(key)) {
            list = (List)hashMap.get(key);
        } else {
            list = new ArrayList();
            // A new page key discards monitors stored under earlier keys, so only the latest page
            // keeps its monitors.
            hashMap.clear();
            hashMap.put(key, list);
        }
        // There is no duplicate check, so adding the same monitor twice lists it twice, and
        // getPageOutputs then adds its items twice.
        list.add(extraMonitor);
    }

    /**
     * Type 0 collects descriptions and type 1 collects files; any other type adds nothing.
     * Exceptions from a monitor propagate.
     */
    public final ArrayList collectOutputs(int type) {
        ArrayList arrayList = new ArrayList();

        // The walk follows pageMonitors insertion order, so the first registered monitor's items
        // come first in the result.
        Set set = pageMonitors.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry monitorEntry = (Map.Entry)iterator.next();
            IPageMonitor pageMonitor = (IPageMonitor)monitorEntry.getValue();

            List list = null;
            // The page monitor is still visited for other type values, but list stays null and
            // nothing is added.
            if (type == 0) {
                list = pageMonitor.outputDesc();
            } else if (type == 1) {
                list = pageMonitor.outputFile();
            }
            // Null or empty results are skipped, so a monitor with no output adds nothing to the
            // result.
            if (list != null && list.size() > 0) {
                arrayList.addAll(list);
            }
        }
        return arrayList;
    }

    /**
     * Searches only the app-wide list from create, never the page maps, and returns the first
     * match in list order.
     */
    public final IMonitor findMonitor(Class cls) {
        IMonitor output = null;
        ArrayList arrayList = monitors;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            IMonitor monitor = (IMonitor)iterator.next();
            // Matches by class name, not by instanceof, so subclasses of cls are not found.
            // Returns null when absent.
            if (monitor.getClass().getName().equals(cls.getName())) {
                output = monitor;
                break;
            }
        }
        return output;
    }

    public final String[] getDiagnoseModules() {
        ArrayList arrayList = new ArrayList();
        Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        HashMap hashMap = pageMonitorsByKey;
        // Each early case ends in null: an empty map, no top Activity, a key mismatch, or no
        // non-empty module names. The caller never gets an empty array.
        if (hashMap.size() != 0) {
            if (activity == null) {
                return null;
            } else if (hashMap.containsKey(getPageKey(activity))) {
                List list = (List)hashMap.get(getPageKey(activity));
                if (list != null && list.size() != 0) {
                    Iterator iterator = list.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else {
                            IExtraMonitor extraMonitor = (IExtraMonitor)iterator.next();
                            if (extraMonitor != null) {
                                // Page monitors that are not diagnose monitors share the list but
                                // add no modules here.
                                if (extraMonitor instanceof IPageDiagnoseMonitor) {
                                    String[] modules = ((IPageDiagnoseMonitor)extraMonitor).diagnoseModule();
                                    // A null array from diagnoseModule would throw here.
                                    int length = modules.length;
                                    for (int i = 0; i < length; i++) {
                                        String module = modules[i];
                                        if (!TextUtils.isEmpty(module)) {
                                            // Empty names are dropped and duplicates are kept.
                                            // Example: monitors returning {"a",""} and {"a","b"}
                                            // give ["a","a","b"], in list order.
                                            arrayList.add(module);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (arrayList.size() > 0) {
                        // The array is filled in the same order as arrayList, so module order
                        // follows the order in which monitors were added to the page.
                        String[] result = new String[arrayList.size()];
                        for (int i = 0; i < arrayList.size(); i++) {
                            result[i] = (String)arrayList.get(i);
                        }
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of an empty list when there is no top, no stored page, or no output.
     */
    public final ArrayList getPageOutputs(int type) {
        ArrayList list = new ArrayList();
        // The top Activity is read before any map check, so both the lookup and the key use the
        // page on top at this moment.
        Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        if (activity == null) {
            return null;
        } else {
            // The key must match what addExtraMonitor saw, so a resume after registration hides
            // the page's monitors.
            String key = getPageKey(activity);
            HashMap hashMap = pageMonitorsByKey;
            if (hashMap.size() != 0) {
                if (!hashMap.containsKey(key)) {
                    return null;
                } else {
                    List monitors = (List)hashMap.get(key);
                    if (monitors == null || monitors.size() == 0) {
                        return null;
                    } else {
                        // Groups monitors by the simple class name cut from toString, so several
                        // instances or anonymous classes with the same outer name fill one
                        // OutputList.
                        HashMap tempHashMap = new HashMap();
                        Iterator iterator = monitors.iterator();
                        while (iterator.hasNext()) {
                            IExtraMonitor extraMonitor = (IExtraMonitor)iterator.next();
                            if (extraMonitor != null) {
                                if (extraMonitor instanceof IPageMonitor) {
                                    IMonitor monitor = (IPageMonitor)extraMonitor;
                                    // The name comes from toString, so a monitor whose toString is
                                    // overridden changes the group name.
                                    String className = monitor.toString();
                                    // 取最后一个'.'与'$'之间的类名部分
                                    int pos = className.lastIndexOf(".") + 1;
                                    int dollar = className.indexOf("$");
                                    // Takes the simple name up to the first '$', e.g.
                                    // "a.b.Foo$1@ab" gives "Foo". Without a '$', or with '$'
                                    // before the last '.', substring throws and the whole call
                                    // fails.
                                    String subName = className.substring(pos, dollar);

                                    OutputList outputList = null;
                                    if (tempHashMap.containsKey(subName)) {
                                        outputList = (OutputList)tempHashMap.get(subName);
                                    } else {
                                        outputList = new OutputList();
                                        outputList.name = subName;
                                        outputList.title = subName;
                                        outputList.items = new ArrayList();
                                        tempHashMap.put(subName, outputList);
                                    }

                                    List outputItems = null;
                                    // Unlike collectOutputs, a throwing monitor is passed to a_2.d
                                    // here, and the loop goes on to the next monitor; that
                                    // monitor's group stays in place with whatever items it
                                    // already holds.
                                    try {
                                        if (type == 0) {
                                            outputItems = monitor.outputDesc();
                                        } else if (type == 1) {
                                            outputItems = monitor.outputFile();
                                        }
                                    } catch (Throwable throwable) {
                                        com.google.gson.internal.a_2.d(MonitorMgr.class, throwable);
                                    }
                                    if (outputItems != null && outputItems.size() > 0) {
                                        outputList.items.addAll(outputItems);
                                    }
                                }
                            }
                        }

                        // Groups come from a HashMap, so their order in the result is not the
                        // order in which monitors were added.
                        Iterator iterator2 = tempHashMap.keySet().iterator();
                        while (iterator2.hasNext()) {
                            String key2 = (String)iterator2.next();
                            OutputList outputList = (OutputList)tempHashMap.get(key2);
                            // A single group is flattened into plain items; with several groups
                            // each non-empty group is added as a titled OutputList.
                            if (tempHashMap.size() == 1) {
                                // Example: a single group "Foo" with 3 items returns those 3
                                // items. Groups "Foo" with 3 items and "Bar" with none return one
                                // titled OutputList for Foo. A single empty group returns null.
                                list.addAll(outputList.items);
                            } else if (outputList.items.size() > 0) {
                                list.add(outputList);
                            }
                        }
                        if (list.size() > 0) {
                            return list;
                        } else {
                            return null;
                        }
                    }
                }
            } else {
                return null;
            }
        }
    }

    /**
     * When filter is true, only three monitor classes are read; when false, every app-wide monitor
     * is read in create order. In both cases only description items are gathered.
     */
    public final ArrayList collectOutputDesc(boolean filter) {
        ArrayList itemList = new ArrayList();
        try {
            // On the main thread an empty list is returned immediately, so collection happens only
            // on worker threads.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return itemList;
            } else {
                // Nothing is collected unless feedback is switched on (value 1).
                if (VoiceSettings.getFeedbackOpen(AppUtil.getApplication()) == 1) {
                    // Both collect methods lock the same list, so description and file collection
                    // on this manager do not overlap.
                    synchronized (monitors) {
                        List monitorOutputs = null;
                        // With filter set, only the MTOP, device info and system log monitors
                        // contribute.
                        if (filter) {
                            // Monitors are walked in create order, so filtered items appear in
                            // that order too, not in the order of the checks below.
                            for (IMonitor monitor : (ArrayList<IMonitor>) monitors) {
                                if (filter) {
                                    try {
                                        // These are instanceof checks, so subclasses of the three
                                        // classes also contribute, unlike the exact class-name
                                        // match in findMonitor.
                                        if (monitor instanceof MTOPMonitor) {
                                            monitorOutputs = monitor.outputDesc();
                                            if (monitorOutputs != null && monitorOutputs.size() > 0) {
                                                itemList.addAll(monitorOutputs);
                                            }
                                        } else if (monitor instanceof DeviceInfoMonitor) {
                                            monitorOutputs = monitor.outputDesc();
                                            if (monitorOutputs != null && monitorOutputs.size() > 0) {
                                                itemList.addAll(monitorOutputs);
                                            }
                                        } else if (monitor instanceof SystemLogMonitor) {
                                            monitorOutputs = monitor.outputDesc();
                                            if (monitorOutputs != null && monitorOutputs.size() > 0) {
                                                itemList.addAll(monitorOutputs);
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        // A throwing monitor is handed to a_2.d and skipped; items
                                        // added by earlier monitors stay in the result.
                                        com.google.gson.internal.a_2.d(MonitorMgr.class, throwable);
                                    }
                                }
                            }
                        } else {
                            for (IMonitor monitor : (ArrayList<IMonitor>) monitors) {
                                try {
                                    // Every monitor is asked in list order, and output from one
                                    // that fails is lost without stopping the rest.
                                    monitorOutputs = monitor.outputDesc();
                                    if (monitorOutputs != null && monitorOutputs.size() > 0) {
                                        itemList.addAll(monitorOutputs);
                                    }
                                } catch (Throwable throwable) {
                                    com.google.gson.internal.a_2.d(MonitorMgr.class, throwable);
                                }
                            }
                        }
                    }
                }
                // Always returns a non-null list; any failure outside a single monitor also yields
                // an empty one.
                return itemList.size() > 0 ? itemList : new ArrayList();
            }
        } catch (Throwable ignored) {
            return new ArrayList();
        }
    }

    /**
     * Same thread, switch and filter rules as collectOutputDesc, but collects files.
     */
    public final ArrayList collectOutputFile(boolean filter) {
        // Mirrors collectOutputDesc, except that here the filter choice is made before taking the
        // lock, and each branch locks on its own.
        ArrayList outputList = new ArrayList();
        try {
            // On the main thread the caller gets a new empty list, the same result as having
            // feedback switched off.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return outputList;
            } else {
                if (VoiceSettings.getFeedbackOpen(AppUtil.getApplication()) == 1) {
                    if (filter) {
                        synchronized (monitors) {
                            for (IMonitor monitor : (ArrayList<IMonitor>) monitors) {
                                try {
                                    if (monitor instanceof MTOPMonitor) {
                                        // Each filtered class is asked only for files, so a
                                        // monitor that has only descriptions adds nothing here.
                                        List list = monitor.outputFile();
                                        if (list != null && list.size() > 0) {
                                            outputList.addAll(list);
                                        }
                                    } else if (monitor instanceof DeviceInfoMonitor) {
                                        List list = monitor.outputFile();
                                        if (list != null && list.size() > 0) {
                                            outputList.addAll(list);
                                        }
                                    } else if (monitor instanceof SystemLogMonitor) {
                                        List list = monitor.outputFile();
                                        if (list != null && list.size() > 0) {
                                            outputList.addAll(list);
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    com.google.gson.internal.a_2.d(MonitorMgr.class, throwable);
                                }
                            }
                        }
                    } else {
                        synchronized (monitors) {
                            for (IMonitor monitor : (ArrayList<IMonitor>) monitors) {
                                try {
                                    // Each monitor's file list is appended in create order, after
                                    // a null and empty check.
                                    List list = monitor.outputFile();
                                    if (list != null && list.size() > 0) {
                                        outputList.addAll(list);
                                    }
                                } catch (Throwable throwable) {
                                    com.google.gson.internal.a_2.d(MonitorMgr.class, throwable);
                                }
                            }
                        }
                    }
                }
                // The result is never null, which lets outputFile hand it on without a check.
                return outputList.size() > 0 ? outputList : new ArrayList();
            }
        } catch (Throwable ignored) {
            return new ArrayList();
        }
    }

    /**
     * Prepares only the app-wide monitors from create; page monitors in either map are not
     * prepared here.
     */
    @Override
    public final void prepare() {
        // A failing monitor is logged and the remaining monitors are still prepared.
        Iterator iterator = monitors.iterator();
        while (iterator.hasNext()) {
            try {
                ((IMonitor)iterator.next()).prepare();
            } catch (Throwable throwable) {
                com.google.gson.internal.a_2.d(MonitorMgr.class, throwable);
            }
        }
    }

    @Override
    public final List<OutputItem> outputDesc() {
        // The IMonitor output of the manager is always the filtered set.
        List list = collectOutputDesc(true);
        return list;
    }

    @Override
    public final List<OutputItem> outputFile() {
        // Uses the same filtered set as outputDesc, so callers of the IMonitor interface never see
        // files from the other app-wide monitors.
        List list = collectOutputFile(true);
        return list;
    }
}
