/*
 * Builds a developer settings screen with three environment buttons, a search pre-environment
 * radio group, copyable app and device info rows, and a list of toggles and actions kept in
 * several stores. In a non-debug build the content stays hidden behind a progress bar while
 * checkInnerNet probes an internal host off the main thread. A 200 response reveals the content
 * and a tip dialog; any other result, or a bad URI, shows a toast and finishes. Changing
 * environment runs setChangeEnv and reveals a kill button, and killSelf logs out and then opens
 * the system app-details page. Each named method first offers its call to $surgeonFlag through
 * InstrumentAPI and runs its own body only when that call is not taken.
 */
package com.alibaba.wireless.developer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import anetwork.channel.Request;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cigsaw.core.splitinstall.SplitCleanService;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.developer.adapter.DeveloperSettingListAdapter;
import com.alibaba.wireless.developer.bean.ItemModel;
import com.alibaba.wireless.developer.bean.SettingModel;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.debug.RHBDebugBuoy;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.search.util.SPUtil;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.extra.cps.CpsStore;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.HttpsUtils;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.watcher.helper.ESFlag;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.zenlarex.setting.DeveloperWebViewSettingActivity;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.log.TLogController;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 开发者设置页
 */
public class DeveloperSettingActivity extends AlibabaBaseLibActivity {

    /**
     * Shared by every method of this class, each asking about its own string id: "1" onCreate, "2"
     * getSettingDatas, "3" showTipDialog, "4" getVersionCode, "5" getEnvName, "6" setChangeEnv,
     * "7" setChangeEnvOnClick, "8" killSelf, "9" onStop, "10" checkInnerNet, "11"
     * toastInMainThreadAndFinish, "12" onDestroy.
     */
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "DeveloperSettingActivity";

    /**
     * Root of the settings content; it and progressBar are shown one at a time, so the content
     * appears only when the progress bar is hidden.
     */
    private View dev;
    private Button optionOnline;
    private Button optionPre;
    private Button optionTest;
    private Button killSelf;
    private LinearLayout changeSearchPreEnv;
    private RecyclerView mSettingList;
    private ProgressBar progressBar;
    /**
     * Debug store named "ALIBABA_DEBUG" holding two keys, "search_pre_env" (a String) and
     * "inner_feedback" (a Boolean), which are read back with getAsObject and cast.
     */
    private final ContainerCache mDebugCache = new ContainerCache("ALIBABA_DEBUG");
    /**
     * Only one login listener stays registered at a time: killSelf removes the old one before
     * adding a new one, and onDestroy removes it and clears the field.
     */
    private LoginListener mLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When InstrumentAPI.support reports that $surgeonFlag covers id "1", the receiver and
        // arguments go to surgeon$dispatch in an Object[] and the rest of the method is skipped;
        // every other method in the class follows the same pattern with its own id.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.divine_developer_setting_layout);

