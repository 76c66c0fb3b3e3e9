/*
 * Tracks the analytics session and a history of visited pages, and stamps session and page fields
 * onto tracking events. Lifecycle callbacks drive it: onAppForground and onAppBackground roll the
 * session id, onPageEnter creates a page id and pushes a PageInfo onto two bounded lists, and
 * onPageLeave later fills that entry's pageName and spm. attachSessionData reads this shared state
 * to add ids, timings and the serialized stack to an event map. Every method first asks
 * InstrumentAPI.support with its own key, and when that is true it returns whatever
 * surgeon$dispatch gives instead of running its body.
 */
package com.alibaba.wireless.ut.session;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.flow.FlowIdCallback;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.ApplicationHolder;
import com.taobao.android.mnncv.MD5;
import com.ut.device.UTDevice;
import com.ut.mini.UTPageHitHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class SessionTrackManager {

    private transient static ISurgeon $surgeonFlag;

    /**
     * Eagerly created singleton, returned by getInstance.
     */
    private static SessionTrackManager instance = new SessionTrackManager();

    /**
     * Stays 0 until onAppBackground first runs, which is how onAppForground tells a cold launch
     * from a return.
     */
    private long lastBackgroundTimeStamp;
    /**
     * Both ids come from generateId, so they are in whole seconds, not milliseconds.
     */
    private volatile long sessionId;
    private volatile long pageId;
    private volatile String ulPageId;
    private volatile String ulSessionId;
    /**
     * Written by the FlowService callback, so it stays null until that callback first fires.
     */
    private volatile String ulFlowId;

    private volatile long pageEnterTime;

    /**
     * Navigation stack used for the session stack string: back navigations are skipped,
     * onActivityDestroy removes entries and onPageLeave may collapse it to the root page.
     */
    private List<PageInfo> activityStack = new ArrayList<>();
    /**
     * Records every page entry, back navigations included, and nothing ever removes entries from
     * it except the size cap.
     */
    private List<PageInfo> activityFullList = new ArrayList<>();
    private PageInfo rootPage;

    /**
     * Cap shared by both lists; when a list grows past it, the oldest entry at index 0 is dropped.
     */
    private int stackSize = 20;

    public static class PageInfo {
        private transient static ISurgeon $surgeonFlag;
        public String activityId;
        public String spm;
        public String pageName;
        public long pageId;

        public PageInfo(String activityId) {
            this.activityId = activityId;
        }

        /**
         * 对比两个spm值是否相等 某些情况下，控件spm值可能不同
         */
        private static boolean isSpmEqual(String spm1, String spm2) {
            // Spms compare as equal when identical, or when both have at least four dot-separated
            // segments, the first segments match and the second segments match up to their first
            // "/". For example "a.b/x.c.d" and "a.b/y.e.f" are equal, while "a.b.c.d" and
            // "a.b.c.e" are not, because a second segment with no "/" makes substring throw and
            // the catch returns false.
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{spm1, spm2});
            }
            if (TextUtils.isEmpty(spm1) || TextUtils.isEmpty(spm2)) {
                return false;
            }
            if (spm1.equals(spm2)) {
                return true;
            }
            try {
                String[] spm1Arrs = spm1.split("\\.");
                String[] spm2Arrs = spm2.split("\\.");

                if (spm1Arrs.length >= 4 && spm2Arrs.length >= 4) {
                    if (spm1Arrs[0].equals(spm2Arrs[0])) {
                        String sub1 = spm1Arrs[1].substring(0, spm1Arrs[1].indexOf("/"));
                        String sub2 = spm2Arrs[1].substring(0, spm2Arrs[1].indexOf("/"));
                        return sub1.equals(sub2);
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, o});
            }
            // Equality looks only at pageName and spm (through isSpmEqual), not at activityId, so
            // the same page reached from a different activity instance still matches; onPageLeave
            // relies on this to find rootPage again.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PageInfo pageInfo = (PageInfo) o;

            // return true if page name and spm is equal
            if (pageName != null ? !pageName.equals(pageInfo.pageName) : pageInfo.pageName != null)
                return false;
            return spm != null ? isSpmEqual(spm, pageInfo.spm) : pageInfo.spm == null;
        }

        @Override
        public int hashCode() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (int) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            // Standard 31-multiplier combination of activityId, pageName and spm, with null fields
            // counting as 0.
            int result = activityId != null ? activityId.hashCode() : 0;
            result = 31 * result + (pageName != null ? pageName.hashCode() : 0);
            result = 31 * result + (spm != null ? spm.hashCode() : 0);
            return result;
        }
    }

    private SessionTrackManager() {

    }

    public static SessionTrackManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SessionTrackManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    private long generateId() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (long) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Seconds since the epoch, so two pages entered within the same second get the same id.
        return System.currentTimeMillis() / 1000;
    }

    private String generateUlPageId(Object pageObj) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, pageObj});
        }
        String pageName = PageUtil.getPageName();
        // Hashes the current page name joined with the page object's identity hash, so two
        // instances of the same page get different ids.
        return MD5.digest((pageName + pageObj.hashCode()).getBytes());
    }

    private String generateUlSessionId() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // Joins the device utdid with the current milliseconds before hashing, so each new session
        // gets a fresh value.
        return MD5.digest((UTDevice.getUtdid(ApplicationHolder.getApplication()) + "_" + System.currentTimeMillis()).getBytes());
    }

    private String getActivityId(Object context) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, context});
        }
        // Builds a key from the simple class name and identity hash, for example
        // "DetailActivity_12345"; onPageEnter matches it against "LauncherActivity" and
        // "LandingActivity".
        return context.getClass().getSimpleName() + "_" + context.hashCode();
    }

    public void onAppForground() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        long currentTimeStamp = System.currentTimeMillis();
        // A new session starts only after more than ten minutes (600000 ms) in the background. On
        // a cold launch lastBackgroundTimeStamp is 0, so the difference is the full epoch time and
        // a session always starts.
        if (currentTimeStamp - lastBackgroundTimeStamp > ((long) 10 * 60 * 1000)) {
            sessionId = generateId();
            ulSessionId = generateUlSessionId();
            listenerFlowId();

            // Only the cold-launch case reports app_launch; a return after a long background rolls
            // the session without this event.
            if (lastBackgroundTimeStamp == 0) {
                DataTrack.getInstance().customEvent(PageUtil.getPageName(), 19999,
                        "app_launch", "", "", null);
            }
        }
    }

    /**
     * 监听ulFlowId
     */
    private void listenerFlowId() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Registers a callback on the located FlowService; each call replaces the callback set by
        // the previous session roll.
        FlowService service = ServiceLocator.get(FlowService.class);
        service.setFlowIdCallback(new FlowIdCallback() {
            private transient static ISurgeon $surgeonFlag;

            @Override
            public void execute(String flowId) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, flowId});
                    return;
                }
                ulFlowId = flowId;
            }
        });
    }

    public void onAppBackground() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Read by the next onAppForground to measure how long the app stayed in the background.
        lastBackgroundTimeStamp = System.currentTimeMillis();
    }

    public void onPageEnter(Object pageObj) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, pageObj});
            return;
        }
        try {

            // The ids and enter time are refreshed before the launcher and landing checks, so even
            // filtered pages update pageId, ulPageId and the stay-time start.
            pageId = generateId();
            ulPageId = generateUlPageId(pageObj);
            pageEnterTime = System.currentTimeMillis();


            String activityId = getActivityId(pageObj);
            if (activityId.contains("LauncherActivity")) return;
            if (activityId.contains("LandingActivity")) return;
            PageInfo ppPageInfo = new PageInfo(activityId);
            ppPageInfo.pageId = pageId;

            //处理全量堆栈
            handleActivityFullList(ppPageInfo);

            //page_enter/page_back采集
            UTPageHitHelper.UTPageStateObject utPageStateObject = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(pageObj);
            // Reports page_enter or page_back from the mIsBack flag that UTPageHitHelper keeps for
            // this page object.
            ActionPageEnterOrBack(utPageStateObject.mIsBack);

            //回退且非frame页面，未标记mIsSkipBack时不加入堆栈
            if (utPageStateObject.mIsBack && !utPageStateObject.mIsFrame) {
                // mIsSkipBack is read by reflection; if the field is missing, the exception is
                // caught below and the entry is not added to the stack.
                Class pageStateClass = utPageStateObject.getClass();
                Field isSkipBackField = pageStateClass.getDeclaredField("mIsSkipBack");
                isSkipBackField.setAccessible(true);
                boolean isSkipBack = (boolean) isSkipBackField.get(utPageStateObject);
                if (!isSkipBack) {
                    return;
                }
            }

            // A repeat entry for the same activity whose top entry has no spm yet is ignored,
            // since onPageLeave has not filled that entry.
            if (activityStack.size() > 0) {
                PageInfo lastInfo = activityStack.get(activityStack.size() - 1);
                if (activityId.equals(lastInfo.activityId) && TextUtils.isEmpty(lastInfo.spm)) {
                    return;
                }
            }

            activityStack.add(ppPageInfo);

            // At most one entry is added per call, so removing a single oldest element keeps the
            // size at stackSize.
            if (activityStack.size() > stackSize) {
                activityStack.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleActivityFullList(PageInfo ppPageInfo) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, ppPageInfo});
            return;
        }
        // Same duplicate rule and size cap as the main stack in onPageEnter, applied to the full
        // list.
        if (activityFullList.size() > 0) {
            PageInfo lastInfo = activityFullList.get(activityFullList.size() - 1);
            if (ppPageInfo.activityId.equals(lastInfo.activityId) && TextUtils.isEmpty(lastInfo.spm)) {
                return;
            }
        }
        activityFullList.add(ppPageInfo);
        if (activityFullList.size() > stackSize) {
            activityFullList.remove(0);
        }
    }

    public Map<String, String> attachSessionData(String eventId, Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, eventId, map});
        }
        // A null map is replaced by a new one; otherwise the caller's map is changed in place and
        // returned.
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("cbu_session_id", sessionId + "");
        map.put("cbu_page_id", pageId + "");
        // String concatenation turns a flow id not yet received into the text "null".
        map.put("ul_flow_id", ulFlowId + "");
        // Only page-leave events (2001) carry the serialized navigation stack.
        if ("2001".equals(eventId)) {
            map.put("cbu_session_stack", getActivityStackInfo());
        }

        map.put("ul_event_time", String.valueOf(System.currentTimeMillis()));
        map.put("ul_enter_time", String.valueOf(pageEnterTime));
        map.put("ul_session_id", ulSessionId);
        map.put("ul_page_id", ulPageId);
        map.put("ul_track", "true");

        switch (eventId) {
            case "2001":
                // Stay time is clamped to 0 through 30 minutes: a page entered 45 minutes ago
                // reports 1800000, and a clock set backwards reports 0.
                long staytime = System.currentTimeMillis() - pageEnterTime;
                if (staytime > 0) {
                    if (staytime > 30 * 60 * 1000) {
                        staytime = 30 * 60 * 1000;
                    }
                } else {
                    staytime = 0;
                }
                //更新页面停留时间
                map.put("ul_stay_time", String.valueOf(staytime));
                map.put("ul_event_type", "page_leave");
                map.put("ul_event_id", "168802");
                break;
            case "2101":
                map.put("ul_event_type", "click");
                map.put("ul_event_id", "168811");
                break;
            case "2201":
                map.put("ul_event_type", "expose");
                map.put("ul_event_id", "168821");
                break;
            case "19999":
                // For custom events, ul_event_type is normally set earlier by
                // attachSessionDataCustom or by the caller.
                String custom_event_type = map.get("ul_event_type");
                if (("app_launch").equals(custom_event_type)) {
                    eventId = "168831";
                } else if (("applicationBecomeActive").equals(custom_event_type)) {
                    eventId = "168831";
                } else if (("applicationDidEnterBackground").equals(custom_event_type)) {
                    eventId = "168831";
                } else if (("scroll").equals(custom_event_type) || ("scroll_start").equals(custom_event_type)) {
                    // A missing or non-numeric offsetY makes the parse throw, leaving y at 0, so
                    // the event becomes slide_start.
                    String offsetY = map.get("offsetY");
                    int y = 0;
                    try {
                        y = Integer.valueOf(offsetY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (y > 0) {
                        map.put("ul_event_type", "slide_down");
                    } else if (y == 0) {
                        map.put("ul_event_type", "slide_start");
                    } else {
                        map.put("ul_event_type", "slide_up");
                    }
                    eventId = "168811";
                }
                // An ul_event_id the caller already supplied is kept; other custom types fall
                // through with eventId still "19999".
                if (TextUtils.isEmpty(map.get("ul_event_id"))) {
                    map.put("ul_event_id", eventId);
                }
                break;

            default:
                // Unknown event ids are still tagged, with their raw id passed through.
                map.put("ul_event_type", "undefine");
                map.put("ul_event_id", eventId);
                break;
        }
        return map;

    }

    public Map<String, String> attachSessionDataCustom(int source, Map<String, String> args, String arg1) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, source, args, arg1});
        }
        // Only custom events (19999) are changed; other sources get args back untouched, which may
        // be null.
        if (source == 19999) {
            if (args == null) {
                args = new HashMap<>();
            }
            // An event type already in args takes precedence over arg1.
            if (TextUtils.isEmpty(args.get("ul_event_type")))
                args.put("ul_event_type", arg1);
            // Called for its side effect on args; the map it returns is the same one when args is
            // not null.
            attachSessionData(String.valueOf(source), args);
        }
        return args;
    }

    public String getActivityStackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        StringBuilder stackInfo = new StringBuilder();
        try {
            // Walks from newest to oldest, so the current page comes first. Entries lacking
            // pageName or spm, or with either placeholder spm, are skipped.
            for (int index = activityStack.size() - 1; index >= 0; index--) {
                PageInfo info = activityStack.get(index);
                if (info == null || TextUtils.isEmpty(info.pageName) || TextUtils.isEmpty(info.spm) || "a262eq.0.0.0".equals(info.spm) || "0.0.0.0".equals(info.spm)) {
                    continue;
                }
                // Each entry becomes spm@pageName@pageId with "^" before it; two entries give
                // "s2@P2@200^s1@P1@100" once the leading "^" is removed.
                stackInfo.append("^").append(info.spm).append("@").append(info.pageName).append("@").append(info.pageId);
            }
            if (stackInfo.length() > 0 && stackInfo.charAt(0) == '^') {
                stackInfo.deleteCharAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stackInfo.toString();
    }

    public String getActivityFullListInfo() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        // Same format and filters as getActivityStackInfo, applied to the full list.
        StringBuilder stackInfo = new StringBuilder("");
        try {
            for (int index = activityFullList.size() - 1; index >= 0; index--) {
                PageInfo info = activityFullList.get(index);
                if (info == null || TextUtils.isEmpty(info.pageName) || TextUtils.isEmpty(info.spm) || "a262eq.0.0.0".equals(info.spm) || "0.0.0.0".equals(info.spm)) {
                    continue;
                }
                stackInfo.append("^").append(info.spm).append("@").append(info.pageName).append("@").append(info.pageId);
            }
            if (stackInfo.length() > 0 && stackInfo.charAt(0) == '^') {
                stackInfo.deleteCharAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stackInfo.toString();
    }

    public void onActivityDestroy(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        // Removes every stack entry for the destroyed activity, wherever it sits; the full list
        // keeps them.
        if (activityStack.size() > 0) {
            String activityId = getActivityId(activity);
            Iterator<PageInfo> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                PageInfo info = iterator.next();
                if (activityId.equals(info.activityId)) {
                    iterator.remove();
                }
            }
        }
    }

    public void onPageLeave(Object pageObj, String pageName, Map<String, String> extParam) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, pageObj, pageName, extParam});
            return;
        }
        if (activityStack.size() > 0) {
            PageInfo info = activityStack.get(activityStack.size() - 1);
            // Only the top entry is filled, and only when it belongs to the leaving page and has
            // no pageName or spm yet, so each entry is labelled at most once.
            if (info == null || !getActivityId(pageObj).equals(info.activityId)) {
                return;
            }
            if (!TextUtils.isEmpty(info.pageName)) {
                return;
            }

            if (!TextUtils.isEmpty(info.spm)) {
                return;
            }
            info.pageName = pageName;
            // extParam must be non-null here; its "spm-cnt" value becomes the entry's spm.
            info.spm = extParam.get("spm-cnt");
            // The first entry to be labelled becomes the root page for the rest of the process.
            if (rootPage == null) {
                rootPage = info;
            }
            // Returning to a page equal to the root discards the history above it, so for example
            // [root, A, B, root] becomes [root].
            if (activityStack.size() > 1 && info.equals(rootPage)) {
                activityStack.clear();
                activityStack.add(info);
            }
        }
    }

    public String getCurPageSpmPre() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        if (activityStack == null) {
            return "";
        }
        int size = activityStack.size();
        // Returns the spm of the entry two below the top, such as "s1" for [s1, s2, s3]; with
        // fewer than three entries it returns "".
        if (size >= 3) {
            return activityStack.get(size - 3).spm;
        }
        return "";

    }

    public long getSessionId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (long) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return sessionId;
    }

    public long getPageId() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (long) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return pageId;
    }

    /**
    * @param: [isBack]
    *@return: void
    *@Description: 页面进入或回退上报
    */
    public void ActionPageEnterOrBack(boolean isBack){
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, isBack});
            return;
        }
        HashMap<String,String> param =new HashMap<>();
        // Event time and enter time both use pageEnterTime, which onPageEnter has just set.
        param.put("ul_event_time",String.valueOf(pageEnterTime));
        param.put("ul_enter_time",String.valueOf(pageEnterTime));
        param.put("ul_session_id",ulSessionId);
        param.put("ul_page_id",ulPageId);
        param.put("ul_track", "true");
        String custom_event_type;
        // Back and enter differ only in their event id and event type.
        if(isBack){
            param.put("ul_event_id","168803");
            custom_event_type = "page_back";
        }else{
            param.put("ul_event_id","168801");
            custom_event_type = "page_enter";
        }
        DataTrack.getInstance().customEvent(PageUtil.getPageName(), custom_event_type, param);
    }

    public String getUlFlowId() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        // Null until the FlowService callback has delivered a flow id.
        return ulFlowId;
    }
}
