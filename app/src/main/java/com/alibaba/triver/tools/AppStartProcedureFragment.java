/*
 * Builds an app-launch diagnosis screen. A background task reads a cached log file and matches
 * each flow or error log entry against a table of known launch events. The matches are shown
 * grouped by launch stage in an expandable timeline. onCreateView first fills three lookup tables
 * (error tips, event templates, stage groups) from remote config plus built-in defaults, then
 * starts the task, which fills result. onPostExecute then spreads result into the groups, picks a
 * probable-cause tip and refreshes the adapter. The adapter reads groupList directly, so these
 * lists are state shared by the fragment, the task and the adapter.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.List;
import java.util.Map;

public class AppStartProcedureFragment extends Fragment {

    private static final String TAG = "AppStartProcedureFragment";
    /**
     * Matched log events in log order, each a snapshot copy of a template from list; only the
     * background task adds to it.
     */
    private List<ManifestItem> result = new ArrayList<>();
    /**
     * Event templates, configured entries first and built-in ones after; matching takes the first
     * template with an equal eventId, so a configured entry takes precedence over a built-in one
     * with the same id.
     */
    private ArrayList<ManifestItem> list = new ArrayList<>();
    /**
     * Probable-cause tips, configured ones first, so they are tried before the built-in tips for
     * the same event.
     */
    private List<ErrorTip> errorTipList = new ArrayList<>();
    private MyBaseExpandableListAdapter adapter;
    /**
     * Shows the tip chosen by findPossibleErrorInfo, or is hidden when no tip applies.
     */
    private TextView mPossibleResultView;
    /**
     * Stage groups in display order; the adapter reads this list directly.
     */
    private List<ManifestGroup> groupList = new ArrayList<>();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /**
     * Creates the fragment with an empty argument bundle attached.
     */
    public static AppStartProcedureFragment newInstance() {
        AppStartProcedureFragment fragment = new AppStartProcedureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Counts one launch of the analyzer tool with the monitor proxy each time the fragment is
        // created.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "launch", 1, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.triver_fragment_app_launch, container, false);
        mPossibleResultView = view.findViewById(R.id.result);
        // Tips and manifest items must be populated before the load task starts, because the
        // background work reads list.
        errorTipList.clear();
        // These lists are instance fields that outlive a destroyed view, so clearing them keeps a
        // recreated view from appending a second copy of every tip, template, group and result.
        list.clear();
        groupList.clear();
        result.clear();
        setUpErrorTip();
        setUpCondition();
        loadLogFromFile();
        ExpandableListView expandedList = view.findViewById(R.id.expanded_list);
        // Removes the default expand arrow; the group row draws its own fold or unfold icon in
        // getGroupView.
        expandedList.setGroupIndicator(null);
        // The adapter is assigned after the task starts; onPostExecute can still use it because it
        // runs later on the main thread, after onCreateView has returned.
        adapter = new MyBaseExpandableListAdapter();
        expandedList.setAdapter(adapter);
        // At this point every group is still empty, so the list shows the nine stage headers with
        // the neutral icon until onPostExecute fills them.
        adapter.notifyDataSetChanged();
        return view;
    }

    // 获取triver-tools错误提示信息
    public static String getTriverToolsErrorTip() {
        // Returns the raw JSON under appLaunchErrorTips in the triverToolsConfig group, or null
        // when the group is absent or the value is null or empty.
        Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triverToolsConfig");
        if (configsByGroup != null) {
            String errorTips = configsByGroup.get("appLaunchErrorTips");
            if (!TextUtils.isEmpty(errorTips)) {
                return errorTips;
            }
        }
        return null;
    }

    // 获取triver-tools的启动流程节点信息
    public static String getTriverToolsManifestItem() {
        // Same lookup as getTriverToolsErrorTip, but for the appLaunchManifestItem key that
        // setUpCondition parses.
        Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triverToolsConfig");
        if (configsByGroup != null) {
            String manifestItem = configsByGroup.get("appLaunchManifestItem");
            if (!TextUtils.isEmpty(manifestItem)) {
                return manifestItem;
            }
        }
        return null;
    }

    private void setUpErrorTip() {
        try {
            // Expected shape: a JSON array of objects with errorId, a conditions string array and
            // tip. Any exception while reading it is logged and swallowed, so entries parsed
            // before the failure remain and the built-in tips below are still appended.
            JSONArray jsonArray = JSON.parseArray(getTriverToolsErrorTip());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String eventId = jsonItem.getString("errorId");
                String[] strings = new String[0];
                // toArray with a zero-length array yields a String array sized to the conditions
                // list; every condition becomes a keyword that must appear in the item's
                // extraInfo.
                String[] conditions = jsonItem.getJSONArray("conditions").toArray(strings);
                String tip = jsonItem.getString("tip");
                errorTipList.add(ErrorTip.from(eventId, conditions, tip));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // Built-in tips follow configured ones, and findPossibleErrorInfo stops at the first tip
        // that matches an item, so a configured tip for the same event wins.
        errorTipList.add(ErrorTip.from("START_APP_FAIL", new String[]{"appid is null"}, "容器启动失败，请检查投放链接中appid是否为空"));
        errorTipList.add(ErrorTip.from("START_APP_FAIL", new String[]{"StartClient exception"}, "容器启动失败，发生Crash,请联系容器侧同学排查"));

        // The specific error-code tips come before the generic one. For an item whose extraInfo
        // holds get appInfo from net and the 200 error code, the 144 tip fails on its second
        // keyword and the 200 tip matches; an unlisted code falls through to the last, one-keyword
        // tip.
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net", "\"errorCode\":\"144\""}, "查询AppInfo出错:请检查联系应用开发者，确认是否有预览权限"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net", "\"errorCode\":\"200\""}, "查询AppInfo出错:线上包信息不存在，请确认：\n1.投放链接的appId是否正确 \n2.该AppId的小程序是否发布到线上"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net", "\"errorCode\":\"140\""}, "developerVersion包不存在,稍等几分钟重试一下. \n仍然报错的话，请反馈错误信息到接入群"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"\"errorCode\":\"ANDROID_SYS_LOGIN_CANCEL\""}, "查询AppInfo出错,账号未登录,请登录后查看"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"\"errorCode\":\"ANDROID_SYS_NETWORK_ERROR\""}, "查询AppInfo出错,网络出错，请检查网络连接"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net"}, "查询AppInfo出错,请反馈错误信息到接入群"));

        errorTipList.add(ErrorTip.from("DOWNLOAD_APP_FAILED", new String[]{"three times over"}, "小程序包下载失败，请反馈错误信息到接入群"));
        errorTipList.add(ErrorTip.from("INSTALL_APP_FAILED", new String[]{"use http cannot get packageUrl"}, "获取小程序包地址失败，请反馈错误信息到接入群"));

        // An empty keyword is contained in every string, so any JSError item matches this tip.
        errorTipList.add(ErrorTip.from("JSError", new String[]{""}, "页面JSError，请检测报错信息，确认是否有影响"));

        errorTipList.add(ErrorTip.from("PermissionFailed", new String[]{"page permission deny"}, "要访问的页面地址无权限打开，请检查是否配置了域名白名单"));
    }

    private void setUpCondition() {
        // Groups are shown in this order. A group's stage string must equal the stage of its
        // templates, or matched items of that stage are never shown.
        groupList.add(ManifestGroup.from("AppStart", "识别Url&容器启动"));
        groupList.add(ManifestGroup.from("AppInfo", "AppInfo获取"));
        groupList.add(ManifestGroup.from("Package", "包加载"));
        groupList.add(ManifestGroup.from("Render", "Render创建"));
        groupList.add(ManifestGroup.from("Worker", "Worker创建"));
        groupList.add(ManifestGroup.from("AppLoad", "App加载"));
        groupList.add(ManifestGroup.from("PageLoad", "Page加载"));
        groupList.add(ManifestGroup.from("FirstScreen", "首屏渲染"));
        groupList.add(ManifestGroup.from("DataPrefetch", "数据预取"));

        try {
            // Expected shape: a JSON array of objects with stage, eventId, desc and an integer
            // status. As with the tips, an exception is logged and the built-in templates below
            // are still added.
            JSONArray jsonArray = JSON.parseArray(getTriverToolsManifestItem());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String stage = jsonItem.getString("stage");
                String eventId = jsonItem.getString("eventId");
                String desc = jsonItem.getString("desc");
                int status = jsonItem.getInteger("status");
                list.add(ManifestItem.from(stage, eventId, desc, status));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // Status convention used by the adapter icons: -1 failure, 0 neutral, 1 success.
        list.add(ManifestItem.from("AppStart", "START_APP_BEGIN", "开始执行容器启动", 0));
        list.add(ManifestItem.from("AppStart", "START_APP_SUCCESS", "容器启动成功", 1));
        list.add(ManifestItem.from("AppStart", "START_APP_FAIL", "容器启动失败", -1));
        list.add(ManifestItem.from("AppStart", "RESTART_APP_BEGIN", "容器保活启动开始", 0));
        list.add(ManifestItem.from("AppStart", "RESTART_APP_SUCCESS", "容器保活启动成功", 1));

        list.add(ManifestItem.from("AppInfo", "APP_INFO_FAIL", "AppInfo获取失败", -1));
        list.add(ManifestItem.from("AppInfo", "APP_INFO_SUCCESS", "AppInfo获取成功", 1));
        list.add(ManifestItem.from("AppInfo", "APP_INFO_DESC", "本次使用的AppInfo信息 ", 0));

        list.add(ManifestItem.from("Package", "START_DOWNLOAD_APP", "开始下载包", 0));
        list.add(ManifestItem.from("Package", "DOWNLOAD_APP_SUCCESS", "下载包成功", 1));
        list.add(ManifestItem.from("Package", "DOWNLOAD_APP_FAILED", "下载包失败", -1));

        list.add(ManifestItem.from("Package", "EXIST_IN_CACHE", "包位于缓存中", 1));
        list.add(ManifestItem.from("Package", "START_INSTALL_APP", "开始解压包", 1));

        list.add(ManifestItem.from("Package", "INSTALL_APP_SUCCESS", "安装解压包成功", 1));
        list.add(ManifestItem.from("Package", "INSTALL_APP_FAILED", "安装解压包失败", -1));

        list.add(ManifestItem.from("Render", "CREATE_RENDER_FINISH", "Render创建完成", 1));
        list.add(ManifestItem.from("Render", "LOAD_URL_FINISH", "Render开始Load html", 1));
        list.add(ManifestItem.from("Render", "renderFrameworkLoaded", "RenderAppx框架加载完成", 1));
        list.add(ManifestItem.from("Render", "PAGE_FINISH", "onPageFinished", 1));

        list.add(ManifestItem.from("Worker", "register_work_success", "registerWorker成功", 1));

        list.add(ManifestItem.from("AppLoad", "APP_LOADED", "App加载成功", 1));

        list.add(ManifestItem.from("PageLoad", "PAGE_LOADED", "页面加载成功", 1));

        list.add(ManifestItem.from("FirstScreen", "JSError", "页面JS执行出错", -1));
        list.add(ManifestItem.from("FirstScreen", "RV_JS_ERROR", "页面JS执行出错", -1));
        list.add(ManifestItem.from("FirstScreen", "PermissionFailed", "页面无权限打开", -1));

        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_HIT", "数据预取已命中", 1));
        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_MISS", "数据预取未命中", -1));
        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_START", "数据预取开始执行", 1));
        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_ERROR", "数据预取执行失败", -1));
    }

    /**
     * The anonymous task holds the fragment. The cache directory is read before the task starts,
     * and onPostExecute touches views regardless.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLogFromFile() {
        // Only the File reaches the worker thread; getContext is non-null here because the
        // fragment is attached while onCreateView runs.
        final File cacheDir = getContext().getCacheDir();

        AsyncTask<Object, Object, List<ManifestItem>> task = new AsyncTask<Object, Object, List<ManifestItem>>() {
            @Override
            protected List<ManifestItem> doInBackground(Object[] objects) {
                List<LogInfo> logInfoList = new ArrayList<>();
                // The log is read from cacheDir, then a folder named by the MD5 of currentApp,
                // then the file LOG.
                File tinyDir = new File(cacheDir + File.separator + MD5Util.getMD5String("currentApp"));
                File logFile = new File(tinyDir, "LOG");
                BufferedReader br = null;
                // -1 means no start time is known. It is set from a toolStartTime# line if the
                // file has one, otherwise from the first matched START_APP_BEGIN or
                // RESTART_APP_BEGIN flow event.
                long startTime = -1;
                try {
                    String line;
                    br = new BufferedReader(new FileReader(logFile));
                    while ((line = br.readLine()) != null) {
                        if (line.contains("toolStartTime#")) {
                            // Parses the field after the first '#' as a long; a later such line
                            // replaces an earlier value.
                            startTime = Long.parseLong(line.split("#")[1]);
                        }

                        int i = line.indexOf("flowLog");
                        int i1 = line.indexOf("errorLog");
                        // A line holding both markers is treated as a flow log, because flowLog is
                        // tested first.
                        if (i >= 0) {
                            try {
                                // skip the "flowLog" marker and the two separator characters after it
                                int firstIndex = i + 7 + 2;
                                // Parses from the offset to the end of the line; a parse failure
                                // drops only this line.
                                FlowLogInfo flowLogInfo = JSON.parseObject(line.substring(firstIndex), FlowLogInfo.class);
                                logInfoList.add(flowLogInfo);
                            } catch (Exception e) {
                                RVLogger.e(TAG, "run: " + line.replace("flowLog", ""), e);
                            }
                        } else if (i1 >= 0) {
                            try {
                                // skip the "errorLog" marker and the two separator characters after it
                                int firstIndex = i1 + 8 + 2;
                                // Cuts the JSON at the last closing brace, so any text after the
                                // final '}' is ignored.
                                int lastIndex = line.lastIndexOf("}") + 1;
                                ErrorLogInfo errorLogInfo = JSON.parseObject(line.substring(firstIndex, lastIndex), ErrorLogInfo.class);
                                logInfoList.add(errorLogInfo);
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
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                }
                // Each log entry is checked against the templates in list order and yields at most
                // one result item, because each match ends with break. Entries that match no
                // template are dropped.
                for (LogInfo logInfo : logInfoList) {
                    for (ManifestItem manifestItem : list) {
                        if (logInfo instanceof FlowLogInfo) {
                            FlowLogInfo flowLogInfo = (FlowLogInfo) logInfo;
                            if (flowLogInfo.eventId.equalsIgnoreCase(manifestItem.eventId)) {
                                // The template itself is changed and then copied into result, so a
                                // later log with the same eventId overwrites the template but not
                                // the earlier copy.
                                manifestItem.extraInfo = (logInfo.appId + " : " + flowLogInfo.info);
                                // Used only when no toolStartTime# line was found; the begin event
                                // then gets time 0, because the check below sees the newly set
                                // startTime.
                                if (startTime == -1 && (TextUtils.equals(flowLogInfo.eventId, "START_APP_BEGIN") || TextUtils.equals(flowLogInfo.eventId, "RESTART_APP_BEGIN"))) {
                                    startTime = flowLogInfo.timeStamp;
                                }

                                // For APP_INFO_DESC the log's ext text is appended after the info.
                                if (flowLogInfo.eventId.equalsIgnoreCase("APP_INFO_DESC")) {
                                    manifestItem.extraInfo += flowLogInfo.ext;
                                }
                                // For this one appId an EXIST_IN_CACHE event is left out of
                                // result: break leaves the template loop before the copy is added,
                                // although the template's extraInfo has already changed.
                                if (flowLogInfo.eventId.equalsIgnoreCase("EXIST_IN_CACHE") && TextUtils.equals(logInfo.appId, "66666692")) {
                                    break;
                                }
                                // Example: startTime 1000 and an event at 1350 give time 350. With
                                // no start time the template keeps its previous time, which is 0
                                // for a template not yet matched.
                                if (startTime != -1) {
                                    manifestItem.time = flowLogInfo.timeStamp - startTime;
                                }
                                result.add(ManifestItem.from(manifestItem));
                                break;
                            }
                        } else if (logInfo instanceof ErrorLogInfo) {
                            ErrorLogInfo errorLogInfo = (ErrorLogInfo) logInfo;
                            // An error entry matches a template by subType or by errorCode, both
                            // compared case-insensitively.
                            if (errorLogInfo.subType.equalsIgnoreCase(manifestItem.eventId) || errorLogInfo.errorCode.equalsIgnoreCase(manifestItem.eventId)) {
                                manifestItem.extraInfo = (logInfo.appId + " : " + errorLogInfo.errorMsg + logInfo.ext);
                                // An error entry without a positive timestamp keeps the template's
                                // previous time.
                                if (startTime != -1 && logInfo.timeStamp > 0) {
                                    manifestItem.time = errorLogInfo.timeStamp - startTime;
                                }
                                result.add(ManifestItem.from(manifestItem));
                                break;
                            }
                        }
                    }
                }
                // This returns the field itself, not a copy. Running it twice would append
                // duplicates. The groups in groupList are filled from these items on the UI thread.
                return result;
            }

            @Override
            protected void onPostExecute(List<ManifestItem> items) {
                // Each item goes to the first group with the same stage and keeps its log order,
                // so a group's first item is its earliest logged event and supplies the time in
                // the group header.
                for (ManifestItem item : items) {
                    for (ManifestGroup manifestGroup : groupList) {
                        if (TextUtils.equals(manifestGroup.stage, item.stage)) {
                            manifestGroup.manifestItems.add(item);
                            break;
                        }
                    }
                }
                // Runs after grouping, on the main thread, since it writes to mPossibleResultView.
                findPossibleErrorInfo(items);
                // The groups are filled just above, so the list only shows them after this
                // notify.
                adapter.notifyDataSetChanged();
                super.onPostExecute(items);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For each matched item, tries the tips in errorTipList order. A tip applies when its event id
     * equals the item's and every keyword occurs in extraInfo. An item takes its first applying
     * tip, and a later item's tip replaces an earlier one, so the shown tip comes from the last
     * matching item in log order.
     */
    private void findPossibleErrorInfo(List<ManifestItem> items) {
        String possibleTip = null;
        for (ManifestItem item : items) {
            for (ErrorTip errorTip : errorTipList) {
                if (TextUtils.equals(item.eventId, errorTip.eventId)) {
                    boolean allMatch = true;
                    if (errorTip.keyWords != null && errorTip.keyWords.length > 0) {
                        for (String keyword : errorTip.keyWords) {
                            // A null extraInfo never fails a keyword, so such an item matches any
                            // tip with its event id.
                            if (item.extraInfo != null && !item.extraInfo.contains(keyword)) {
                                allMatch = false;
                                break;
                            }
                        }
                    }
                    if (allMatch) {
                        possibleTip = errorTip.tip;
                        break;
                    }
                }
            }
        }
        // A shown tip is also counted with the monitor proxy, with the tip text as the argument.
        // With no tip the view is set INVISIBLE and still keeps its space.
        if (possibleTip != null) {
            mPossibleResultView.setText(possibleTip);
            mPossibleResultView.setTextColor(Color.RED);
            mPossibleResultView.setVisibility(View.VISIBLE);
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "launch_tip", 1, possibleTip);
        } else {
            mPossibleResultView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One launch event, used both as a template in list and as snapshot copies in result and the
     * groups. time is the offset from the start time, 0 by default; extraInfo starts with the
     * log's appId.
     */
    static class ManifestItem {
        public static final ManifestItem EMPTY;

        public String eventId;

        public String stage;

        public String eventDesc;

        public int status;

        public String extraInfo;

        public long time;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
            EMPTY = new ManifestItem();
        }

        static ManifestItem from(String stage, String eventId, String eventDesc, int status) {
            ManifestItem manifestItem = new ManifestItem();
            manifestItem.eventId = eventId;
            manifestItem.stage = stage;
            manifestItem.eventDesc = eventDesc;
            manifestItem.status = status;
            return manifestItem;
        }

        /**
         * Copies all six data fields, so the copy no longer changes when its template is matched
         * again.
         */
        public static ManifestItem from(ManifestItem item) {
            ManifestItem manifestItem = ManifestItem.from(item.stage, item.eventId, item.eventDesc, item.status);
            manifestItem.extraInfo = item.extraInfo;
            manifestItem.time = item.time;
            return manifestItem;
        }
    }

    /**
     * A probable-cause tip: eventId selects the items it can apply to, and every keyword must
     * occur in the item's extraInfo.
     */
    static class ErrorTip {
        public String eventId;

        public String[] keyWords;

        public String tip;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        static ErrorTip from(String eventId, String[] keyWords, String tip) {
            ErrorTip errorTip = new ErrorTip();
            errorTip.eventId = eventId;
            errorTip.keyWords = keyWords;
            errorTip.tip = tip;
            return errorTip;
        }
    }

    /**
     * One launch stage row; manifestItems starts empty and is only filled in onPostExecute.
     */
    static class ManifestGroup {
        public String stage;

        public String stageDesc;

        public List<ManifestItem> manifestItems = new ArrayList<>();

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        static ManifestGroup from(String stage, String desc) {
            ManifestGroup manifestGroup = new ManifestGroup();
            manifestGroup.stage = stage;
            manifestGroup.stageDesc = desc;
            return manifestGroup;
        }
    }

    /**
     * Views of a group row, kept in the row's tag so that a recycled convertView skips the
     * lookups; RecyclerView.ViewHolder serves only as a holder for itemView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public View topLine;

        public View bottomLine;

        public ImageView collapseActionView;

        public TextView content;

        public ImageView status;

        public TextView subContent;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            collapseActionView = itemView.findViewById(R.id.collapseActionView);
            content = itemView.findViewById(R.id.content);
            status = itemView.findViewById(R.id.status);
            subContent = itemView.findViewById(R.id.sub_content);
        }
    }

    /**
     * Views of a child row, reused through the row's tag in the same way as MyViewHolder.
     */
    class MyViewItemHolder extends RecyclerView.ViewHolder {
        public View line;

        public TextView content;

        public ImageView status;

        public TextView subContent;

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        public MyViewItemHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            content = itemView.findViewById(R.id.content);
            status = itemView.findViewById(R.id.status);
            subContent = itemView.findViewById(R.id.sub_content);
        }
    }


    /**
     * Reads groupList live, so counts and rows reflect the groups as onPostExecute filled them
     * once notifyDataSetChanged is called.
     */
    class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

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
            // Example: group 2, child 5 gives 205. Ids stay distinct only while a group has fewer
            // than 100 children, and hasStableIds returns false.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.triver_analyzer_start_group_item, parent, false);
                holder = new MyViewHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // The top line is hidden on the first row and the bottom line on the last, so the
            // connecting lines form one timeline from the first stage to the last.
            if (groupPosition == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }

            if (groupPosition == groupList.size() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            if (isExpanded) {
                holder.collapseActionView.setImageResource(R.drawable.triver_tools_unfold);
            } else {
                holder.collapseActionView.setImageResource(R.drawable.triver_tools_fold);
            }

            // An empty group shows only its description. Otherwise the first item's time is
            // appended, so a stage whose first item has time 350 shows its description followed by
            // @350ms.
            if (groupList.get(groupPosition).manifestItems.isEmpty()) {
                holder.content.setText(groupList.get(groupPosition).stageDesc);
            } else {
                ManifestItem item = groupList.get(groupPosition).manifestItems.get(0);
                if (item != null) {
                    holder.content.setText(groupList.get(groupPosition).stageDesc + " @" + item.time + "ms");
                } else {
                    holder.content.setText(groupList.get(groupPosition).stageDesc);
                }
            }
            holder.status.setVisibility(View.VISIBLE);
            boolean find = false;
            boolean failure = false;
            // Any negative status marks the group failed, whatever its position. Otherwise any
            // positive status marks success, and an empty group or one with only status 0 gets the
            // neutral icon.
            for (ManifestItem manifestItem : groupList.get(groupPosition).manifestItems) {
                if (manifestItem.status < 0) {
                    failure = true;
                    break;
                }
                if (manifestItem.status > 0) {
                    find = true;
                }
            }
            if (failure) {
                holder.status.setImageResource(R.drawable.triver_fail_icon);
            } else if (find) {
                holder.status.setImageResource(R.drawable.triver_success_icon);
            } else {
                holder.status.setImageResource(R.drawable.triver_normal_icon);
            }
            return holder.itemView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MyViewItemHolder holder;
            if (convertView == null) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.triver_analyzer_start_child_item, parent, false);
                holder = new MyViewItemHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (MyViewItemHolder) convertView.getTag();
            }
            ManifestItem manifestItem = groupList.get(groupPosition).manifestItems.get(childPosition);
            // Child text shows the description and time with spaces around the @, unlike the group
            // header.
            holder.content.setText(manifestItem.eventDesc + " @ " + manifestItem.time + "ms");
            holder.subContent.setText(manifestItem.extraInfo);
            holder.status.setVisibility(View.VISIBLE);
            // Only status -1 gets an icon; 0 and 1 clear the image with resource 0.
            switch (manifestItem.status) {
                case -1:
                    holder.status.setImageResource(R.drawable.triver_fail_icon);
                    break;
                case 0:
                    holder.status.setImageResource(0);
                    break;
                case 1:
                    holder.status.setImageResource(0);
                    break;
            }
            return holder.itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are display-only, so none can be selected.
            return false;
        }
    }
}