        dev = findViewById(R.id.dev);
        progressBar = findViewById(R.id.bar);
        // In a debug build the content is shown at once; otherwise it stays hidden until the
        // background check reports a 200.
        if (!Global.isDebug()) {
            // 非调试包需先确认内网可达才展示设置项
            dev.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The network check blocks on a synchronous request, so it runs on a pool thread;
            // checkInnerNet posts its UI changes back to the main thread itself.
            AliThreadPool.runInBackground(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    // Each anonymous class has its own static $surgeonFlag, and its ids start
                    // again at "1", so they do not clash with the activity's ids.
                    if (InstrumentAPI.support($surgeonFlag,"1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                        return;
                    }
                    checkInnerNet();
                }
            });
        } else {
            dev.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        AlibabaTitleBarView alibabaTitleBarView = findViewById(R.id.title_bar_view);
        alibabaTitleBarView.setTitle("调试助手");

        // 沉浸式状态栏
        setImmersive(true);
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        // With the immersive status bar the window draws under the status bar, so the title bar is
        // pushed down by the status bar height to stay visible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.getStatusBarHeight();
        alibabaTitleBarView.setLayoutParams(params);

        // 基础设置 setting list
        mSettingList = findViewById(R.id.d_setting_list);
        // The whole list is built once here, so each label and initial switch value reflects the
        // state when the screen opened.
        DeveloperSettingListAdapter mAdapter = new DeveloperSettingListAdapter(getSettingDatas());
        mSettingList.setLayoutManager(new LinearLayoutManager(this));
        mSettingList.setAdapter(mAdapter);

        optionOnline = findViewById(R.id.optionOnline);
        optionPre = findViewById(R.id.optionPre);
        optionTest = findViewById(R.id.optionTest);

        killSelf = findViewById(R.id.killself);
        changeSearchPreEnv = findViewById(R.id.changeSearchPreEnv);

        // Key 0, 1 or 2 selects the online, pre or test button; any other key leaves no button
        // selected and the search pre-env row keeps its layout visibility.
        int ENV_KEY = AliConfig.getENV_KEY();

        // setChangeEnv also calls AliConfig.changeEnv, so opening the screen re-applies the
        // current key. Case 1 also shows the search pre-env row, which setChangeEnv already does
        // for optionPre.
        switch (ENV_KEY) {
            case 0:
                setChangeEnv(optionOnline);
                break;
            case 1:
                setChangeEnv(optionPre);
                changeSearchPreEnv.setVisibility(View.VISIBLE);
                break;
            case 2:
                setChangeEnv(optionTest);
                break;
        }

        RadioGroup searchPreEnvGroup = findViewById(R.id.searchPreEnvGroup);

        // The stored value is cast straight to String; a missing key yields null, which falls
        // through to the common choice below.
        String pre_env = (String) mDebugCache.getAsObject("search_pre_env");
        if (pre_env != null) {
            // Stored values "pre1" to "pre4" map to buttons searchPreEnv0 to searchPreEnv3; for
            // example "pre3" checks searchPreEnv2, and any other string falls back to common.
            switch (pre_env) {
                case "pre1":
                    searchPreEnvGroup.check(R.id.searchPreEnv0);
                    break;
                case "pre2":
                    searchPreEnvGroup.check(R.id.searchPreEnv1);
                    break;
                case "pre3":
                    searchPreEnvGroup.check(R.id.searchPreEnv2);
                    break;
                case "pre4":
                    searchPreEnvGroup.check(R.id.searchPreEnv3);
                    break;
                default:
                    searchPreEnvGroup.check(R.id.searchPreEnvCommon);
                    break;
            }
        } else {
            searchPreEnvGroup.check(R.id.searchPreEnvCommon);
        }

        // The listener is attached only after the saved choice has been checked, so restoring the
        // selection does not write the same value back to the cache.
        searchPreEnvGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, group, checkedId});
                    return;
                }
                // Choosing common deletes the key instead of storing a value, so "no key" and
                // "common" mean the same thing when the screen is restored.
                if (checkedId == R.id.searchPreEnvCommon) {
                    mDebugCache.remove("search_pre_env");
                } else if (checkedId == R.id.searchPreEnv0) {
                    mDebugCache.put("search_pre_env", "pre1");
                } else if (checkedId == R.id.searchPreEnv1) {
                    mDebugCache.put("search_pre_env", "pre2");
                } else if (checkedId == R.id.searchPreEnv2) {
                    mDebugCache.put("search_pre_env", "pre3");
                } else if (checkedId == R.id.searchPreEnv3) {
                    mDebugCache.put("search_pre_env", "pre4");
                }
            }
        });

        // The lambda has no $surgeonFlag check of its own; the check happens inside killSelf.
        killSelf.setOnClickListener(v -> {
            killSelf();
        });
    }

    /**
     * Returns two groups in display order, info first and settings second, and fills each group's
     * list after adding it. Info rows use the four-argument SettingModel form, toggles use a
     * boolean value plus an OnSettingChangeListener whose return value is passed back, and actions
     * use a plain click listener.
     */
    private List<ItemModel> getSettingDatas() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (List<ItemModel>) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        // 数据
        List<ItemModel> itemModels = new ArrayList<>();
        List<SettingModel> settingModels = new ArrayList<>();
        List<SettingModel> baseInfoModels = new ArrayList<>();


        itemModels.add(new ItemModel("基础信息（点击复制）", baseInfoModels));
        itemModels.add(new ItemModel("基本设置", settingModels));

        // 点击复制
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // One listener is shared by all info rows. It copies the clicked view's tag as plain text,
        // so each row view must carry a non-null tag.
        View.OnClickListener CopyOnClick = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, v});
                    return;
                }
                // If the clipboard service is unavailable the click does nothing and shows no
                // toast.
                if (clipboard != null){
                    ClipData clip = ClipData.newPlainText("developer_copy", v.getTag().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast("文本已复制到粘贴板");
                }
            }
        };

        // 基础信息
        baseInfoModels.add(new SettingModel("当前环境：", "" + getEnvName(), 1, CopyOnClick));
        // The "" + prefix turns a null utdid into the text "null" instead of passing null to the
        // row.
        baseInfoModels.add(new SettingModel("utdid：", "" + UTDevice.getUtdid(AppUtil.getApplication()), 1, CopyOnClick));
        baseInfoModels.add(new SettingModel("渠道号：", AppUtils.getChannelCode(AppUtil.getApplication()), 1, CopyOnClick));
        // The location row joins city, district and street with commas and appends latitude and
        // longitude in parentheses, using the last known location.
        LocateInfo locateInfo = LocateManager.getLastLocation();
        baseInfoModels.add(new SettingModel("位置：", locateInfo.getCity() + "," + locateInfo.getDistrict() + "," + locateInfo.getStreet() + "(" + locateInfo.getLatitude() + "," + locateInfo.getLongtitude() + ")", 1, CopyOnClick));
        baseInfoModels.add(new SettingModel("磁盘空间：", IOUtils.getSpaceInfo(), 1, CopyOnClick));
        baseInfoModels.add(new SettingModel("Versioncode：", "" + getVersionCode(this), 1, CopyOnClick));
        baseInfoModels.add(new SettingModel("AppVersion：", AliConfig.getOsVersion(), 1, CopyOnClick));
        baseInfoModels.add(new SettingModel("Tlog 开关：", "" + TLogController.getInstance().isOpenLog(), 1, CopyOnClick));

        int qualityLevel = AliHardware.getDeviceLevel();
        // The label itself explains the level scale: 0 is high-end, 1 mid-range and 2 low-end, so
        // a level of 2 shows as "2 (0-高端机，1-中端机，2-低端机)".
        baseInfoModels.add(new SettingModel("机型等级：", qualityLevel + " (0-高端机，1-中端机，2-低端机)", 1, CopyOnClick));

        // 基本设置
        boolean isClosureDeveloperIcon = InitDataPre.getInstance().getBoolean("isClosureDeveloperIcon", false);
        // Each toggle below reads its initial value from the same store and key its handler
        // writes, so the two must change together.
        settingModels.add(new SettingModel("是否关闭外部入口图标", isClosureDeveloperIcon, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                InitDataPre.getInstance().setBoolean("isClosureDeveloperIcon", model);
                return model;
            }
        }));

        // Written under "touchHighlightEnable"; the label says it takes effect only after a
        // restart, so nothing else is changed now.
        boolean isTouchHighlightEnable = InitDataPre.getInstance().getBoolean("touchHighlightEnable", false);
        settingModels.add(new SettingModel("触摸显示开关（重启生效）", isTouchHighlightEnable, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                InitDataPre.getInstance().setBoolean("touchHighlightEnable", model);
                return model;
            }
        }));

        boolean isSafeEnvEnable = InitDataPre.getInstance().getBoolean("mtopToSafeEnvEnable", false);
        settingModels.add(new SettingModel("mtop强制切换到安全生产环境（重启生效）", isSafeEnvEnable, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                InitDataPre.getInstance().setBoolean("mtopToSafeEnvEnable", model);
                return model;
            }
        }));

        // Unlike most switches, this one is kept in WVSp rather than InitDataPre, and the handler
        // also confirms the new state with a toast.
        boolean enableWhiteListInterceptor = WVSp.getInstance().getBoolean("enableWhiteListInterceptor");
        settingModels.add(new SettingModel("是否开启Nav白名单拦截（重启生效）", enableWhiteListInterceptor, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                WVSp.getInstance().setBoolean("enableWhiteListInterceptor", model);
                ToastUtil.showToast(model ? "已开启拦截" : "已关闭拦截");
                return model;
            }
        }));

        // Plain action row: opens the WebView settings screen, with no $surgeonFlag check in the
        // lambda.
        settingModels.add(new SettingModel("webview相关操作入口", v -> {
            startActivity(new Intent(v.getContext(), DeveloperWebViewSettingActivity.class));
        }));

        new SettingModel("旺旺彩蛋", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                Intent intent = new Intent("android.alibaba.action.WWEggShellActivity");
                startActivity(intent);
            }
        });

        // A missing key gives null, which the expression below treats as off.
        Boolean innerFeedBack = (Boolean) mDebugCache.getAsObject("inner_feedback");
        settingModels.add(new SettingModel("内部反馈入口开关", innerFeedBack != null && innerFeedBack, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                mDebugCache.put("inner_feedback", model);
                return model;
            }
        }));

        // Turning this on or off updates three places at once: the AliSettings flag, the Global
        // flag and the persisted "SYS_IS_DEBUG" key.
        settingModels.add(new SettingModel("系统调试开关", AliSettings.isDebug(), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                AliSettings.setDebug(model);
                Global.setDebug(model);
                InitDataPre.getInstance().setBoolean("SYS_IS_DEBUG", model);
                return model;
            }
        }));

        // The initial value comes from the static AliSettings.TAO_SDK_DEBUG field rather than from
        // the persisted key.
        settingModels.add(new SettingModel("Cyber灰度环境", AliSettings.TAO_SDK_DEBUG, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                // Only turning the switch off is blocked, and only while a simulator config
                // exists; in that case a dialog explains why and nothing is changed.
                if (!model && SimulatorConfig.getInstance().hasSimulateConfig()) {
                    new AlibabaAlertDialog(DeveloperSettingActivity.this)
                            .setMessage("模拟器开启期间无法切换Cyber环境，请关闭模拟器重试或扫该环境二维码")
                            .setPositiveButton("确定", null)
                            .show();
                    // Here model is false, so returning true hands back the value the switch had
                    // before the attempt.
                    return true;
                }
                // Updates the static field, the Global gray flag and the "TAOBAO_IS_DEBUG" key
                // together; the return value reads the field, which now equals model.
                AliSettings.TAO_SDK_DEBUG = model;
                Global.setGray(model);
                InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", model);
                return AliSettings.TAO_SDK_DEBUG;
            }
        }));

        boolean isDinamicToolOpen ;
        // Both the preferences file and the key inside it are named "isDinamicToolOpen".
        final SharedPreferences dinamicToolOpenState = AppUtil.getApplication().getSharedPreferences("isDinamicToolOpen", Context.MODE_PRIVATE);
        isDinamicToolOpen = dinamicToolOpenState.getBoolean("isDinamicToolOpen",false);
        settingModels.add(new SettingModel("Cyber Debug工具", isDinamicToolOpen, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                // The static flag takes effect right away, while apply() writes to disk
                // asynchronously, so the setting also survives the next start.
                DinamicSettings.isDinamicToolOpen = model;
                dinamicToolOpenState.edit().putBoolean("isDinamicToolOpen",model).apply();
                return model;
            }
        }));

        settingModels.add(new SettingModel("DX Debug信息", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, v});
                    return;
                }
                // Opens the debug info page through Navn, using this activity as the source.
                Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://cyber.mall.example/dev_info"));
            }
        }));

        // getBoolean is called here without a default, unlike several of the reads above.
        settingModels.add(new SettingModel("雷荷波灰度开关(打开表示灰度)",
                InitDataPre.getInstance().getBoolean("rehoboamDebugModel"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                // Persists the mode and shows or hides the debug buoy at once.
                InitDataPre.getInstance().setBoolean("rehoboamDebugModel", model);
                RHBDebugBuoy.showDebug(model);
                return model;
            }
        }));

        settingModels.add(new SettingModel("雷荷波debug面板", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, v});
                    return;
                }
                // Setting the package restricts the action intent to components of this app.
                Intent intent = new Intent("com.alibaba.wireless.action.rehoboamdebug");
                intent.setPackage(v.getContext().getPackageName());
                startActivity(intent);
            }
        }));

        settingModels.add(new SettingModel("一休实验切换面板", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, v});
                    return;
                }
                startActivity(new Intent(v.getContext(), SwitchABActivity.class));
            }
        }));

        settingModels.add(new SettingModel("图搜悬浮窗", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, v});
                    return;
                }
                // The service is started by an action string, so setPackage is required: since
                // Android 5.0 startService throws for an implicit intent that has no package or
                // component.
                Intent intent = new Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService");
                intent.setPackage(v.getContext().getPackageName());
                startService(intent);
                ToastUtil.showToast("启动Service");
            }
        }));

        // Kept in its own preferences file, "minSearchOpenState", under the key "state".
        final SharedPreferences minSearchCacheSp = AppUtil.getApplication().getSharedPreferences("minSearchOpenState", Context.MODE_PRIVATE);
        boolean open = minSearchCacheSp.getBoolean("state", false);
        settingModels.add(new SettingModel("minSearchEnable", open, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                minSearchCacheSp.edit().putBoolean("state", model).apply();
                return model;
            }
        }));

        // mtop 降级
        settingModels.add(new SettingModel("MTOP SPDY 降级到 HTTP，poplayer会一直闪，重启降级失效" +
                "(" + (NetworkConfigCenter.isSSLEnabled() ? "未降级" : "已降级") + ")",
                NetworkConfigCenter.isSSLEnabled(), new SettingModel.OnSettingChangeListener() {
            // The switch shows isSSLEnabled, and the "(未降级/已降级)" suffix in the label is computed
            // only once, when the list is built, so it does not change after toggling.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                // Turning this off disables both SPDY and SSL; turning it on enables both again.
                NetworkConfigCenter.setSpdyEnabled(model);
                NetworkConfigCenter.setSSLEnabled(model);
                return model;
            }
        }));

        // Its suffix and initial value come from isSpdyEnabled, so it shares the SPDY state with
        // the switch above.
        settingModels.add(new SettingModel("MTOP SPDY 降级到HTTPS，抓包需安装证书，" +
                "(" + (NetworkConfigCenter.isSpdyEnabled() ? "未降级" : "已降级") + ")",
                NetworkConfigCenter.isSpdyEnabled(), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                // Saves the choice under "MTOP_SPDY_SWITCHER" and applies HTTPS validation and
                // SPDY together with the same value.
                InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", model);
                HttpsUtils.enableHttpsValidation(model);
                NetworkConfigCenter.setSpdyEnabled(model);
                return model;
            }
        }));
        // getABType returns a Boolean that may be null; null shows as off.
        settingModels.add(new SettingModel("旺旺新通道切换开关", IMDataPreferences.getABType() != null? IMDataPreferences.getABType():false, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                IMDataPreferences.setABType(model);
                return model;
            }
        }));

        // Saves the choice and switches AppMonitor logging right away, so the change works without
        // a restart.
        boolean appMonitorEnable = InitDataPre.getInstance().getBoolean("APPMONITOR_SWITCHER", false);
        settingModels.add(new SettingModel("AppMonitor日志开关", appMonitorEnable, new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                InitDataPre.getInstance().setBoolean("APPMONITOR_SWITCHER", model);
                AppMonitor.enableLog(model);
                return model;
            }
        }));

        // Phenix
        final ImageServiceSupportByFresco phenix = (ImageServiceSupportByFresco) ServiceManager.get(ImageService.class);
        // Requires the registered ImageService to be an ImageServiceSupportByFresco, because the
        // cast above throws otherwise. The initial value comes from the service itself, and the
        // handler changes it directly without persisting anything.
        settingModels.add(new SettingModel("Phenix图片库Log及链路监控开关", phenix.isLogDebug(), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                phenix.changeLogDebug(model);
                return model;
            }
        }));


        // The state lives as an ESFlag file flag: it is set when switched on and removed when
        // switched off, and Global.isProfEnable reports it for the initial value.
        settingModels.add(new SettingModel("性能探针（重启生效）", Global.isProfEnable(), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                if (model) {
                    ESFlag.putFlag(".profEnable");
                } else {
                    ESFlag.removeFlag(".profEnable");
                }
                return model;
            }
        }));
        // Same pattern as the probe switch above, but with the flag ".isProfDetailEnable" and
        // Global.isProfDetailEnable.
        settingModels.add(new SettingModel("性能分析（重启生效）", Global.isProfDetailEnable(), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                if (model) {
                    ESFlag.putFlag(".isProfDetailEnable");
                } else {
                    ESFlag.removeFlag(".isProfDetailEnable");
                }
                return model;
            }
        }));

        // Kept through SharedPrefsUtil under "wx_share_preview" in the application context.
        settingModels.add(new SettingModel("分享体验版小程序", SharedPrefsUtil.getBoolean(AppUtil.getApplication(), "wx_share_preview"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                SharedPrefsUtil.putBoolean(AppUtil.getApplication(), "wx_share_preview", model);
                return model;
            }
        }));

        // 以下开关切换时翻转已存储的值
        settingModels.add(new SettingModel("登陆cookie ecode写入",
                InitDataPre.getInstance().getBoolean("LOGIN_ECODE"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                boolean current = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
                InitDataPre.getInstance().setBoolean("LOGIN_ECODE", !current);
                return model;
            }
        }));

        settingModels.add(new SettingModel("新老进货单切换",
                InitDataPre.getInstance().getBoolean("new_order_list"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                boolean current = InitDataPre.getInstance().getBoolean("new_order_list");
                InitDataPre.getInstance().setBoolean("new_order_list", !current);
                return model;
            }
        }));

        settingModels.add(new SettingModel("OD优化使用本地开发配置",
                InitDataPre.getInstance().getBoolean("od_perf_use_local_config"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                boolean current = InitDataPre.getInstance().getBoolean("od_perf_use_local_config");
                InitDataPre.getInstance().setBoolean("od_perf_use_local_config", !current);
                return model;
            }
        }));

        settingModels.add(new SettingModel("OD预取优化开关",
                InitDataPre.getInstance().getBoolean("offer_detail_prefetch_on"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                boolean current = InitDataPre.getInstance().getBoolean("offer_detail_prefetch_on");
                InitDataPre.getInstance().setBoolean("offer_detail_prefetch_on", !current);
                return model;
            }
        }));

        settingModels.add(new SettingModel("OD数据缓存开关",
                InitDataPre.getInstance().getBoolean("offer_detail_cache_on"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                boolean current = InitDataPre.getInstance().getBoolean("offer_detail_cache_on");
                InitDataPre.getInstance().setBoolean("offer_detail_cache_on", !current);
                return model;
            }
        }));

        // Unlike the five switches just above, this handler writes model directly instead of
        // inverting the stored value.
        settingModels.add(new SettingModel("FloatDebugCell开关(重启生效)",
                InitDataPre.getInstance().getBoolean("float_debug_cell_on"), new SettingModel.OnSettingChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean handler(boolean model) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, model});
                }
                InitDataPre.getInstance().setBoolean("float_debug_cell_on", model);
                return model;
            }
        }));

        // Clears every entry that SPUtil keeps under the "SearchMonitor" name.
        settingModels.add(new SettingModel("清除搜索性能数据存储", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                SPUtil.INSTANCE.clearAll(AppUtil.getApplication(), "SearchMonitor");
                ToastUtil.showToast("已清除，请继续统计", false, 0);
            }
        }));

        // Starts SplitCleanService explicitly by class; the cleanup itself is done by that
        // service.
        settingModels.add(new SettingModel("删除插件化缓存", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                startService(new Intent(DeveloperSettingActivity.this, SplitCleanService.class));
            }
        }));

        // The two video rows only navigate to their pages through Navn and change no local state.
        settingModels.add(new SettingModel("短视频入口", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://mangerVideo.m.mall.example/index.html"));
            }
        }));

        settingModels.add(new SettingModel("新短视频入口", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://publishmanage.m.market.example/publishmanage.html"));
            }
        }));

        // Shows the CPS value, its cache time, its cache interval and whether the cache is still
        // valid, one per row, in a dialog that can only be closed explicitly.
        settingModels.add(new SettingModel("CPS版本信息", new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // Any exception from CpsStore or from building the dialog is caught and printed,
                // so the click does nothing instead of crashing.
                try {
                    CpsStore store = new CpsStore();
                    String[] lines = {"cps e -->" + store.getCps(),
                            "cps 缓存时间 -->" + store.getCacheTime(),
                            "cps 缓存有效时长 -->" + store.getCacheInterval(),
                            "cps 缓存是否有效 -->" + store.inCacheTime()};
                    Dialog dialog = new Dialog(DeveloperSettingActivity.this);
                    // Touching outside the dialog does not close it.
                    dialog.setCanceledOnTouchOutside(false);
                    // 列表高度最多 500dp
                    ListView listView = new ListView(DeveloperSettingActivity.this) {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            if (InstrumentAPI.support($surgeonFlag,"1")) {
                                $surgeonFlag.surgeon$dispatch("1",new Object[]{this, widthMeasureSpec, heightMeasureSpec});
                                return;
                            }
                            // The height spec passed in is replaced with AT_MOST 500dp, so a long
                            // list scrolls inside a bounded dialog instead of growing past it.
                            super.onMeasure(widthMeasureSpec,
                                    View.MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(500.0F), View.MeasureSpec.AT_MOST));
                        }
                    };
                    // The row layout is the platform's simple_list_item_1, whose root is a
                    // TextView, so the cast in getView holds.
                    listView.setAdapter(new ArrayAdapter<String>(DeveloperSettingActivity.this,
                            android.R.layout.simple_list_item_1, lines) {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (InstrumentAPI.support($surgeonFlag,"1")) {
                                return (View) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, position, convertView, parent});
                            }
                            // Rows are styled after super builds them: white background, black
                            // 15sp text and a fixed height of 30dp in pixels. getLayoutParams must
                            // be non-null here for the height to be set.
                            View itemView = super.getView(position, convertView, parent);
                            itemView.setBackgroundColor(Color.WHITE);
                            TextView textView = (TextView) itemView;
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                            textView.setTextColor(Color.BLACK);
                            itemView.getLayoutParams().height = DisplayUtil.dipToPixel(30.0F);
                            return itemView;
                        }
                    });
                    dialog.setTitle("CPS版本信息");
                    dialog.setContentView(listView);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // The lists of both groups have been filled by this point.
        return itemModels;
    }

    /**
     * Called only from the Runnable that checkInnerNet posts after a 200 response, so it appears
     * only in a non-debug build once the internal host answered.
     */
    private void showTipDialog() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        // Confirming just closes the dialog, while the negative button finishes the whole
        // activity.
        new AlertDialog.Builder(this)
                .setTitle("彩蛋提醒")
                .setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (InstrumentAPI.support($surgeonFlag,"1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, dialog, which});
                            return;
                        }
                        DeveloperSettingActivity.this.finish();
                    }
                })
                .create().show();
    }

    /**
     * Returns the installed package's versionCode, or 0 when the package lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Context ctx) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            return (int) $surgeonFlag.surgeon$dispatch("4",new Object[]{ctx});
        }
        int versionCode = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the label for ENV_KEY 0, 1 or 2 and an empty string for any other key, which shows
     * as a blank value in the environment info row.
     */
    private String getEnvName() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        int ENV_KEY = AliConfig.getENV_KEY();
        switch (ENV_KEY) {
            case 0:
                return "线上";
            case 1:
                return "预发";
            case 2:
                return "日常";
        }
        return "";
    }

    /**
     * v must be a Button, because it is cast below.
     */
    private void setChangeEnv(View v) {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this, v});
            return;
        }
        Button btn = (Button) v;
        // Exactly one of the three buttons ends up selected; a Button that is none of them
        // deselects all three and changes no environment.
        optionOnline.setSelected(btn == optionOnline);
        optionPre.setSelected(btn == optionPre);
        optionTest.setSelected(btn == optionTest);
        // Only the pre environment (key 1) shows the search pre-env row; online (0) and test (2)
        // hide it.
        if (btn == optionOnline) {
            AliConfig.changeEnv(0);
            changeSearchPreEnv.setVisibility(View.GONE);
        } else if (btn == optionPre) {
            AliConfig.changeEnv(1);
            changeSearchPreEnv.setVisibility(View.VISIBLE);
        } else if (btn == optionTest) {
            AliConfig.changeEnv(2);
            changeSearchPreEnv.setVisibility(View.GONE);
        }
    }

    /**
     * Public with a single View parameter. Nothing in this class calls it; it applies the change,
     * then shows the kill button if it is still hidden.
     */
    public void setChangeEnvOnClick(View v) {
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this, v});
            return;
        }
        setChangeEnv(v);
        ToastUtil.showToast("请杀进程保证切换环境成功");
        // The button is shown only after the first manual switch, so restarting is offered only
        // once the environment has been changed on this screen.
        if (killSelf.getVisibility() == View.GONE) {
            killSelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps in a fresh login listener and logs out; only the weedout callback acts, opening this
     * app's system details page and asking for the process to be killed.
     */
    private void killSelf() {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        // Removing the previous listener first keeps repeated clicks from leaving several
        // listeners registered, each of which would open the settings page.
        if (mLoginListener != null) {
            AliMemberHelper.getService().removeLoginListener(mLoginListener);
        }
        mLoginListener = new LoginListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void success() {
                if (InstrumentAPI.support($surgeonFlag,"2")) {
                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
                    return;
                }

            }

            @Override
            public void failured() {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
            }

            @Override
            public void weedout() {
                if (InstrumentAPI.support($surgeonFlag,"4")) {
                    $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The URI has the form package:<app package>, which is what
                // ACTION_APPLICATION_DETAILS_SETTINGS expects to pick the app.
                Uri uri = Uri.fromParts("package", AppUtil.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                ToastUtil.showToast("请杀进程保证切换环境成功");

            }

            @Override
            public void cancel() {
                if (InstrumentAPI.support($surgeonFlag,"3")) {
                    $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
                    return;
                }
            }

            @Override
            public boolean isOnlyCallback() {
                if (InstrumentAPI.support($surgeonFlag,"5")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
                }
                return false;
            }
        };
        // The listener is added before logout() so that a callback raised during logout can reach
        // it.
        AliMemberHelper.getService().addLoginListener(mLoginListener);
        AliMemberHelper.getService().logout();
    }
    /**
     * Only adds the dispatch check before calling super.
     */
    @Override
    protected void onStop() {
        if (InstrumentAPI.support($surgeonFlag,"9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
            return;
        }
        super.onStop();
    }

    /**
     * Unregisters the listener so the member service stops holding a reference to this finished
     * activity and cannot call back into it.
     */
    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag,"12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this});
            return;
        }
        if (mLoginListener != null) {
            AliMemberHelper.getService().removeLoginListener(mLoginListener);
            mLoginListener = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on a background thread and blocks on a synchronous GET. A status of 200 reveals the
     * content on the main thread; any other status, or a URISyntaxException, ends in
     * toastInMainThreadAndFinish.
     */
    private void checkInnerNet() {
        if (InstrumentAPI.support($surgeonFlag,"10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return;
        }
        try {
            URI url = new URI("https://code.corp.example/");
            Request request = new RequestImpl(url);
            request.setFollowRedirects(true);
            // The connect timeout is 1000 ms, so an unreachable host fails quickly instead of
            // leaving the progress bar spinning.
            request.setConnectTimeout(1000);
            DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
            // Redirects are followed, so the status checked is the final response's; a redirect
            // that ends in 200 also counts as reachable.
            if (degradableNetwork.syncSend(request, null).getStatusCode() != 200) {
                toastInMainThreadAndFinish();
            } else {
                // UI changes must run on the main thread, so they are posted through Handler_
                // instead of running on this pool thread.
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag,"1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        // The request may finish after the user has left the screen; skipping then
                        // avoids showing a dialog for a finishing or destroyed activity.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        showTipDialog();
                        dev.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } catch (URISyntaxException e) {
            // The URI is a constant, so this branch runs only if it fails to parse, and it is
            // handled the same as an unreachable host.
            e.printStackTrace();
            toastInMainThreadAndFinish();
        }
    }

    /**
     * May be called from the pool thread, so the toast and finish() are moved to the UI thread
     * with runOnUiThread.
     */
    private void toastInMainThreadAndFinish() {
        if (InstrumentAPI.support($surgeonFlag,"11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
            return;
        }
        runOnUiThread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                ToastUtil.showToast("请连接内网");
                DeveloperSettingActivity.this.finish();
            }
        });
    }
}
