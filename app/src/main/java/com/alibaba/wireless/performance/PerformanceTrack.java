/*
 * Measures one page visit as a tree of timed steps and reports it once as a PerformanceXEvent
 * custom event. begin starts the root timer and, when page listening is on, registers with
 * UtPageListenerCenter. appendNodeStart and appendNodeEnd record named child steps. end stops the
 * timer, merges page properties, experiment and strategy data, device level and any H5 figures,
 * sends the event and unregisters. Between these calls, pageLeave fills params with the page's url
 * and spm properties, and isEnd turns every call to end after the first into a no-op.
 */
package com.alibaba.wireless.performance;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.data.H5PerformanceData;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.util.PageUtil;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * pv 一次性记录
 */
public class PerformanceTrack implements DataTrackEventListener {

    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "PX";
    /**
     * Root of the timing tree. Its TimeNode carries the page start and end plus the child steps.
     */
    public PeriodNode tree;
    /**
     * Page properties gathered by pageLeave and updateParams. end copies them into the event and
     * clears them afterwards.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Resolved lazily from PageUtil on the first qualifying pageLeave and then kept. end uses it
     * as the event page and as the H5 data key.
     */
    private String pageName = null;
    private boolean isEnd = false;
    private boolean listenerPageEvent = false;
    private boolean isFragment = false;
    /**
     * -1 means the view creation time is unknown, which makes pageLeave skip a fragment.
     */
    private long fragmentViewCreatedTime = -1;


    public PerformanceTrack() {
        // Page event listening defaults to on.
        this(true);
    }

    public PerformanceTrack(boolean listenerPageEvent) {
        this.listenerPageEvent = listenerPageEvent;
        tree = new PeriodNode(PeriodConstants.PAGE_NODE);
    }

