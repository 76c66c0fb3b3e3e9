/*
 * Implements the IDataTrack interface as an eagerly created singleton that only forwards custom
 * events to the UT analytics default tracker. The customEvent overloads that take a map funnel
 * into the six-argument version, which fills in a page name and builds and sends a
 * UTOriginalCustomHitBuilder hit. The one- and two-string customEvent overloads and every page,
 * scroll, click and expose method have empty bodies, so calls to them record nothing.
 */
package com.alibaba.wireless.share.util;

import android.text.TextUtils;

import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class DataTrackUtils implements IDataTrack {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static DataTrackUtils instance = new DataTrackUtils();

    private DataTrackUtils() {
    }

    public static DataTrackUtils getInstance() {
        return instance;
    }

    @Override
    public void customEvent(String pageName, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Overloads that give no event id send with id 5002.
        customEvent(pageName, 5002, arg1, arg2, arg3, args);
    }

    @Override
    public void customEvent(String pageName, int eventId, String arg1, String arg2, String args3,
                            Map<String, String> args4) {
        // A null or empty page name is replaced by the name PageUtil reports for the current page.
        if (TextUtils.isEmpty(pageName)) {
            pageName = PageUtil.getPageName();
        }
        UTOriginalCustomHitBuilder customBuilder = new UTOriginalCustomHitBuilder(
                pageName, eventId, arg1, arg2, args3, args4);
        // Each call builds and sends one hit right away, with no batching here.
        UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());
    }

    @Override
    public void customEvent(String name, String spm, Map<String, String> map) {
        // Traced through: customEvent("n", "s", m) becomes customEvent("n", "s", null, null, m),
        // then customEvent("n", 5002, "s", null, null, m), so the spm goes out as arg1.
        customEvent(name, spm, null, null, map);
    }

    @Override
    public void customEvent(String name, String spm, Map<String, String> map, boolean sample) {
        // Every hit is sent here, sampled or not.
        customEvent(name, spm, map);
    }

    /**
     * This overload and the two-string one below it take no action, so no hit is sent for them.
     */
    @Override
    public void customEvent(String pageName) {

    }

    @Override
    public void customEvent(String pageProperties, String pageStatus) {
    }

    /**
     * From here down, every page, scroll, click and expose method also has an empty body and
     * discards its arguments.
     */
    @Override
    public void pageScrollStart(String controlName, Map<String, String> args) {
    }

    @Override
    public void pageScrollEnd(String controlName, Map<String, String> args) {
    }

    @Override
    public void pageEnter(Object obj, String name) {

    }

    @Override
    public void pageLeave(Object obj) {

    }

    @Override
    public void pageSkip(Object obj) {

    }

    @Override
    public void updateH5PageStatus(Object objPage, String statusValue) {

    }

    @Override
    public void updateNextPageProperty(Object obj, String propertyKey, String propertyValue) {

    }

    @Override
    public void updateNextPageProperty(Object obj, Map<String, String> properties) {

    }

    @Override
    public void updatePageName(Object obj, String arg1) {

    }

    @Override
    public void updatePageProperty(Object obj, String propertyKey, String propertyValue) {

    }

    @Override
    public void updatePageProperty(Object obj, Map<String, String> properties) {

    }

    @Override
    public void updatePageUrl(Object obj, String path) {

    }

    @Override
    public void viewClick(String arg1) {

    }

    @Override
    public void viewClick(String arg1, int arg2) {

    }

    @Override
    public void viewClick(String arg1, String arg2) {

    }

    @Override
    public void viewClick(String arg1, String arg2, int arg3) {

    }

    @Override
    public void viewClick(String arg1, String arg2, Map<String, String> arg3) {

    }

    @Override
    public void viewClick(String arg1, String arg2, Map<String, String> arg3, int arg4) {

    }

    @Override
    public void viewExpose(String arg1) {

    }

    @Override
    public void viewExpose(String arg1, int arg2) {

    }

    @Override
    public void viewExpose(String arg1, String arg2) {

    }

    @Override
    public void viewExpose(String arg1, String arg2, int arg3) {

    }

    @Override
    public void viewExpose(String arg1, String arg2, long arg3) {

    }

    @Override
    public void viewExpose(String arg1, String arg2, long arg3, int arg4) {

    }

    @Override
    public void viewExpose(String arg1, String arg2, long arg3, Map<String, String> arg4) {

    }

    @Override
    public void viewExpose(String arg1, String arg2, long arg3, Map<String, String> arg4, int arg5) {

    }
}
