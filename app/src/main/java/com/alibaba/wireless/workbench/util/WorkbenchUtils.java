/*
 * Filters workbench entries and blocks workbench URLs using a remote switch list that is read from
 * a Spacex config group and kept only where the running app version falls in the entry's range and
 * its comma-separated model filter lists this device. Both public checks build the shared switch
 * map on first use through initWorkbenchSwitchMap, which also registers a listener that adds or
 * overwrites entries when the config changes; entries are never removed. A value of "0" hides a
 * list entry, and "1" blocks a URL with a toast. It also holds the version comparison used by that
 * filtering and a login check.
 */
package com.alibaba.wireless.workbench.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.component.spacex.param.WorkbenchSwitchParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WorkbenchUtils {
    public static final String TAG = "IWorkbench";
    private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";
    private static final String DATA_KEY = "android_plugins";
    private static final String SUB_DATA_KEY = "workbench_switch";
    public static final String QRCODE_SOURCE_NAME = "workbench_qrcode_source_name";
    public static final String QRCODE_SOURCE_MEMBER_ID = "workbench_qrcode_source_member_id";
    public static final String QRCODE_SOURCE_HEAD_ICON = "workbench_qrcode_source_head_icon";
    public static final boolean IS_MOCK = false;

    /**
     * Created on the first getInstance call, and every later call returns the same object, so the
     * switch map is built at most once per process.
     */
    private static WorkbenchUtils mInstance;

    /**
     * Maps a switch name to its type string; it stays null until one of the check methods first
     * needs it.
     */
    private HashMap<String, String> workbenchSwitchMap;

    public static WorkbenchUtils getInstance() {
        if (mInstance == null) {
            mInstance = new WorkbenchUtils();
        }
        return mInstance;
    }

    /**
     * Returns null when given null; otherwise returns a new list in the same order, without every
     * item whose key maps to "0", so the caller's list is never changed.
     */
    public List<WorkbenchCommonSpacexContentPOJO> checkWorkbenchCommonEntry(List<WorkbenchCommonSpacexContentPOJO> originQueenOptionPOJOs) {
        List<WorkbenchCommonSpacexContentPOJO> workbenchCommonSpacexContentPOJOList = null;
        if (originQueenOptionPOJOs != null) {
            if (workbenchSwitchMap == null) {
                initWorkbenchSwitchMap();
            }
            workbenchCommonSpacexContentPOJOList = new ArrayList<WorkbenchCommonSpacexContentPOJO>();
            for (WorkbenchCommonSpacexContentPOJO pojo : originQueenOptionPOJOs) {
                if (workbenchSwitchMap.containsKey(pojo.key)) {
                    if (workbenchSwitchMap.containsKey(pojo.key)) {
                        if ("0".equals(workbenchSwitchMap.get(pojo.key))) {
                            continue;
                        }
                    }
                }
                workbenchCommonSpacexContentPOJOList.add(pojo);
            }
        }
        if (workbenchCommonSpacexContentPOJOList != null) {
            return workbenchCommonSpacexContentPOJOList;
        } else {
            return originQueenOptionPOJOs;
        }
    }

    /**
     * Keys that are empty or null always pass, and no toast is shown for them.
     */
    public boolean checkWorkbenchUrl(String key) {
        boolean isCanGo = true;
        if (!TextUtils.isEmpty(key)) {
            if (workbenchSwitchMap == null) {
                initWorkbenchSwitchMap();
            }
            // a switch value of "1" blocks the key on this device model
            if (workbenchSwitchMap.containsKey(key)) {
                if ("1".equals(workbenchSwitchMap.get(key))) {
                    isCanGo = false;
                }
            }
        }
        if (!isCanGo) {
            ToastUtil.showToast("亲,您的机型暂不支持");
            return isCanGo;
        }
        return isCanGo;
    }

    /**
     * Both the initial read and the listener apply the same rule, so a config update can change
     * which switches apply only by adding names or replacing their types.
     */
    private void initWorkbenchSwitchMap() {
        if (workbenchSwitchMap == null) {
            workbenchSwitchMap = new HashMap<String, String>();
            // The cast assumes the group data is a JSONObject; a null result leaves the map empty
            // but still in place, so later calls do not retry the read.
            JSONObject bizGroupObject = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
            if (bizGroupObject != null) {
                if (bizGroupObject.containsKey(SUB_DATA_KEY)) {
                    List<WorkbenchSwitchParam> switchParamList = JSONObject.parseArray(bizGroupObject.get(SUB_DATA_KEY).toString(), WorkbenchSwitchParam.class);
                    if (switchParamList != null && switchParamList.size() > 0) {
                        String appVersion = AppUtil.getVersionName();
                        String mobileModel = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
                        for (WorkbenchSwitchParam param : switchParamList) {
                            // An entry with an empty filter never applies, even when its version
                            // range matches; the model must equal one comma-separated item
                            // exactly, with no trimming of spaces.
                            if (checkVers(appVersion, param.maxVers, param.miniVers) && !TextUtils.isEmpty(param.filter) && Arrays.asList(param.filter.split(",")).contains(mobileModel)) {
                                workbenchSwitchMap.put(param.name, param.type);
                            }
                        }
                    }
                }
            }
            // Registered once, because this block runs only while the map is still null.
            SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP, DATA_KEY, new SpacexBizGroupListener() {

                @Override
                public void onDataChange(JSON data) {
                    // The null check on the map means updates are applied only after the first
                    // build.
                    if ((data != null) && (workbenchSwitchMap != null)) {
                        JSONObject bizGroupObject = (JSONObject) data;
                        if (bizGroupObject != null) {
                            if (bizGroupObject.containsKey(SUB_DATA_KEY)) {
                                List<WorkbenchSwitchParam> switchParamList = JSONObject.parseArray(bizGroupObject.get(SUB_DATA_KEY).toString(), WorkbenchSwitchParam.class);
                                if (switchParamList != null && switchParamList.size() > 0) {
                                    String appVersion = AppUtil.getVersionName();
                                    String mobileModel = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
                                    for (WorkbenchSwitchParam param : switchParamList) {
                                        if (checkVers(appVersion, param.maxVers, param.miniVers) && !TextUtils.isEmpty(param.filter) && Arrays.asList(param.filter.split(",")).contains(mobileModel)) {
                                            workbenchSwitchMap.put(param.name, param.type);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * The range is inclusive at both ends: with vers "10.5.0", minsVers "10.0.0" and maxVers
     * "10.5.0" the result is true.
     */
    public boolean checkVers(String vers, String maxVers, String minsVers) {
        boolean flag = false;
        if (!TextUtils.isEmpty(vers) && !TextUtils.isEmpty(maxVers) && !TextUtils.isEmpty(minsVers)) {
            // In debug builds a NumberFormatException from compareVersion propagates; in other
            // builds it is caught and the result stays false.
            if (Global.isDebug()) {
                if (compareVersion(vers, minsVers) >= 0 && compareVersion(vers, maxVers) <= 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                try {
                    if (compareVersion(vers, minsVers) >= 0 && compareVersion(vers, maxVers) <= 0) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // no version range given: always applies
            flag = true;
        }
        return flag;
    }

    // Returns -1, 0 or 1 as version1 is lower than, equal to or higher than version2.
    private static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // Stops at the first part that differs, leaving diff nonzero and index pointing at that
        // part.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }

        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Counts as not logged in when the login check fails or when no member id is stored, even if
     * the login check passes.
     */
    public boolean notLoggedIn() {
        return !AppUtils.hasLogin(AppUtil.getApplication()) || LoginStorage.getInstance().getMemberId() == null;
    }
}