    public void setIsFragment(boolean isFragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, isFragment});
            return;
        }

        this.isFragment = isFragment;
    }

    public void setFragmentViewCreatedTime(long fragmentViewCreatedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fragmentViewCreatedTime});
            return;
        }

        this.fragmentViewCreatedTime = fragmentViewCreatedTime;
        // Setting a creation time also marks the track as a fragment, so the 100 ms guard in
        // pageLeave applies.
        this.isFragment = true;
        Log.i(TAG, "setFragmentViewCreatedTime: " + fragmentViewCreatedTime + " hash: " + this.hashCode());
    }

    public void begin(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, time});
            return;
        }

        if (listenerPageEvent) {
            // Only end removes this listener, so each begin with listening on pairs with a later
            // end call.
            UtPageListenerCenter.getInstance().addPageChangerListener(this);
        }
        Log.i(TAG, "begin: " + " hash：" + this.hashCode() + " currentThread:" + Thread.currentThread().getId());
        // Records the root start; the root cost is computed from it when end runs.
        tree.timeNode.start(time);
    }

    public void appendNodeStart(String name, long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, name, time});
            return;
        }

        // Child steps live under the root node, one per name. Repeating a name updates that step
        // instead of adding a new one.
        tree.timeNode.appendNodeStart(name, time);
    }

    public void appendNodeEnd(String name, long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, name, time});
            return;
        }

        tree.timeNode.appendNodeEnd(name, time);
    }

    public void end(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, time});
            return;
        }

        // A second end returns at once, so the event is sent at most once per instance.
        if (isEnd) {
            return;
        }
        if (listenerPageEvent) {
            UtPageListenerCenter.getInstance().removePageChangerListener(this);
        }
        tree.timeNode.end(time);
        // params is copied first, so timing keys from the tree replace any param of the same name.
        Map<String, String> map = new HashMap<>(params);
        map.putAll(tree.getUtData());

        //abtest
        if (PerformanceXABCenter.abResult != null) {
            // Added whenever an A/B result exists, without checking whether the experiment is
            // enabled, unlike PerformanceDataAttacher.
            map.put("abtest_data", PerformanceXABCenter.performanceXABData());
        }


        if (params.containsKey("spm-cnt")) {
            // The strategy is matched by the spm-cnt that pageLeave copied into params. Pages
            // without one get no strategy fields.
            PerformanceStrategyData.PagesStrategy pagesStrategy = PerformanceXStrategyCenter.getStrategiesBySpm(params.get("spm-cnt"));
            if (pagesStrategy != null) {
                map.putAll(pagesStrategy.getUtData());
            }
        }
        map.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));

        // 拼装 h5 性能数据
        JSONObject jsonObject = H5PerformanceData.getInstance().get(pageName);
        // -1 means there is no H5 figure; only a positive render time triggers the rewrite below.
        long h5RenderTime = -1;
        if (jsonObject != null) {
            h5RenderTime = jsonObject.getLong("h5RenderTime");
            // Every H5 key except h5RenderTime is copied as a string and overrides earlier entries
            // of the same name.
            for (String s : jsonObject.keySet()) {
                if (!"h5RenderTime".equals(s)) {
                    map.put(s, String.valueOf(jsonObject.get(s)));
                }
            }

            // The H5 entry is consumed, so a later visit to the same page name does not reuse it.
            H5PerformanceData.getInstance().remove(pageName);
            Log.i(TAG, "remove h5 pageName: " + pageName);
        }
        try {
            // With an H5 render time, the load cost becomes render time minus load start, and the
            // original cost is kept as h5LoadTimeByAPM. For example, start 1000, cost 800 and
            // render time 2500 give a cost of 1500 and h5LoadTimeByAPM 800. If either key is
            // absent, parseLong throws, the catch below prints it, and no event is sent.
            if (h5RenderTime > 0) {
                long tspStartTime = Long.parseLong(map.get("tsp_session_time_tsp_load_time-start"));
                long tspCost = Long.parseLong(map.get("tsp_session_time_tsp_load_time-cost"));

                map.put("tsp_session_time_tsp_load_time-cost", (h5RenderTime - tspStartTime) + "");
                map.put("h5LoadTimeByAPM", tspCost + "");
            }
            DataTrack.getInstance().customEvent(pageName, "PerformanceXEvent", map);
            Log.i(TAG, "pxEvent: pageName: " + pageName + " hash：" + this.hashCode() + " currentThread:" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // params is cleared and isEnd is set even when sending failed, so a failed event is not
        // retried.
        params.clear();
        isEnd = true;
    }

    @Override
    public void pageEnter(Object o, String s) {

        ISurgeon surgeon = $surgeonFlag;
        // pageEnter does nothing beyond the dispatch check; all property collection happens when
        // the page is left.
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, o, s});
            return;
        }
    }


    @Override
    public void pageLeave(Object o, String s, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, o, s});
            return;
        }

        // Without a page object, no page properties can be read.
        if (o == null) {
            return;
        }
        Log.i(TAG, "onPageDisAppear: " + o.getClass().getSimpleName() + " hash：" + this.hashCode() + " currentThread:" + Thread.currentThread().getId());
        try {

            // pageName is resolved only once; later calls compare against it.
            if (TextUtils.isEmpty(pageName)) {
                //fragment 延迟处理
                if (isFragment) {
                    // A fragment is skipped when its view creation time is unknown or at most 100
                    // ms old. For example, a view created at 5000 and left at 5080 is 80 ms old,
                    // so the call returns; left at 5150, it proceeds.
                    if (fragmentViewCreatedTime == -1 || System.currentTimeMillis() - fragmentViewCreatedTime <= 100) {
                        return;
                    }
                }

                pageName = PageUtil.getPageName();

                Log.i(TAG, "onPageDisAppear pageName update: " + pageName + " hash：" + this.hashCode());

            }

            // Leave events for any page other than the resolved one are ignored.
            if (!pageName.equals(PageUtil.getPageName())) {
                return;
            }


            // Only url, spm-cnt, spm-url and spm-pre are taken, and only when params lacks them,
            // so the first value seen for each key is kept.
            Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(o);
            if (pageProperties != null) {
                if (pageProperties.containsKey("url") && !params.containsKey("url")) {
                    params.put("url", pageProperties.get("url"));
                }

                if (pageProperties.containsKey("spm-cnt") && !params.containsKey("spm-cnt")) {
                    params.put("spm-cnt", pageProperties.get("spm-cnt"));
                }

                if (pageProperties.containsKey("spm-url") && !params.containsKey("spm-url")) {
                    params.put("spm-url", pageProperties.get("spm-url"));
                }

                if (pageProperties.containsKey("spm-pre") && !params.containsKey("spm-pre")) {
                    params.put("spm-pre", pageProperties.get("spm-pre"));
                }
            }

            // This putAll copies the passed args into params; a null
            // map throws and is caught below.
            updateParams(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pageScrollEnd(String s, String s1, Map<String, String> map) {
        // The scroll and view callbacks here only hold the dispatch check and record nothing.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, s, s1, map});
            return;
        }

    }

    @Override
    public void pageScrollStart(String s, String s1, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, s, s1, map});
            return;
        }

    }

    @Override
    public void viewAppear(String s, String s1, Map<String, String> map, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, s, s1, map, view});
            return;
        }

    }

    @Override
    public void viewClick(String s, String s1, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, s, s1, map});
            return;
        }

    }

    @Override
    public void viewDisappear(String s, String s1, Map<String, String> map, View view) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, s, s1, map, view});
            return;
        }

    }

    public void updateParams(Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, map});
            return;
        }

        // Entries replace existing params with the same key, unlike the first-wins copy of page
        // properties in pageLeave.
        params.putAll(map);
    }

    public static TimeNode buildNode(String key, long start, long ent) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (TimeNode) surgeon.surgeon$dispatch("15", new Object[]{key, start, ent});
        }

        // Calls start and then end so that cost is set; for example, start 100 and ent 350 give
        // cost 250. Being static, its dispatch passes no instance.
        TimeNode node = new TimeNode(key);
        node.start(start);
        node.end(ent);
        return node;
    }
}
