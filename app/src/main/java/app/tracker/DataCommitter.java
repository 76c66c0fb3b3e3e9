/*
 * Turns tracked views' click and exposure data into DataTrack events. A click merges common params
 * and view data into one map and is sent at once. When GlobalsContext.singleOpen is set, an
 * exposure is committed once per page, view and list index. Otherwise, when batchOpen is set, it
 * is accumulated as count and total duration in ViewTrackManager's records; with neither set,
 * nothing happens. The records map is the state shared with ViewTrackManager, and its key decides
 * what counts as a repeat.
 */
package app.tracker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.ut.util.TrackerLog;
import com.alibaba.wireless.viewtracker.api.IDataCommit;

import exposure.ExposureRecord;
import exposure.ViewTrackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据提交器
 */
public final class DataCommitter implements IDataCommit {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void commitClickEvent(Map<String, String> commonParams, String viewName,
            Map<String, String> viewData) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{this, commonParams, viewName, viewData});
            return;
        }
        // A null or empty viewName ends the call after a debug log, so no event is sent.
        if (TextUtils.isEmpty(viewName)) {
            TrackerLog.d("commitClickEvent viewName is null");
            return;
        }
        TrackerLog.d("viewName=" + viewName);
        HashMap hashMap = new HashMap();
        if (commonParams != null && !commonParams.isEmpty()) {
            hashMap.putAll(commonParams);
        }
        // View data is merged after the common params, so on a shared key the view's value wins.
        if (viewData != null && !viewData.isEmpty()) {
            hashMap.putAll(viewData);
        }
        DataTrack.getInstance().viewClick("", viewName, hashMap);
    }

    @Override
    public final void commitExposureEvent(Map<String, String> commonParams, String viewName,
            Map<String, String> viewData, long duration) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{this, commonParams, viewName, viewData, duration});
            return;
        }
        if (TextUtils.isEmpty(viewName)) {
            TrackerLog.d("commitExposureEvent viewName is null");
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        if (commonParams != null && !commonParams.isEmpty()) {
            args.putAll(commonParams);
        }
        // When view data is present, the page name comes only from its exposurePageName entry,
        // which may be null, and PageUtil is not consulted.
        String pageName;
        if (viewData != null && !viewData.isEmpty()) {
            pageName = viewData.get("exposurePageName");
            // The caller's viewData map is changed in place: exposurePageName is removed before
            // the merge, so it never reaches the event args.
            viewData.remove("exposurePageName");
            args.putAll(viewData);
        } else {
            pageName = PageUtil.getPageName();
        }
        if (GlobalsContext.singleOpen) {
            int index;
            // indexOfList must parse as an int, or Integer.valueOf throws NumberFormatException; a
            // missing or empty value counts as index 0.
            if (viewData != null && !TextUtils.isEmpty(viewData.get("indexOfList"))) {
                index = Integer.valueOf(viewData.get("indexOfList"));
            } else {
                index = 0;
            }
            // each view at a list position is committed only once
            if (!ViewTrackManager.getInstance().records.containsKey(pageName + "_" + viewName + index)) {
                ExposureRecord record = new ExposureRecord(pageName, viewName);
                record.count = 1;
                record.totalDuration += duration;
                record.args = args;
                // The key joins page and view with "_" and appends the index directly, so page
                // "Home", view "card" and index 12 give "Home_card12". Storing it here blocks
                // later commits of that key; count starts at 1 and totalDuration holds just this
                // duration.
                ViewTrackManager.getInstance().records.put(pageName + "_" + viewName + index, record);
                ISurgeon childSurgeonFlag = $surgeonFlag;
                // The child step can be taken by the surgeon flag under id 3. Otherwise
                // childExpoList, a JSON array in text form, is removed from args, and each child
                // with a non-empty arg1 becomes its own custom event with id 2201 and the duration
                // as text.
                if (InstrumentAPI.support(childSurgeonFlag, "3")) {
                    childSurgeonFlag.surgeon$dispatch("3", new Object[]{this, pageName, duration, args});
                } else if (!TextUtils.isEmpty(args.get("childExpoList"))) {
                    String childExpoList = args.get("childExpoList");
                    args.remove("childExpoList");
                    JSONArray childArray;
                    // A parse failure is logged and handled like an empty list, so the parent
                    // exposure below is still sent.
                    try {
                        childArray = JSON.parseArray(childExpoList);
                    } catch (Exception e) {
                        TrackerLog.e("viewExposeChild commit childExpoArray error ");
                        childArray = null;
                    }
                    if (childArray != null && !childArray.isEmpty()) {
                        for (int i = 0; i < childArray.size(); i++) {
                            JSONObject child = childArray.getJSONObject(i);
                            String arg1 = child.getString("arg1");
                            if (!TextUtils.isEmpty(arg1)) {
                                HashMap<String, String> childArgs = new HashMap<>();
                                // Null values are skipped and the rest are stored through
                                // toString, so a nested fastjson object becomes its JSON text.
                                for (Map.Entry<String, Object> entry : child.entrySet()) {
                                    Object value = entry.getValue();
                                    if (value == null) {
                                        continue;
                                    }
                                    childArgs.put(entry.getKey(), value.toString());
                                }
                                DataTrack.getInstance().customEvent(pageName, 2201, arg1, "", String.valueOf(duration), childArgs);
                            }
                        }
                    } else {
                        TrackerLog.e("viewExposeChild commit childExpoArray is empty");
                    }
                }
                // The parent exposure goes out after any child events, and its args no longer hold
                // childExpoList.
                DataTrack.getInstance().viewExpose(pageName, viewName, duration, args, index);
                if (GlobalsContext.logOpen) {
                    TrackerLog.v(android.taobao.zenlarex.util.c_2.c("commitExposureEvent commit  pageName=", pageName,
                            ",viewName=", viewName, ",duration=").append(duration).append(",args=").append(args.toString()).toString());
                }
            }
        } else if (GlobalsContext.batchOpen) {
            String indexSuffix;
            // Batch keys use "_" plus the raw indexOfList text, so "3" gives "Home_card_3". A
            // missing entry gives no suffix, and an entry present with a null value gives "_null".
            if (viewData != null && viewData.containsKey("indexOfList")) {
                indexSuffix = "_" + viewData.get("indexOfList");
            } else {
                indexSuffix = "";
            }
            if (!ViewTrackManager.getInstance().records.containsKey(pageName + "_" + viewName + indexSuffix)) {
                ExposureRecord record = new ExposureRecord(pageName, viewName);
                record.count = 1;
                record.totalDuration += duration;
                record.args = args;
                ViewTrackManager.getInstance().records.put(pageName + "_" + viewName + indexSuffix, record);
            } else {
                ExposureRecord record = (ExposureRecord) ViewTrackManager.getInstance().records.get(pageName + "_" + viewName + indexSuffix);
                record.count++;
                record.totalDuration += duration;
                record.args = args;
            }
        }
    }
}
