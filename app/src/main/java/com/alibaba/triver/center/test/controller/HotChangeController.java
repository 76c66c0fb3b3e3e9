/*
 * A debug screen that replaces one app's installed resource package with a package downloaded from
 * a URL passed in the launching Intent. onInit reads the appId and url extras and closes the
 * screen for any appId other than the single one it accepts. For that appId it fills in the
 * explanation text and wires the confirm button to mSureAction. The confirm handler checks both
 * version fields, then on an executor loads a bundled app-info JSON asset, overwrites its versions
 * and package URL, and stores the result through AppInfoStorage. It then deletes, re-downloads and
 * installs the package, reporting each outcome as a message on the controller's handler.
 */
package com.alibaba.triver.center.test.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.center.test.TriverDebugActivity;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.utils.RunnableTask;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 资源包热替换入口
 */
public class HotChangeController extends TriverDebugActivity.DebugController {

    /**
     * Confirm-button handler; it runs only after onInit has assigned the two EditText fields it
     * reads.
     */
    private View.OnClickListener mSureAction = new View.OnClickListener() {
        @Override
        @SuppressLint("StaticFieldLeak")
        public void onClick(View v) {
            final String developVersion = mEtDevelopVersion.getText().toString();
            final String deployVersion = mEtDeployVersion.getText().toString();
            // Each empty field stops the action with a toast, and focus moves to that field so it
            // can be filled in; the developer field is checked before the deploy field.
            if (TextUtils.isEmpty(developVersion)) {
                TriverToastUtils.showToast(getActivity(), "developVersion不能为空");
                mEtDevelopVersion.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(deployVersion)) {
                TriverToastUtils.showToast(getActivity(), "deployVersion不能为空");
                mEtDeployVersion.requestFocus();
                return;
            }
            // The loading indicator is turned on here on the UI thread, before the asset read,
            // database write and download run on the executor.
            getActivity().showLoading(true);
            RunnableTask.startOnExecutor(new Runnable() {
                @Override
                public void run() {
                    hideSoftKeyboard(getActivity());

                    // This repeats the gate in onInit; for any other appId the task does nothing
                    // and sends no message at all.
                    if ("66666692".equals(mAppId)) {
                        // The asset file name is built from the same appId, so the JSON must ship
                        // inside the app's assets.
                        String appinfoJson = IOUtils.readAsset(getActivity().getResources(), "66666692.appinfo.json");
                        AppModel appModel = JSONObject.parseObject(appinfoJson, AppModel.class);
                        // A parse result of null, a missing AppInfoModel or a missing
                        // RVResourceManager each end the task with an empty message of what 0, the
                        // same signal onCancel sends.
                        if (appModel == null) {
                            getHandler().sendEmptyMessage(0);
                            return;
                        }
                        final AppInfoModel appInfoModel = appModel.getAppInfoModel();
                        if (appInfoModel == null) {
                            getHandler().sendEmptyMessage(0);
                            return;
                        }
                        //首先修改appinfo的信息
                        appInfoModel.setDeveloperVersion(developVersion);
                        // The typed versions and the URL from the Intent replace the asset's
                        // values; if the "url" extra was absent, the package URL becomes null.
                        appInfoModel.setVersion(deployVersion);
                        appInfoModel.setPackageUrl(mUrl);
                        appModel.setAppInfoModel(appInfoModel);
                        // Extended infos are cleared, so the stored record carries only the edited
                        // app info.
                        appModel.setExtendInfos(null);

                        //插入数据库
                        AppInfoDao appInfoDao = new AppInfoDao();
                        appInfoDao.appId = appModel.getAppId();
                        appInfoDao.appInfo = appModel;
                        // A chained assignment gives the last-used and last-requested timestamps
                        // the same current time.
                        appInfoDao.lastUsedTimeStamp = appInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
                        appInfoDao.version = appModel.getAppVersion();
                        // The edited model is written to storage before any download starts, so it
                        // is stored even if the download later fails.
                        AppInfoStorage.getInstance().insertOrUpdateInfo(appInfoDao);

                        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
                        if (resourceManager == null) {
                            getHandler().sendEmptyMessage(0);
                            return;
                        }
                        // The package stored for this model is removed first, so the following
                        // download fetches it again from the new URL.
                        resourceManager.deleteDownloadPackage(appModel);
                        resourceManager.downloadApp(appModel, true, new PackageDownloadCallback() {
                            @Override
                            public void onPrepare(String id) {

                            }

                            @Override
                            public void onProgress(String id, int progress) {

                            }

                            @Override
                            public void onCancel(String id) {
                                // A cancelled download is reported the same way as the early
                                // failures above.
                                getHandler().sendEmptyMessage(0);
                            }

                            @Override
                            public void onFinish(@Nullable String id) {
                                //安装appx
                                resourceManager.installApp(appModel, new PackageInstallCallback() {
                                    @Override
                                    public void onResult(boolean success, String errMsg) {
                                        if (success) {
                                            // Success and failure each send a message that carries
                                            // the text to show the user.
                                            Message msg = obtainMessage(true, true, "热替换成功，请尽快测试", null);
                                            getHandler().sendMessage(msg);
                                        } else {
                                            Message msg = obtainMessage(false, false, "热替换失败，请重试", null);
                                            getHandler().sendMessage(msg);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String id, int errorCode, String errMsg) {
                                // A download failure uses the same failure message as a failed
                                // install; the error code and text are not passed on.
                                Message msg = obtainMessage(false, false, "热替换失败，请重试", null);
                                getHandler().sendMessage(msg);
                            }
                        });
                    }
                }
            });

        }
    };
    static {
Dog.watch(4, "com.taobao.android:triver");
}

    private EditText mEtDevelopVersion;
    private EditText mEtDeployVersion;

    /**
     * Both values come from Intent extras in onInit.
     */
    private String mAppId;
    private String mUrl;


    @Override
    protected void onInit(TriverDebugActivity activity, Handler handler) {
        // The layout must be set before any findViewById call below.
        activity.setContentView(R.layout.triver_activity_debug_hot_change);
        Intent intent = activity.getIntent();
        mAppId = intent.getStringExtra("appId");
        // For any other appId the activity is finished and the method returns before the version
        // fields and buttons are wired up.
        if (!"66666692".equals(mAppId)) {
            TriverToastUtils.showToast(activity, "当前debug工具只支持appx热替换，其他appId暂不支持");
            getActivity().finish();
            return;
        }
        Button btnCancel = activity.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // If the "url" extra is missing, string concatenation below shows the text "null" as the
        // download path.
        mUrl = intent.getStringExtra("url");

        TextView tvAppId = activity.findViewById(R.id.etAppId);
        tvAppId.setText(mAppId);

        TextView tvTitle = activity.findViewById(R.id.tvTitle);
        tvTitle.setText("资源包热替换");

        // Seconds are divided by 60 to show minutes: for example, 1800 seconds gives "30". Integer
        // division drops the remainder, so 90 seconds shows as 1.
        long keepAliveDay = AppInfoCenter.getCommonAsyncSeconds() / 60;
        TextView tvContent = activity.findViewById(R.id.tvContent);
        tvContent.setText("使用该地址作为替换资源的下载路径:\n" + mUrl + "\n "
                + "替换后的生效时间为" + keepAliveDay + "分钟，请尽快测试！"
                + "替换期间如果收到服务端的更新推送也将主动更新，请注意替换资源的版本。");

        mEtDevelopVersion = activity.findViewById(R.id.etDevelopVersion);
        mEtDeployVersion = activity.findViewById(R.id.etDeployVersion);

        Button btnSure = activity.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(mSureAction);
    }

    /**
     * 关闭软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view, getCurrentFocus returns null and nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
