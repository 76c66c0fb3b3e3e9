/*
 * Turns click and exposure reports into DataTrack calls, merging common info and per-view data
 * into one new parameter map. Exposures are recorded in ExposureManager's shared commitLogs, keyed
 * by page, view and list index: in single mode the first exposure of a key is sent at once
 * together with any child exposures it lists, and later ones with that key are dropped; in batch
 * mode nothing is sent here and repeats only add to the stored CommitLog. Each method first lets
 * the surgeon object claim its id and, if it does, passes its arguments to surgeon$dispatch
 * instead of running its own body.
 */
package com.alibaba.wireless.viewtracker.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.ut.util.TrackerLog;
import com.alibaba.wireless.viewtracker.ui.expourse.CommitLog;
import com.alibaba.wireless.viewtracker.ui.expourse.ExposureManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataCommitImpl implements IDataCommit {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void commitClickEvent(Map<String, String> commonInfo, String viewName, Map<String, String> viewData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (TextUtils.isEmpty(viewName)) {
                TrackerLog.d("commitClickEvent viewName is null");
                return;
            }
            TrackerLog.d("viewName=" + viewName);
            // View data is added after common info, so on a shared key the view's value wins; null
            // or empty maps add nothing.
            Map<String, String> params = new HashMap<>();
            if (!(commonInfo == null || commonInfo.isEmpty())) {
                params.putAll(commonInfo);
            }
            if (!(viewData == null || viewData.isEmpty())) {
                params.putAll(viewData);
            }
            DataTrack.getInstance().viewClick("", viewName, params);
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, commonInfo, viewName, viewData});
        }
    }

    @Override
    public void commitExposureEvent(Map<String, String> commonInfo, String viewName, Map<String, String> viewData, long duration) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // Stays 0 unless single mode finds a non-empty indexOfList, which must then parse as a
            // decimal int.
            int indexOfList = 0;
            if (TextUtils.isEmpty(viewName)) {
                TrackerLog.d("commitExposureEvent viewName is null");
                return;
            }
            Map<String, String> params = new HashMap<>();
            if (!(commonInfo == null || commonInfo.isEmpty())) {
                params.putAll(commonInfo);
            }
            // With view data present the page comes from exposurePageName; if that key is absent
            // pageName stays null and the keys built below contain the text null.
            String pageName = null;
            if (viewData == null || viewData.isEmpty()) {
                pageName = PageUtil.getPageName();
            } else {
                pageName = viewData.get("exposurePageName");
                // Removed from the caller's map before copying, so the page name is not sent as a
                // parameter and the caller's map no longer holds it afterwards.
                viewData.remove("exposurePageName");
                params.putAll(viewData);
            }
            // Single mode wins when both flags are set; with both off the parameters are built and
            // then dropped.
            if (GlobalsContext.singleOpen) {
                if (!(viewData == null || TextUtils.isEmpty(viewData.get("indexOfList")))) {
                    indexOfList = Integer.valueOf(viewData.get("indexOfList")).intValue();
                }
                // No separator precedes the index here: page home, view banner, index 3 gives
                // home_banner3, whereas the batch branch builds home_banner_3 from the same input.
                if (!ExposureManager.getInstance().commitLogs.containsKey(pageName + "_" + viewName + indexOfList)) {
                    CommitLog exposureLog = new CommitLog(pageName, viewName);
                    exposureLog.exposureTimes = 1;
                    exposureLog.totalDuration += duration;
                    exposureLog.argsInfo = params;
                    ExposureManager.getInstance().commitLogs.put(pageName + "_" + viewName + indexOfList, exposureLog);
                    // Runs before viewExpose because it strips childExpoList from params; since
                    // params is also this log's argsInfo, the stored log loses that entry too.
                    viewExposeChild(pageName, duration, params);
                    DataTrack.getInstance().viewExpose(pageName, viewName, duration, params, indexOfList);
                    if (GlobalsContext.logOpen) {
                        TrackerLog.v("commitExposureEvent commit " + " pageName=" + pageName + ",viewName=" + viewName + ",duration=" + duration + ",args=" + params.toString());
                    }
                }
            } else if (GlobalsContext.batchOpen) {
                String indexSuffix;
                // Any present value is used as is: index 3 gives _3, an empty value a lone
                // underscore, and a missing key or null viewData no suffix.
                if (!(viewData == null || !viewData.containsKey("indexOfList"))) {
                    indexSuffix = "_" + viewData.get("indexOfList");
                } else {
                    indexSuffix = "";
                }
                if (!ExposureManager.getInstance().commitLogs.containsKey(pageName + "_" + viewName + indexSuffix)) {
                    CommitLog exposureLog2 = new CommitLog(pageName, viewName);
                    exposureLog2.exposureTimes = 1;
                    exposureLog2.totalDuration += duration;
                    exposureLog2.argsInfo = params;
                    ExposureManager.getInstance().commitLogs.put(pageName + "_" + viewName + indexSuffix, exposureLog2);
                    return;
                }
                CommitLog commitLog = ExposureManager.getInstance().commitLogs.get(pageName + "_" + viewName + indexSuffix);
                // Each repeat adds 1 to exposureTimes and its duration to totalDuration, so a
                // first exposure and then a repeat of 300 leave exposureTimes 2 and the total 300
                // higher; argsInfo becomes the latest map.
                commitLog.exposureTimes++;
                commitLog.totalDuration += duration;
                commitLog.argsInfo = params;
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, commonInfo, viewName, viewData, Long.valueOf(duration)});
        }
    }

    private void viewExposeChild(String pageName, long viewDuration, Map<String, String> viewData) {
        JSONArray childExpoArray;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            if (viewData != null && !TextUtils.isEmpty(viewData.get("childExpoList"))) {
                String childExpoList = viewData.get("childExpoList");
                viewData.remove("childExpoList");
                // A parse failure is logged and then handled like an empty array, so nothing is
                // sent.
                try {
                    childExpoArray = JSONArray.parseArray(childExpoList);
                } catch (Exception e) {
                    TrackerLog.e("viewExposeChild commit childExpoArray error ");
                    childExpoArray = null;
                }
                if (childExpoArray == null || childExpoArray.isEmpty()) {
                    TrackerLog.e("viewExposeChild commit childExpoArray is empty");
                    return;
                }
                int i = 0;
                while (i < childExpoArray.size()) {
                    JSONObject jsonObject = childExpoArray.getJSONObject(i);
                    String childExpoName = jsonObject.getString("arg1");
                    if (!TextUtils.isEmpty(childExpoName)) {
                        Map<String, String> childParams = new HashMap<>();
                        Set<Map.Entry<String, Object>> jSONSet = jsonObject.entrySet();
                        // Every non-null field, arg1 included, is copied as text:
                        // {"arg1":"item","pos":2,"x":null} gives arg1=item and pos=2.
                        for (Map.Entry<String, Object> jSONEntry : jSONSet) {
                            Object jSONValue = jSONEntry.getValue();
                            if (jSONValue != null) {
                                childParams.put(jSONEntry.getKey(), jSONValue.toString());
                            }
                        }
                        // Each child with a non-empty arg1 becomes a custom event with id 2201
                        // under the parent's page, carrying the parent's duration as decimal text.
                        DataTrack.getInstance().customEvent(pageName, 2201, childExpoName, "", String.valueOf(viewDuration), childParams);
                    }
                    i++;
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, pageName, Long.valueOf(viewDuration), viewData});
        }
    }
}
