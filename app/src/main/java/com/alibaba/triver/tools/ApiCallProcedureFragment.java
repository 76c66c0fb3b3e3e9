/*
 * Shows which API calls were recorded in a log file and points to a likely cause when one failed.
 * When the view is created, it fills a blacklist of API names, a list of error tips and a list of
 * manifest items (the events to look for), each from remote config plus built-in entries. It then
 * reads the log on a background thread and matches each line to a manifest item. Matched items are
 * grouped by stage into the list that backs the expandable adapter. Back on the main thread, the
 * matched items are checked against the tips, and the first hit is shown in red.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ErrorLogInfo;
import com.alibaba.triver.utils.FlowLogInfo;
import com.alibaba.triver.utils.LogInfo;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ApiCallProcedureFragment extends Fragment {
    
    private final static String TAG = "ApiCallProcedureFragment";
    private TextView mPossibleResultView;
    /**
     * Tips are tried in insertion order, so tips from config come before the built-in ones added
     * at the end of setUpErrorTip.
     */
    private List<AppStartProcedureFragment.ErrorTip> errorTipList = new ArrayList<>();
    /**
     * Manifest items to match log lines against. The background task writes extraInfo and api onto
     * these shared entries, so groups and results always hold copies instead.
     */
    private ArrayList<ManifestItem> list = new ArrayList<>();
    /**
     * Raw set of API names whose calls are left out of both the groups and the returned results.
     */
    private HashSet blackApis = new HashSet();
    /**
     * Backs the adapter. It is filled only in onPostExecute, on the main thread.
     */
    private List<ManifestGroup> groupList = new ArrayList<>();
    private MyBaseExpandableListAdapter adapter;
    
    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }
    
    public static ApiCallProcedureFragment newInstance() {
        Bundle args = new Bundle();
        ApiCallProcedureFragment fragment = new ApiCallProcedureFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts one use of the analyser each time the fragment is created.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "api", 1, "");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.triver_fragment_api_call, container, false);
        mPossibleResultView = root.findViewById(R.id.result);
        mPossibleResultView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Fields survive when the view is recreated for the same fragment instance, so all lists
        // are cleared here to avoid duplicated entries.
        list.clear();
        groupList.clear();
        blackApis.clear();
        errorTipList.clear();
        // The order matters: the background task started by loadLogFromFile reads list and
        // blackApis, and its onPostExecute reads errorTipList, so all three are filled first.
        setupBlackList();
        setUpErrorTip();
        setUpCondition();
        loadLogFromFile();
        
        ExpandableListView listView = root.findViewById(R.id.expanded_list);
        listView.setGroupIndicator(null);
        // onPostExecute is posted to the main thread, so it cannot run before this assignment; the
        // adapter is never null when it is notified there.
        adapter = new MyBaseExpandableListAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return root;
    }
    
    private void setupBlackList() {
        blackApis.add("postMessage");
        blackApis.add("remoteLog");
        blackApis.add("tinyAppConfig");
        blackApis.add("getAppInfo");
        blackApis.add("trackerConfig");
        blackApis.add("internalAPI.getConfig4Appx");
        blackApis.add("internalAPI.tinyAppConfig");
        blackApis.add("internalAPI.setAppxVersion");
        blackApis.add("internalAPI.handleLoggingAction");
        blackApis.add("internalAPI.tinyDebugConsole");
        blackApis.add("tinyDebugConsole");
        blackApis.add("getAppInfo");
    }
    
    private void setUpCondition() {
        try {
            // Expects a JSON array of objects with stage, eventId, desc and status. Any failure,
            // including a missing config value, is logged and ends the loop; entries already read
            // are kept and the built-ins below are still added.
            JSONArray array = JSON.parseArray(getTriverToolsManifestItem());
            for (int i = 0; i < array.size(); i++) {
                JSONObject obs = array.getJSONObject(i);
                String stage = obs.getString("stage");
                String eventId = obs.getString("eventId");
                String desc = obs.getString("desc");
                // Unboxing a missing status throws, which stops the loop at that entry.
                int status = obs.getInteger("status");
                list.add(ManifestItem.from(stage, eventId, desc, status));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        
        // Built-in API events are appended after the config entries. Status 1 marks success and -1
        // marks failure.
        list.add(ManifestItem.from("Api", "CHECK_PERMISSION_SUCCESS", "权限校验成功", 1));
        list.add(ManifestItem.from("Api", "CHECK_PERMISSION_FAILED", "权限校验失败", -1));
        list.add(ManifestItem.from("Api", "RENDER_API_SUCCESS", "API调用成功", 1));
        list.add(ManifestItem.from("Api", "RENDER_API_FAILED", "API调用失败", -1));
        list.add(ManifestItem.from("Api", "WORKER_API_SUCCESS", "API调用成功", 1));
        list.add(ManifestItem.from("Api", "WORKER_API_FAILED", "API调用失败", -1));
    }
    
    /**
     * Returns the apiCallErrorTips value from the triverToolsConfig group, or null when the group
     * is absent or the value is empty.
     */
    public static String getTriverToolsErrorTip() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        String targetConfig = "apiCallErrorTips";
        Map<String, String> configs = configProxy.getConfigsByGroup("triverToolsConfig");
        if (configs != null) {
            String configValue = configs.get(targetConfig);
            if (!TextUtils.isEmpty(configValue)) {
                return configValue;
            }
        }
        return null;
    }
    /**
     * Same lookup as getTriverToolsErrorTip, but for the apiCallManifestItem key.
     */
    public static String getTriverToolsManifestItem() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        String targetConfig = "apiCallManifestItem";
        Map<String, String> configs = configProxy.getConfigsByGroup("triverToolsConfig");
        if (configs != null) {
            String configValue = configs.get(targetConfig);
            if (!TextUtils.isEmpty(configValue)) {
                return configValue;
            }
        }
        return null;
    }
    
    private void setUpErrorTip() {
        try {
            // Expects a JSON array of objects with errorId, a conditions array of strings and tip.
            // A missing conditions array throws and ends the loop, as in setUpCondition.
            JSONArray array = JSON.parseArray(getTriverToolsErrorTip());
            for (int i = 0; i < array.size(); i++) {
                JSONObject obs = array.getJSONObject(i);
                String eventId = obs.getString("errorId");
                JSONArray conditions = obs.getJSONArray("conditions");
                String[] conditions1 = conditions.toArray(new String[0]);
                if (conditions1 == null) conditions1 = new String[0];
                String tip = obs.getString("tip");
                errorTipList.add(AppStartProcedureFragment.ErrorTip.from(eventId, conditions1, tip));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        
        // The "*" id matches an item of any event, but only if its extraInfo contains
        // "Exception:". Because it comes first among the built-ins, it wins over the
        // event-specific tips below.
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("*", new String[]{"Exception:"}, "调用失败，出现异常，请反馈到接入群"));
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("CHECK_PERMISSION_FAILED", new String[0], "权限校验失败: \n请确认API所属的权限包是否申请"));
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("RENDER_API_FAILED", new String[0], "调用失败;请检查相关错误码"));
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("WORKER_API_FAILED", new String[0], "调用失败;请检查相关错误码"));
    }
    
    @SuppressLint("StaticFieldLeak")
    private void loadLogFromFile() {
        // The cache directory is resolved on the main thread while the fragment is attached, and
        // captured for the background work.
        final File cacheDir = getContext().getCacheDir();
        final List<ManifestGroup> groups = new ArrayList<>();
        new AsyncTask<Object, Object, List<ManifestItem>>() {
            
            @Override
            protected List<ManifestItem> doInBackground(Object[] params) {
                List<ManifestItem> ret = new ArrayList<>();
                // The log is read from a file named LOG in a subdirectory of the cache directory
                // whose name is an MD5 string.
                File dir = new File(cacheDir + File.separator + MD5Util.getMD5String("currentApp"));
                List<LogInfo> logList = new ArrayList<>();
                File logFile = new File(dir, "LOG");
                
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(logFile));
                    
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        
                        // A line containing both tags is treated as a flow log, since that check
                        // comes first.
                        int start = line.indexOf("flowLog");
                        int errorStart = line.indexOf("errorLog");
                        // JSON payload starts two characters after the tag and ends at the last '}'
                        if (start >= 0) {
                            try {
                                // "flowLog" is 7 characters, so for a tag at index 20 the JSON
                                // starts at index 29 and runs through the last '}'. A line with no
                                // '}' throws and is only logged.
                                String json = line.substring(start + 7 + 2, line.lastIndexOf("}") + 1);
                                FlowLogInfo log = JSON.parseObject(json, FlowLogInfo.class);
                                logList.add(log);
                            } catch (Exception e) {
                                RVLogger.e(TAG, "run: " + line.replace("flowLog", ""), e);
                            }
                        } else if (errorStart >= 0) {
                            try {
                                // "errorLog" is 8 characters, so the JSON starts 10 past the tag.
                                String json = line.substring(errorStart + 8 + 2, line.lastIndexOf("}") + 1);
                                ErrorLogInfo log = JSON.parseObject(json, ErrorLogInfo.class);
                                logList.add(log);
                            } catch (Exception e) {
                                RVLogger.e(TAG, "run: " + line.replace("flowLog", ""), e);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                }
                
                // Each log is matched against the manifest items in list order, and only the first
                // matching item is used.
                for (LogInfo logInfo : logList) {
                    for (ManifestItem item : list) {
                        
                        if (logInfo instanceof FlowLogInfo) {
                            FlowLogInfo flowLogInfo = (FlowLogInfo) logInfo;
                            // Matches when the event id is equal ignoring case, or when the info
                            // text contains the item's event id; for example, info mentioning
                            // RENDER_API_FAILED matches that item.
                            if (flowLogInfo.eventId.equalsIgnoreCase(item.eventId)
                                    || flowLogInfo.info.contains(item.eventId)) {
                                // This overwrites extraInfo on the shared list entry, so the
                                // copies made below carry this log's details.
                                item.extraInfo = logInfo.appId + "____" + flowLogInfo.info + "____" + flowLogInfo.ext;
                                
                                try {
                                    // The info text is split on "____": part 0 is the stage key
                                    // and part 1 the API name. Missing parts throw, and the
                                    // exception is handled below.
                                    String stage = ((FlowLogInfo) logInfo).info.split("____")[0];
                                    String apiName = ((FlowLogInfo) logInfo).info.split("____")[1];
                                    
                                    // Internal calls are named by the method in the third part.
                                    // For example, internalAPI with {"method":"tinyAppConfig"}
                                    // becomes internalAPI.tinyAppConfig, which is in the
                                    // blacklist.
                                    if (TextUtils.equals(apiName, "internalAPI")) {
                                        apiName = apiName + "." + JSONObject.parseObject(((FlowLogInfo) logInfo).info.split("____")[2]).getString("method");
                                    }
                                    
                                    if (!blackApis.contains(apiName)) {
                                        boolean find = false;
                                        // Groups are found by a linear search on the stage key, so
                                        // logs that share a stage collect under one group in log
                                        // order.
                                        for (ManifestGroup group : groups) {
                                            if (TextUtils.equals(stage, group.id)) {
                                                // Each further item adds its description as a new
                                                // line of the group header.
                                                group.stageDesc = group.stageDesc + "\n" + item.desc;
                                                group.manifestItems.add(ManifestItem.from(item));
                                                find = true;
                                                break;
                                            }
                                        }
                                        if (!find) {
                                            ManifestGroup group = new ManifestGroup();
                                            group.id = stage;
                                            // A new group's header starts with the API name,
                                            // followed by the first item's description.
                                            group.stageDesc = apiName + "\n" + item.desc;
                                            group.manifestItems.add(ManifestItem.from(item));
                                            groups.add(group);
                                        }
                                        item.api = apiName;
                                        // Only this copy, taken after api is set, is guaranteed to
                                        // carry the API name used by findPossibleErrorInfo.
                                        ret.add(ManifestItem.from(item));
                                    }
                                } catch (Exception e) {
                                    // Debug builds turn a malformed info text into a crash of the
                                    // background task. Other builds skip that log silently.
                                    if (CommonUtils.isApkDebug()) {
                                        throw new RuntimeException(e.getCause() + e.getMessage() + " " + flowLogInfo.info);
                                    }
                                }
                                // The loop stops at the first matching item even when the API was
                                // blacklisted or parsing failed.
                                break;
                            }
                        } else if (logInfo instanceof ErrorLogInfo) {
                            ErrorLogInfo errorLogInfo = (ErrorLogInfo) logInfo;
                            // Error logs match on error code, or on an event id contained in the
                            // message.
                            if (errorLogInfo.errorCode.equalsIgnoreCase(item.eventId)
                                    || errorLogInfo.errorMsg.contains(item.eventId)) {
                                item.extraInfo = logInfo.appId + "____" + errorLogInfo.errorMsg + "____" + logInfo.ext;
                                
                                try {
                                    // Each matching error log gets its own group with no id, so
                                    // stage lookups for flow logs never land in it.
                                    ManifestGroup group = new ManifestGroup();
                                    group.stageDesc = "兜底异常";
                                    group.manifestItems.add(ManifestItem.from(item));
                                    groups.add(group);
                                } catch (Exception e) {
                                    if (CommonUtils.isApkDebug()) {
                                        throw new RuntimeException(e.getCause() + e.getMessage() + " " + logInfo);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Groups are built in a local list here and moved into groupList on the main
                // thread in onPostExecute, where the UI is told to refresh.
                return ret;
            }
            
            @Override
            protected void onPostExecute(List<ManifestItem> returnList) {
                // Groups are published before the tips are evaluated and the adapter is refreshed,
                // all on the main thread.
                groupList.addAll(groups);
                findPossibleErrorInfo(returnList);
                adapter.notifyDataSetChanged();
                
                super.onPostExecute(returnList);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Picks the first returned item, in log order, that has a matching tip, and shows its API name
     * plus the tip text; if none match, it hides the view.
     */
    private void findPossibleErrorInfo(List<ManifestItem> returnList) {
        String result = null;
        
        log:
        for (ManifestItem returnItem : returnList) {
            for (AppStartProcedureFragment.ErrorTip tip : errorTipList) {
                
                // A tip applies when its id equals the item's event id or is the "*" wildcard.
                if (TextUtils.equals(returnItem.eventId, tip.eventId) || TextUtils.equals(tip.eventId, "*")) {
                    
                    boolean find = true;
                    if (tip.keyWords != null && tip.keyWords.length > 0) {
                        for (String keyword : tip.keyWords) {
                            // Every keyword must appear in extraInfo. An item with null extraInfo
                            // passes any keyword check.
                            if (returnItem.extraInfo != null && !returnItem.extraInfo.contains(keyword)) {
                                find = false;
                                break;
                            }
                        }
                    }
                    if (find) {
                        // For example, api "my.request" with the RENDER_API_FAILED tip yields
                        // "my.request " followed by that tip text.
                        result = returnItem.api + " " + tip.tip;
                        break log;
                    }
                }
            }
        }
        if (result != null) {
            mPossibleResultView.setText(result);
            mPossibleResultView.setTextColor(Color.RED);
            mPossibleResultView.setVisibility(View.VISIBLE);
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "api_tip", 1, result);
            
        } else {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            mPossibleResultView.setVisibility(View.INVISIBLE);
        }
        
    }
    
    /**
     * One expected event. Status drives the icon in getChildView: -1 fail, 1 success, any other
     * value no icon.
     */
    static class ManifestItem {
        public String stage;
        public String eventId;
        public String desc;
        public int status;
        public String extraInfo;
        public String api;
        
        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }
        
        static ManifestItem from(String stage, String eventId, String desc, int status) {
            ManifestItem item = new ManifestItem();
            item.eventId = eventId;
            item.stage = stage;
            item.desc = desc;
            item.status = status;
            return item;
        }
        
        /**
         * Field-by-field copy, so later writes to the shared list entry do not change items
         * already stored in groups or results.
         */
        public static ManifestItem from(ManifestItem src) {
            ManifestItem itemCopy = ManifestItem.from(src.stage, src.eventId, src.desc, src.status);
            itemCopy.extraInfo = src.extraInfo;
            itemCopy.api = src.api;
            return itemCopy;
        }
    }
    
    /**
     * One row of the expandable list. id holds the stage key used for grouping, and stageDesc is
     * the header text.
     */
    static class ManifestGroup {
        public String stage;
        public String stageDesc;
        public String id;
        public List<ManifestItem> manifestItems = new ArrayList<>();
        
        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }
        
        static ManifestGroup from(String stage, String desc) {
            ManifestGroup item = new ManifestGroup();
            item.stage = stage;
            item.stageDesc = desc;
            return item;
        }
    }
    
    /**
     * Reads groupList directly on the main thread, so it must only be notified after groupList
     * changes there.
     */
    class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupList.size();
        }
        
        @Override
        public int getChildrenCount(int groupPosition) {
            return groupList.get(groupPosition).manifestItems.size();
        }
        
        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }
        
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupList.get(groupPosition).manifestItems.get(childPosition);
        }
        
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Unique only while a group has fewer than 100 children; for example, group 2, child 5
            // gives 205.
            return groupPosition * 100 + childPosition;
        }
        
        @Override
        public boolean hasStableIds() {
            return false;
        }
        
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are reused through the holder stored as the view tag, so every field is set
            // again on each bind.
            MyViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.triver_api_analyzer_group_item, parent, false);
                vh = new MyViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (MyViewHolder) convertView.getTag();
            }
            
            // Groups are numbered from 1 in the header.
            vh.content.setText((groupPosition + 1) + ". " + groupList.get(groupPosition).stageDesc);
            vh.content.setTextColor(Color.WHITE);
            vh.content.setLineSpacing(0, (float) 1.2);
            
            vh.subContent.setVisibility(View.GONE);
            vh.status.setImageResource(R.drawable.triver_success_icon);
            vh.status.setVisibility(View.VISIBLE);
            // The group shows the fail icon if any of its items has a negative status, and the
            // success icon otherwise.
            for (ManifestItem item : groupList.get(groupPosition).manifestItems) {
                if (item.status < 0) {
                    vh.status.setImageResource(R.drawable.triver_fail_icon);
                    break;
                }
            }
            return vh.itemView;
        }
        
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MyViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.triver_api_analyzer_item, parent, false);
                vh = new MyViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (MyViewHolder) convertView.getTag();
            }
            
            ManifestItem item = groupList.get(groupPosition).manifestItems.get(childPosition);
            vh.content.setText(item.desc);
            vh.content.setTextColor(Color.WHITE);
            
            // For API call rows, extraInfo is appId____info____ext split on "____". For example,
            // "a____s____n____p____pg____cost=12____r" shows s as the call ID, p as input, pg as
            // page, 12 ms and r as the return. Any missing part falls back to the raw text.
            if(item.desc.startsWith("API调用")){
                try {
                    String[] extra = item.extraInfo.split("____");
                    String extraMsg = "【调用ID】"+extra[1]+"\n【入参】"+extra[3]+"\n【页面】"+extra[4]+"\n【耗时】"+
                            extra[5].split("=")[1] + " ms\n【返回】"+extra[6];
                    vh.subContent.setText(extraMsg);
                } catch (Exception e) {
                    RVLogger.w(TAG, e.getMessage());
                    vh.subContent.setText(item.extraInfo);
                }
            }else{
                vh.subContent.setText(item.extraInfo);
            }
            vh.subContent.setTextColor(Color.WHITE);
            vh.status.setVisibility(View.VISIBLE);
            // Status 0 and unknown values clear the icon but keep the view visible.
            switch (item.status) {
                case -1:
                    vh.status.setImageResource(R.drawable.triver_fail_icon);
                    break;
                case 0:
                    vh.status.setImageResource(0);
                    break;
                case 1:
                    vh.status.setImageResource(R.drawable.triver_success_icon);
                    break;
                default:
                    vh.status.setImageResource(0);
            }
            // Child rows are indented 30dp on the left; the other padding is kept.
            vh.itemView.setPadding(CommonUtils.dp2px(30), vh.itemView.getPaddingTop(), vh.itemView.getPaddingRight(), vh.itemView.getPaddingBottom());
            return vh.itemView;
        }
        
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
    
    /**
     * Uses RecyclerView's ViewHolder only to hold the three views and itemView for the list
     * adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        
        public TextView content;
        public ImageView status;
        public TextView subContent;
        
        
        public MyViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.content);
            status = view.findViewById(R.id.status);
            subContent = view.findViewById(R.id.sub_content);
        }
    }
}
