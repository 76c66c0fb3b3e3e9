/*
 * Shows diagnostic details about the current mini app and offers two actions, clearing its cached
 * data and opening the log list. Opening the page counts an event and then loads a map of app info
 * off the main thread through TriverAnalyzerTools.getAppInfo. The map fills the text views back on
 * the main thread, with placeholders for missing values. Only appId and telvoTecPackageName are
 * kept for later; the remove-cache click reads them on an executor thread. That thread deletes
 * stored info, the remote cache entry and local resources, then posts a toast to the main thread.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

/**
 * Acts as the click listener for both action views and tells them apart by view id in onClick.
 */
public class AppInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Tapping this view opens LogcatListActivity from the host activity.
     */
    private TextView mLogView;
    /**
     * Tapping this view clears the current app's stored info, remote cache entry and local
     * resources.
     */
    private TextView mRemoveCache;

    private TextView mIdTv;
    private TextView mNameTv;
    private TextView mDescTv;
    private TextView mDeployVersionTv;
    private TextView mDevelopVersionTv;
    private TextView mAppXStradegyTv;
    private TextView mAppInfoStrategyTv;
    private TextView misLoginTv;
    private TextView mTemplateInfoTv;
    private TextView mPluginInfoTv;
    private TextView mPackageVersionTv;
    private TextView mIsGrey;

    /**
     * Written on the main thread in onPostExecute and read later on a scheduled executor thread by
     * the clear task; it stays null until a non-null info map arrives.
     */
    private String appId;
    /**
     * Can stay null even after a successful load when the map has no such key; the clear task then
     * skips only the remote cache removal.
     */
    private String telvoTecPackageName;

    private TextView mTroubleFinder;

    static {
        // Runs once when the class is first loaded, before any instance is created.
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /**
     * An empty arguments bundle is attached so later code can call getArguments() without a null
     * check.
     */
    public static AppInfoFragment newInstance() {
        AppInfoFragment appInfoFragment = new AppInfoFragment();
        appInfoFragment.setArguments(new Bundle());
        return appInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts one info event per fragment creation, so a re-creation after a configuration
        // change counts again.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "info", 1, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        mLogView = (TextView)view.findViewById(R.id.log_view);
        mRemoveCache = (TextView)view.findViewById(R.id.remove_cache);
        // Both action views share this fragment as listener; onClick dispatches on their ids.
        mLogView.setOnClickListener(this);
        mRemoveCache.setOnClickListener(this);

        mIdTv = (TextView)view.findViewById(R.id.id);
        mNameTv = (TextView)view.findViewById(R.id.name);
        mDescTv = (TextView)view.findViewById(R.id.desc);
        mDeployVersionTv = (TextView)view.findViewById(R.id.deployversion);
        mDevelopVersionTv = (TextView)view.findViewById(R.id.developversion);
        mPackageVersionTv = (TextView)view.findViewById(R.id.packageVersion);
        mIsGrey = (TextView)view.findViewById(R.id.isGrey);
        mAppInfoStrategyTv = (TextView) view.findViewById(R.id.appInfoStrategy);
        mAppXStradegyTv = (TextView) view.findViewById(R.id.appXStrategy);
        misLoginTv = (TextView) view.findViewById(R.id.isLogin);
        mTemplateInfoTv = (TextView) view.findViewById(R.id.templateinfo);
        mPluginInfoTv = (TextView) view.findViewById(R.id.pluginInfo);
        // The plugin info can be long, so this view scrolls inside itself rather than growing the
        // layout.
        mPluginInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Started only after every view field is assigned, because the result callback writes to
        // all of them without null checks.
        setupInfoDetail();
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void setupInfoDetail() {
        // The task runs on the shared thread pool, so onPostExecute reaches the views only if it
        // returns after onCreateView has bound them.
        new AsyncTask<Object, Object, HashMap<String, String>>() {
            @Override
            protected HashMap<String, String> doInBackground(Object[] params) {
                // Runs on a pool thread; the returned map, which may be null, is handed to
                // onPostExecute on the main thread.
                return TriverAnalyzerTools.getAppInfo(getActivity());
            }

            @Override
            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                // A null map means no app info could be read; every field then shows the unknown
                // placeholder instead of partial data.
                if (stringStringHashMap != null) {
                    // appId and telvoTecPackageName are kept in fields because the remove-cache
                    // click reads them later; until this runs they stay null and clearing is
                    // refused.
                    appId = stringStringHashMap.get("appId");
                    // Each optional field starts from the placeholder and is replaced only when
                    // its key maps to a non-null value, so an empty string still wins: appName ""
                    // shows an empty name, while a missing appName shows the placeholder.
                    String appName = "未知";
                    if (null != stringStringHashMap.get("appName")) {
                        appName = stringStringHashMap.get("appName");
                    }
                    String appDescription = "未知";
                    if (null != stringStringHashMap.get("appDesc")) {
                        appDescription = stringStringHashMap.get("appDesc");
                    }
                    String deployAppVersion = "未知";
                    if (null != stringStringHashMap.get("appVersion")) {
                        deployAppVersion = stringStringHashMap.get("appVersion");
                    }
                    String developAppVersion = "未知";
                    if (null != stringStringHashMap.get("appDeveloperVersion")) {
                        developAppVersion = stringStringHashMap.get("appDeveloperVersion");
                    }
                    String appInfoStrategy = "未知";
                    if (null != stringStringHashMap.get("appInfoStrategy")) {
                        appInfoStrategy = stringStringHashMap.get("appInfoStrategy");
                    }
                    String appxStrategy = "未知";
                    if (null != stringStringHashMap.get("appxStrategy")) {
                        appxStrategy = stringStringHashMap.get("appxStrategy");
                    }
                    // templateId, pluginInfo and appGreyPackage get no placeholder here; their
                    // null case is mapped to its own text when the views are filled.
                    String templateId = stringStringHashMap.get("templateId");
                    String pluginInfo = stringStringHashMap.get("pluginInfo");
                    telvoTecPackageName = stringStringHashMap.get("telvoTecPackageName");

                    String packageVersion = "未知";
                    if (null != stringStringHashMap.get("packageVersion")) {
                        packageVersion = stringStringHashMap.get("packageVersion");
                    }
                    String appGreyPackage = stringStringHashMap.get("appGreyPackage");

                    boolean isLogin = false;
                    // A failure to resolve the login extension is only logged, so the page still
                    // renders with isLogin left false.
                    try {
                        // A null extension leaves isLogin false, so it reads the same as a
                        // logged-out user.
                        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
                        if (userInfoExtension != null) {
                            isLogin = userInfoExtension.isLogin();
                        }
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }

                    // appId is shown as it came, without a placeholder; a map lacking that key
                    // gives setText(null), which shows an empty id.
                    mIdTv.setText(appId);
                    mNameTv.setText(appName);
                    mDescTv.setText(appDescription);
                    mDeployVersionTv.setText(deployAppVersion);
                    mDevelopVersionTv.setText(developAppVersion);
                    mAppInfoStrategyTv.setText(appInfoStrategy);
                    mAppXStradegyTv.setText(appxStrategy);
                    // Only the boolean is shown, as one of two fixed texts.
                    misLoginTv.setText(isLogin ? "已登录" : "未登录");
                    if (templateId != null) {
                        mTemplateInfoTv.setText(templateId);
                    } else {
                        mTemplateInfoTv.setText("未使用");
                    }
                    if (pluginInfo != null) {
                        mPluginInfoTv.setText(pluginInfo);
                    } else {
                        mPluginInfoTv.setText("未使用");
                    }

                    mPackageVersionTv.setText(packageVersion);
                    // A missing grey-package entry shows the literal false rather than the
                    // placeholder used by the other fields.
                    if (appGreyPackage != null) {
                        mIsGrey.setText(appGreyPackage);
                    } else {
                        mIsGrey.setText("false");
                    }
                }else {
                    // The login row also gets the placeholder here because the login extension is
                    // never queried in this branch.
                    mIdTv.setText("未知");
                    mNameTv.setText("未知");
                    mDescTv.setText("未知");
                    mDeployVersionTv.setText("未知");
                    mDevelopVersionTv.setText("未知");
                    mPackageVersionTv.setText("未知");
                    mIsGrey.setText("未知");
                    mAppInfoStrategyTv.setText("未知");
                    mAppXStradegyTv.setText("未知");
                    misLoginTv.setText("未知");
                    mTemplateInfoTv.setText("未知");
                    mPluginInfoTv.setText("未知");
                }
                super.onPostExecute(stringStringHashMap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remove_cache) {
            // The click is counted before the appId check, so refused attempts are counted as
            // well.
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "remove_cache", 1, "");
            // An empty appId means the info task has not finished or returned nothing, so there is
            // nothing to delete.
            if (!TextUtils.isEmpty(appId)) {
                // clear cache
                RVProxy.get(RVExecutorService.class).getScheduledExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Stored info goes first, then the remote cache entry when a package name
                        // is known, then the app's local resources.
                        AppInfoStorage.getInstance().deleteById(appId);
                        // Taken from the environment service rather than the fragment, so the
                        // resource deletion and the toast do not depend on the fragment still
                        // being attached.
                        final Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        // Only apps that reported a cache package name have a remote cache entry
                        // to remove.
                        if (telvoTecPackageName != null) {
                            RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(telvoTecPackageName);
                        }
                        // Runs even when the remote cache step was skipped, so local resources are
                        // removed for every app with a non-empty appId.
                        ResUtils.deleteApp(context, appId);

                        // The toast is posted to the main thread with the application context,
                        // so it still shows if the page has been left by then.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TriverToastUtils.showToast(context, "清除缓存成功~");
                            }
                        });
                    }
                });
            }else {
                // onClick already runs on the main thread, so this failure toast is shown directly
                // without posting.
                TriverToastUtils.showToast(getContext(), "小程序信息未获取成功，清理失败");
            }
        }

        // Checked separately from remove_cache since a click has exactly one id.
        if (v.getId() == R.id.log_view) {
            // The log list is a separate activity, so leaving it returns to this page with its
            // loaded info intact.
            Intent intent = new Intent(getActivity(), LogcatListActivity.class);
            getActivity().startActivity(intent);
        }
    }
}
