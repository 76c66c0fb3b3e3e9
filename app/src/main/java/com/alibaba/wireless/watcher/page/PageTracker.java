/*
 * Collects per-page lifecycle timings once init registers it as a page listener, which happens
 * only when the .save_apm_data flag is set. Each onPageChanged call emits a zero-length trace
 * marker, records a named time point in a Procedure kept per page name, and derives duration
 * stages measured from init_time. When a page reaches status 3 (interactive), its properties,
 * including the page name, are written to a JSON file and its Procedure is dropped, so a later
 * event for that page starts a fresh one. addProperty attaches extra values only while a page's
 * Procedure is open.
 */
package com.alibaba.wireless.watcher.page;

import android.os.Trace;

import com.alibaba.wireless.watcher.FileUtils;
import com.alibaba.wireless.watcher.helper.ESFlag;
import com.alibaba.wireless.watcher.launch.Procedure;
import com.taobao.application.common.IPageListener;
import com.taobao.application.common.impl.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageTracker implements IPageListener{

    /**
     * Maps the listener's numeric status to the point name used in the Procedure: 0 is init_time,
     * 1 is draw_start, 2 is visible and 3 is interactive. Any other value becomes NONE, so all
     * unknown statuses share one point name.
     */
    private static String statusToStr(int status) {
        String ret;
        switch (status) {
            case 0:
                ret = PageLife.INIT_TIME;
                break;
            case 1:
                ret = PageLife.DRAW_START;
                break;
            case 2:
                ret = PageLife.VISIBLE;
                break;
            case 3:
                ret = PageLife.INTERACTIVE;
                break;
            default:
            ret = "NONE";
        }
        return ret;
    }

    /**
     * Entries are created on a page's first event and removed in finish once it becomes
     * interactive.
     */
    private final Map<String, Procedure> pageProcedures = new ConcurrentHashMap<>();


    /**
     * Called only after the interactive stage is added. The page name is stored as a property so
     * the saved JSON identifies the page, and the entry is removed last so a later event opens a
     * new Procedure.
     */
    private void finish(String pageName, Procedure procedure) {
        procedure.addProperty("pageName", pageName);
        saveApmTimeIfNeed(pageName, procedure.getProperties());
        pageProcedures.remove(pageName);
    }

    /**
     * The singleton is created only when instance() first touches Holder, because the JVM
     * initializes the nested class lazily.
     */
    public static class Holder {
        static final PageTracker INSTANCE = new PageTracker();

        private Holder() {
        }
    }

    public static PageTracker instance() {
        return Holder.INSTANCE;
    }

    /**
     * The file name is built from the page name alone, so saves for the same page name always
     * target the same file.
     */
    public static void saveApmTimeIfNeed(String pageName, Map<String, Object> map) {
        if (!ESFlag.checkFlag(".save_apm_data")) {
            return;
        }

        FileUtils.saveAsFile(map, pageName + "_apm_info.json");
    }

    /**
     * Begins and immediately ends a section, leaving a zero-length marker. For page Home with
     * status 2 the name is PageTracker_Home_visible. The time argument is not part of the marker.
     */
    private void trace(String pageName, int status, long time) {
        Trace.beginSection(new StringBuilder("PageTracker_").append(pageName).append("_").append(statusToStr(status)).toString());
        Trace.endSection();
    }

    /**
     * Has no effect when the page has no open Procedure, such as before its first event or after
     * it reached interactive.
     */
    public void addProperty(String pageName, String key, Object value){

        Procedure procedure = pageProcedures.get(pageName);
        if (procedure != null){
            procedure.addProperty(key, value);
        }
    }

    private PageTracker() {

    }

    public void init(){
        // Registration uses the same flag that gates file saving, so without it this object is
        // never added as a page listener here.
        if (ESFlag.checkFlag(".save_apm_data")) {
            d.a_2.a.addPageListener(this);
        }

    }

    @Override
    public void onPageChanged(String pageName, int status, long timestamp) {

        Procedure procedure = pageProcedures.get(pageName);
        trace(pageName, status, timestamp);
        if (procedure == null) {
            procedure = new Procedure("PageTracker");
            pageProcedures.put(pageName, procedure);
        }
        // Every status, including unknown ones recorded as NONE, adds its point before any stage
        // is derived from it.
        procedure.addPoint(statusToStr(status), timestamp);
        switch (status) {
            case 1:
                //监控页面初始化耗时
                procedure.addStage(PageLife.INIT_DURATION, PageLife.INIT_TIME, PageLife.DRAW_START);
                break;
            case 2:
                //监控页面展示耗时
                procedure.addStage(PageLife.DISPLAY_DURATION, PageLife.INIT_TIME, PageLife.VISIBLE);
                break;
            case 3:
                procedure.addStage(PageLife.INTERACTIVE_DURATION, PageLife.INIT_TIME, PageLife.INTERACTIVE);
                // Status 3 ends tracking for the page: the Procedure is saved and removed.
                finish(pageName, procedure);
                break;
            default:
        }
    }

}
