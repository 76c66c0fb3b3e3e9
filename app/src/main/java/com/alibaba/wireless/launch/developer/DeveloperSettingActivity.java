/*
 * Builds a developer settings screen with three parts: a list of switch rows and action rows, a
 * system status text, and radio groups that pick the server environment and a search pre-release
 * environment. onCreate inflates the layout. In debug mode it shows the settings at once;
 * otherwise it runs checkInnerNet on a background thread, which reveals the panel only after a
 * fixed endpoint answers with HTTP 200. MyAdapter renders the SettingModel list built by
 * getSettingDatas, and each switch row asks its OnSettingChangeListener for the new state and
 * keeps whatever the listener returns. Most methods first offer their call to the static
 * $surgeonFlag hook and skip their own body when the hook takes it.
 */
package com.alibaba.wireless.launch.developer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import anetwork.channel.Request;
import anetwork.channel.Response;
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
import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerify;
import com.alibaba.wireless.cigsaw.core.splitinstall.SplitCleanService;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.launch.home.fragment.HomeRefreshRocEvent;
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
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.zenlarex.setting.DeveloperWebViewSettingActivity;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.taobao.tao.log.TLogController;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 开发者选项的设置界面
 */
public class DeveloperSettingActivity extends AlibabaBaseLibActivity{
    /**
     * Static hook checked at the top of most methods: when InstrumentAPI.support reports that it
     * handles the key given there ("1" to "7"), the method forwards its arguments through
     * surgeon$dispatch, returns that result if any, and skips the rest of its body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "DeveloperSettingActivity";
    /**
     * Environment panel; onCreate shows it only when AliConfig.isOpenEnivChanged() is true, and
     * the environment switch row shows or hides it together with killSelf.
     */
    private LinearLayout changeEnv;
    /**
     * Search pre-release radio panel; visible only while environment key 1 is selected, both at
     * startup and after a radio change.
     */
    private LinearLayout changeSearchPreEnv;
    /**
     * Debug ContainerCache shared by the inner feedback switch (key "inner_feedback") and the
     * search pre-release choice (key "search_pre_env").
     */
    private final ContainerCache mDebugCache = new ContainerCache("ALIBABA_DEBUG");
    /**
     * Shown while the network check runs; hidden when the panel in dev is revealed.
     */
    private ProgressBar progressBar;
    /**
     * Container of the settings; made visible only in debug mode or after checkInnerNet gets a 200
     * response.
     */
    private LinearLayout dev;
    /**
     * Listener added on each kill-process click; kept so the previous one and the last one can be
     * removed from the login service.
     */
    private LoginListener mLoginListener;

    /**
     * Callback of a switch row: receives the state the user asked for (the opposite of the current
     * one) and returns the state the row should keep, which can differ when the change is refused.
     */
    private interface OnSettingChangeListener {
        boolean handler(boolean result);
    }

    /**
     * One list row. A switch row (checkItem true) holds its current result and an
     * OnSettingChangeListener; a plain row (checkItem false) holds only a click listener for the
     * whole row. Of these fields, only result is changed after construction.
     */
    private static class SettingModel {
        private final String text;
        private boolean result;

        // item属性, 控制是否显示checkView
        private boolean checkItem;
        private OnSettingChangeListener onSettingChangeListener;
        private View.OnClickListener onClickListener;

        // 是否显示checkBox
        public SettingModel(String text, boolean result, OnSettingChangeListener onSettingChangeListener) {
            this.checkItem = true;
            this.text = text;
            this.result = result;
            this.onSettingChangeListener = onSettingChangeListener;
        }

        /**
         * Plain action row: result stays false, no switch icon is shown, and the listener is
         * attached to the whole row view.
         */
        public SettingModel(String text, View.OnClickListener onClickListener) {
            this.text = text;
            this.checkItem = false;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Adapter over the fixed row list. Rows are recycled through ViewHolder tags, so getView must
     * reset every view property that differs between switch rows and plain rows.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Filled once when the adapter is constructed in onCreate; the switch states are read from
         * storage at that moment and the list is never rebuilt.
         */
        private final List<SettingModel> mDatas = getSettingDatas();

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public SettingModel getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder tempHolder;
            // No recycled row: inflate one and cache its two child views in a ViewHolder tag so
            // later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(DeveloperSettingActivity.this).inflate(R.layout.a_developer_setting_item,
                        null);
                tempHolder = new ViewHolder();
                tempHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                tempHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(tempHolder);
            } else {
                tempHolder = (ViewHolder) convertView.getTag();
            }
            final SettingModel item = getItem(position);
            if (item.checkItem) {
                // A "#new#" marker in the label is replaced with two spaces and a badge drawable
                // is set on the right. For example, the environment switch label ends in "#new#",
                // so it shows its text, two spaces and the badge.
                if (item.text.contains("#new#")) {
                    tempHolder.textView.setText(item.text.replace("#new#", "  "));
                    tempHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.settings_new, 0);
                } else {
                    // Clear any badge left over from the recycled row's previous item.
                    tempHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tempHolder.textView.setText(item.text);
                }

                // The icon reflects the stored result; the click handler below keeps it in step.
                if (item.result) {
                    tempHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                } else {
                    tempHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                }

                // Made visible again because the recycled row may have been a plain row that hid
                // the icon.
                tempHolder.imageView.setVisibility(View.VISIBLE);
                // a recycled row may still carry the click action of another item
                convertView.setOnClickListener(null);
                final ViewHolder finalTempHolder = tempHolder;
                // A fresh listener per bind captures this row's item and holder, so a recycled
                // icon never toggles the item it showed before.
                tempHolder.imageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The listener is asked for the inverted state and its answer is stored. A
                        // handler that refuses the change by returning the old value therefore
                        // leaves both the model and the icon unchanged.
                        item.result = item.onSettingChangeListener.handler(!item.result);
                        if (item.result) {
                            finalTempHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                        } else {
                            finalTempHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                        }
                    }
                });
            } else {
                // Plain row: no badge and no icon, and the whole row runs the item's click
                // listener. The icon's earlier listener stays attached, but the icon is gone.
                tempHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tempHolder.textView.setText(item.text);
                tempHolder.imageView.setVisibility(View.GONE);
                convertView.setOnClickListener(item.onClickListener);
            }

            return convertView;
        }
    }

    private ListView mSettingList;
    private MyAdapter mAdapter;
    private TextView mSystemStatus;
    private TextView killSelf;
    private String dependenciesStr;

    /**
     * Builds every row with its initial state read from its store (InitDataPre, SharedPreferences,
     * the debug cache or a config class) and with a handler that writes the new state back.
     * Declaration order differs from display order: rows appear in the order of the datas.add
     * calls at the end, with the tracking verification row first when it is present.
     */
    private List<SettingModel> getSettingDatas() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List<SettingModel>) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        final List<SettingModel> datas = new ArrayList<SettingModel>();
        // The tracking verification row is added only when TrackVerify can be loaded. The
        // getInstance call below touches the class first, so a NoClassDefFoundError skips the row
        // instead of failing the whole screen.
        try {
            TrackVerify.Companion.getInstance();
            Boolean isTrackVerify = InitDataPre.getInstance().getBoolean("TRACK_VERIFY");
            SettingModel trackVerifyModel = new SettingModel("埋点校验开关(重启生效)", isTrackVerify,
                    new OnSettingChangeListener() {
                        @Override
                        public boolean handler(boolean result) {
                            TrackVerify.Companion.getInstance().setEnable(result);
                            InitDataPre.getInstance().setBoolean("TRACK_VERIFY", result);
                            // Loads VerifyManager by name and calls its static getInstance
                            // reflectively. A missing class or method is printed and ignored, and
                            // the switch still keeps the requested result.
                            try {
                                Class<?> verifyClz = Class.forName("com.alibaba.wireless.verify.VerifyManager");

                                Method method  = verifyClz.getDeclaredMethod("getInstance");
                                method.setAccessible(true);
                                method.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return result;
                        }
                    }
            );
            datas.add(trackVerifyModel);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // A missing cache entry reads as null and is treated as off.
        Boolean insideEntrance = (Boolean) mDebugCache.getAsObject("inner_feedback");
        SettingModel insideFeedback = new SettingModel("内部反馈入口开关", insideEntrance == null ? false : insideEntrance,
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // Stored in the debug cache under "inner_feedback", where the next build
                        // of the list reads it back.
                        mDebugCache.put("inner_feedback", result);
                        return result;
                    }
                }
        );

        SettingModel isDebugTag = new SettingModel("系统调试开关", AliSettings.isDebug(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // The debug switch writes the same value to AliSettings, Global and the
                        // persisted "SYS_IS_DEBUG" flag.
                        AliSettings.setDebug(result);
                        Global.setDebug(result);
                        InitDataPre.getInstance().setBoolean("SYS_IS_DEBUG", result);
                        return result;
                    }
                }
        );

        SettingModel isinto = new SettingModel("首页灰度开关(打开表示灰度)", AliSettings.TAO_SDK_DEBUG,
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // Turning gray mode off is refused while a simulator config exists: the
                        // dialog explains why and true is returned, so the row stays on. In every
                        // other case the static flag, Global and the persisted value are updated.
                        if (!result && SimulatorConfig.getInstance().hasSimulateConfig()) {
                            AlibabaAlertDialog dialog = new AlibabaAlertDialog(DeveloperSettingActivity.this);
                            dialog.setMessage("模拟器开启期间无法切换Roc环境，请关闭模拟器重试或扫该环境二维码");
                            dialog.setPositiveButton("确定", null);
                            dialog.show();
                            return true;
                        } else {
                            AliSettings.TAO_SDK_DEBUG = result;
                            Global.setGray(result);
                            InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", result);
                        }
                        // Returns the static flag rather than result; after the assignment above
                        // the two are equal.
                        return AliSettings.TAO_SDK_DEBUG;
                    }
                }
        );

        SettingModel rehoboamDebugModelSetting = new SettingModel("雷荷波灰度开关(打开表示灰度)",
                InitDataPre.getInstance().getBoolean("rehoboamDebugModel"),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        InitDataPre.getInstance().setBoolean("rehoboamDebugModel", result);
                        // Persists the flag and shows or hides the debug buoy at once.
                        RHBDebugBuoy.showDebug(result);
                        return result;
                    }
                }
        );

        // 雷荷波debug面板
        SettingModel rehoboamDebugSetting = new SettingModel("雷荷波debug面板", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limiting the implicit intent to this app's package keeps another app from
                // answering the action.
                Intent mIntent = new Intent("com.alibaba.wireless.action.rehoboamdebug");
                mIntent.setPackage(v.getContext().getPackageName());
                startActivity(mIntent);
            }
        });

        //设置图搜悬浮窗
        SettingModel minSearchEnable = new SettingModel("图搜悬浮窗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the floating service by action string, limited to this package like the
                // activity intent above.
                Intent mIntent = new Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService");
                mIntent.setPackage(v.getContext().getPackageName());
                startService(mIntent);
            }
        });

        // Each click flips the "state" flag in the "minSearchOpenState" preferences; the row has
        // no switch, so the new value is not displayed.
        SettingModel minSearchDebug = new SettingModel("minSearchEnable", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("minSearchOpenState", MODE_PRIVATE);
                boolean enable = sharedPreferences.getBoolean("state", false);
                sharedPreferences.edit().putBoolean("state", !enable).apply();
            }
        });

        // Both the label suffix and the initial state come from NetworkConfigCenter.isSSLEnabled()
        // at build time; the label text is not rebuilt when the switch changes.
        SettingModel spdySetting = new SettingModel("MTOP SPDY 降级到 HTTP，poplayer会一直闪，重启降级失效(" + (NetworkConfigCenter.isSSLEnabled() ? "未降级" : "已降级") + ")",
                NetworkConfigCenter.isSSLEnabled(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // SPDY and SSL are switched together to the same value.
                        NetworkConfigCenter.setSpdyEnabled(result);
                        NetworkConfigCenter.setSSLEnabled(result);
                        return result;
                    }
                }
        );


        // The initial state follows isSpdyEnabled, and the label suffix reads as downgraded when
        // SPDY is off.
        SettingModel httpsSetting = new SettingModel("MTOP SPDY 降级到HTTPS，抓包需安装证书，(" + (!NetworkConfigCenter.isSpdyEnabled() ? "已降级" : "未降级") + ")",
                NetworkConfigCenter.isSpdyEnabled(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // Persists the choice under "MTOP_SPDY_SWITCHER", sets HTTPS validation to
                        // the same value, then switches SPDY.
                        InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", result);
                        HttpsUtils.enableHttpsValidation(result);
                        NetworkConfigCenter.setSpdyEnabled(result);
                        return result;
                    }
                }
        );

        SettingModel enivChangedSetting = new SettingModel("环境切换开关#new#", AliConfig.isOpenEnivChanged(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        AliConfig.setOpenEnivChanged(result);
                        // changeEnv and killSelf are assigned in onCreate after the adapter is
                        // built; this handler only runs on a later click, when both are set.
                        changeEnv.setVisibility(result ? View.VISIBLE : View.GONE);
                        killSelf.setVisibility(result ? View.VISIBLE : View.GONE);
                        return result;
                    }
                }
        );

        // 旺旺开关
        SettingModel tbIsOpen = new SettingModel(
                "旺旺新通道切换开关", IMDataPreferences.getABType() != null&&IMDataPreferences.getABType(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // A null AB type from IMDataPreferences reads as off for the initial
                        // state; the handler writes the chosen value.
                        IMDataPreferences.setABType(result);
                        return result;
                    }
                }
        );

        // AppMonitor日志开关
        boolean appMonitorLogEnable = InitDataPre.getInstance().getBoolean("APPMONITOR_SWITCHER", false);
        // The initial state defaults to false when "APPMONITOR_SWITCHER" was never stored. The
        // handler persists the value and applies it to AppMonitor logging at once.
        SettingModel appMonitorLogSetting = new SettingModel("AppMonitor日志开关", appMonitorLogEnable,
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        InitDataPre.getInstance().setBoolean("APPMONITOR_SWITCHER", result);
                        AppMonitor.enableLog(result);
                        return result;
                    }
                });

        // The image service is cast to ImageServiceSupportByFresco, so building the list throws
        // ClassCastException if another ImageService implementation is registered.
        final ImageServiceSupportByFresco phenix = (ImageServiceSupportByFresco) ServiceManager.get(ImageService.class);
        final SettingModel logDebugSetting = new SettingModel("Phenix图片库Log及链路监控开关",
                phenix.isLogDebug(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                       phenix.changeLogDebug(result);
                       return result;
                    }
                });

        SettingModel queryCps = new SettingModel("CPS版本信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads four CpsStore values on each click into fixed lines shown in a dialog.
                    // Any exception while building or showing the dialog is printed, and the click
                    // does nothing more.
                    CpsStore cps = new CpsStore();
                    final String str[] = {
                            "cps e -->" + cps.getCps(),
                            "cps 缓存时间 -->" + cps.getCacheTime(),
                            "cps 缓存有效时长 -->" + cps.getCacheInterval(),
                            "cps 缓存是否有效 -->" + cps.inCacheTime()
                    };
                    Dialog dialog = new Dialog(DeveloperSettingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    // The ListView measures its height with an AT_MOST limit of 500 dp, so the
                    // dialog grows with its rows but never beyond that limit.
                    ListView list = new ListView(DeveloperSettingActivity.this){
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            super.onMeasure(
                                    widthMeasureSpec,
                                    MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(500),
                                            MeasureSpec.AT_MOST));
                        }
                    };
                    list.setAdapter(new ArrayAdapter<String>(DeveloperSettingActivity.this,
                            android.R.layout.simple_list_item_1, str) {
                        @Override
                        public View getView(int position, View convertView,
                                ViewGroup parent) {
                            // Each row is restyled after the default bind: white background, black
                            // 15 sp text, and a fixed 30 dp height set through its existing layout
                            // params.
                            View v = super.getView(position, convertView, parent);
                            v.setBackgroundColor(Color.WHITE);
                            TextView textView = (TextView) v;
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            textView.setTextColor(Color.BLACK);
                            v.getLayoutParams().height = DisplayUtil.dipToPixel(30);
                            return v;
                        }
                    });
                    dialog.setTitle("CPS版本信息");
                    dialog.setContentView(list);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        SettingModel clearCacheHandler = new SettingModel("清除搜索性能数据存储",
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Clears every entry of the "SearchMonitor" store through SPUtil, then
                        // confirms with a toast.
                        SPUtil.INSTANCE.clearAll(AppUtil.getApplication(), "SearchMonitor");
                        ToastUtil.showToast("已清除，请继续统计", false, 0);
                    }
                }
        );

        SettingModel mangerVideoSetting = new SettingModel("短视频入口", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://mangerVideo.m.1688.com/index.html"));
            }
        });

        SettingModel publishVideoSetting = new SettingModel("新短视频入口", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://publishmanage.m.market.example/publishmanage.html"));
            }
        });

        SettingModel clearPlugin = new SettingModel("删除插件化缓存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts SplitCleanService explicitly by class; the clearing itself happens in
                // that service.
                startService(new Intent(DeveloperSettingActivity.this, SplitCleanService.class));
            }
        });

        SettingModel profSetting = new SettingModel("性能探针（重启生效）"
                , Global.isProfEnable(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // The profiling switches enable or disable a marker component of this
                        // package rather than store a flag.
                        int setting = result ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                        ComponentName componentName = new ComponentName(getPackageName(), "com.alibaba.wireless.core.util.ProfEnable");
                        // Flags 0, without PackageManager.DONT_KILL_APP, lets the system kill the
                        // app process when the component state changes; the label already says the
                        // change applies after a restart.
                        getPackageManager().setComponentEnabledSetting(componentName, setting, 0);
                        return result;
                    }
                }
                );
        SettingModel profDetailSetting = new SettingModel("性能分析（重启生效）"
                , Global.isProfDetailEnable(),
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        int setting = result ?
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                        ComponentName componentName = new ComponentName(getPackageName(),
                                "com.alibaba.wireless.core.util.ProfDetailEnable");
                        // The same component switch as above, applied to the ProfDetailEnable
                        // component.
                        getPackageManager().setComponentEnabledSetting(componentName,
                                setting, 0);
                        return result;
                    }
                }
        );

        Boolean enable = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
        SettingModel loginEcode = new SettingModel("登陆cookie ecode写入", enable, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                boolean getBoolean = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
                getBoolean = !getBoolean;
                InitDataPre.getInstance().setBoolean("LOGIN_ECODE", getBoolean);
                return result;
            }
        });

        Boolean newOrderList = InitDataPre.getInstance().getBoolean("new_order_list");
        SettingModel newOrderListSetting = new SettingModel("新老进货单切换", newOrderList, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                boolean getBoolean = InitDataPre.getInstance().getBoolean("new_order_list");
                getBoolean = !getBoolean;
                InitDataPre.getInstance().setBoolean("new_order_list", getBoolean);
                return result;
            }
        });

        //od 逻辑层提速优化开关
        Boolean odOptConfigByLocalSetting = InitDataPre.getInstance().getBoolean("od_perf_use_local_config");
        SettingModel odOptConfigByLocal = new SettingModel("OD优化使用本地开发配置", odOptConfigByLocalSetting, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                boolean getBoolean = InitDataPre.getInstance().getBoolean("od_perf_use_local_config");
                getBoolean = !getBoolean;
                InitDataPre.getInstance().setBoolean("od_perf_use_local_config", getBoolean);
                return result;
            }
        });

        Boolean offerDetailPrefetchSetting = InitDataPre.getInstance().getBoolean("offer_detail_prefetch_on");
        SettingModel offerDetailPrefetch = new SettingModel("OD预取优化开关", offerDetailPrefetchSetting, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                boolean getBoolean = InitDataPre.getInstance().getBoolean("offer_detail_prefetch_on");
                getBoolean = !getBoolean;
                InitDataPre.getInstance().setBoolean("offer_detail_prefetch_on", getBoolean);
                return result;
            }
        });

        Boolean offerDetailCacheSetting = InitDataPre.getInstance().getBoolean("offer_detail_cache_on");
        SettingModel offerDetailCache = new SettingModel("OD数据缓存开关", offerDetailCacheSetting, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                boolean getBoolean = InitDataPre.getInstance().getBoolean("offer_detail_cache_on");
                getBoolean = !getBoolean;
                InitDataPre.getInstance().setBoolean("offer_detail_cache_on", getBoolean);
                return result;
            }
        });

        Boolean isTelmeLiaOpen = (Boolean) InitDataPre.getInstance().getBoolean("float_debug_cell_on");
        SettingModel telmeLiaSetting = new SettingModel("FloatDebugCell开关(重启生效)", isTelmeLiaOpen, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Only persisted; the label says the change applies after a restart.
                InitDataPre.getInstance().setBoolean("float_debug_cell_on", result);
                return result;
            }
        });

        SettingModel webviewSetting = new SettingModel("webview相关操作入口 > ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the WebView settings screen with an explicit intent.
                startActivity(new Intent(v.getContext(), DeveloperWebViewSettingActivity.class));
            }
        });

        SettingModel rocCacheSetting = new SettingModel("roc 缓存  >", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to start CacheInputActivity is printed, and the list stays open.
                try {
                    startActivity(new Intent(DeveloperSettingActivity.this, CacheInputActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        SettingModel rocTookitSetting = new SettingModel("roc 自动化测试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows RocUnitTestDialog over this activity.
                RocUnitTestDialog testDialog = new RocUnitTestDialog(DeveloperSettingActivity.this);
                testDialog.show();
            }
        });

        SettingModel easterEggShellSetting = new SettingModel("旺旺彩蛋", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.alibaba.action.WWEggShellActivity"));
            }
        });

        boolean wxSharePreview = SharedPrefsUtil.getBoolean(AppUtil.getApplication(), "wx_share_preview");
        SettingModel wxSharePreviewSetting = new SettingModel("分享体验版小程序", wxSharePreview,
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // Read from and written to the "wx_share_preview" key through
                        // SharedPrefsUtil.
                        SharedPrefsUtil.putBoolean(AppUtil.getApplication(), "wx_share_preview", result);
                        return result;
                    }
                });

        // Final so the handler below can capture it; the "isDinamicToolOpen" file and key hold the
        // persisted state.
        final SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("isDinamicToolOpen", MODE_PRIVATE);
        boolean isDinamicToolOpen = sp.getBoolean("isDinamicToolOpen", false);

        SettingModel dinamicToolSetting = new SettingModel("Dinamic Debug 工具", isDinamicToolOpen,
                new OnSettingChangeListener() {
                    @Override
                    public boolean handler(boolean result) {
                        // Updates the static flag read at runtime and persists it for the next
                        // start.
                        DinamicSettings.isDinamicToolOpen = result;
                        sp.edit().putBoolean("isDinamicToolOpen", result).apply();
                        return result;
                    }
                });

        // key is effectively final, so the anonymous handler can capture it; WVSp stores the flag
        // under it.
        String key = "enableWhiteListInterceptor";
        boolean enableWhiteListInterceptor = WVSp.getInstance().getBoolean(key);
        SettingModel whiteListIntercept = new SettingModel("是否开启Nav白名单拦截（重启生效）", enableWhiteListInterceptor, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                WVSp.getInstance().setBoolean(key, result);
                // A toast confirms the new state; the label notes that it applies after a restart.
                ToastUtil.showToast(result? "已开启拦截" : "已关闭拦截");

                return result;
            }
        });

        // Display order of the list. Switch rows and plain rows can be mixed freely because
        // getView handles each kind per position.
        datas.add(whiteListIntercept);
        datas.add(webviewSetting);
        datas.add(rocTookitSetting);
        datas.add(insideFeedback);

        datas.add(isDebugTag);
        datas.add(dinamicToolSetting);

        datas.add(isinto);

        datas.add(rehoboamDebugModelSetting);
        datas.add(rehoboamDebugSetting);
        datas.add(minSearchEnable);
        datas.add(minSearchDebug);

        datas.add(spdySetting);
        datas.add(httpsSetting);

        datas.add(enivChangedSetting);
        datas.add(tbIsOpen);
        datas.add(appMonitorLogSetting);
        datas.add(logDebugSetting);
        datas.add(profSetting);
        datas.add(profDetailSetting);
        datas.add(wxSharePreviewSetting);

        datas.add(loginEcode);
        datas.add(newOrderListSetting);

        // od 逻辑提速优化
        datas.add(odOptConfigByLocal);
        datas.add(offerDetailPrefetch);
        datas.add(offerDetailCache);

        datas.add(telmeLiaSetting);

        datas.add(clearCacheHandler);
        datas.add(clearPlugin);
        datas.add(mangerVideoSetting);

        datas.add(publishVideoSetting);

        datas.add(easterEggShellSetting);

        datas.add(rocCacheSetting);
        datas.add(queryCps);

        return datas;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    /**
     * Sets up the screen in this order: no title bar, the layout, the gate on the settings panel,
     * the status text, the setting list, both environment radio groups and the kill-process
     * button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_developer_setting_layout);
        dev = (LinearLayout) findViewById(R.id.dev);
        progressBar = (ProgressBar) findViewById(R.id.bar);

        // Outside debug mode, only checkInnerNet reveals the panel or finishes the activity. It
        // runs on a background thread because its request blocks.
        if (!Global.isDebug()){
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    checkInnerNet();
                }
            });
        } else {
            dev.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }


        setTitle("开发者选项");



        // Location line: city, district and street, then latitude and longitude in parentheses,
        // all from the last known location.
        LocateInfo info = LocateManager.getLastLocation();
        String locationStr = info.getCity() + "," + info.getDistrict() + "," + info.getStreet() + "("
                + info.getLatitude() + "," + info.getLongtitude() + ")";

        mSystemStatus = (TextView) findViewById(R.id.systemstatus);
        // The status text lists the environment key, channel code, location, disk space, version
        // code, TLog switch state and the device level from AliHardware.
        mSystemStatus.setText(
                "系统状态:\t" + AliConfig.getENV_KEY() + "      渠道号:\t" + AppUtils.getChannelCode(AppUtil.getApplication())
                        + "\n位置:\t" + locationStr + "\n磁盘空间:\t" + IOUtils.getSpaceInfo() + "\nVersioncode:\t" + getVersionCode(this) +
                        "\nTlog 开关:\t" + TLogController.getInstance().isOpenLog() +
                        "\n机型等级: \t" + AliHardware.getDeviceLevel() +" (0-高端机，1-中端机，2-低端机)");
        mSettingList = (ListView) findViewById(R.id.d_setting_list);
        // Constructing MyAdapter calls getSettingDatas, so each switch row's initial state is read
        // at this point.
        mAdapter = new MyAdapter();
        mSettingList.setAdapter(mAdapter);

        changeEnv = (LinearLayout) findViewById(R.id.changeEnv);
        changeSearchPreEnv = (LinearLayout) findViewById(R.id.changeSearchPreEnv);
        RadioGroup group = (RadioGroup)findViewById(R.id.EnvGroup);
        // Selects the radio for the current environment key 0, 1 or 2; only key 1 also reveals the
        // search pre-release panel. Any other key leaves no radio checked.
        switch (AliConfig.getENV_KEY()) {
            case 0:
                group.check(R.id.Env0);
                break;
            case 1:
                group.check(R.id.Env1);
                changeSearchPreEnv.setVisibility(View.VISIBLE);
                break;
            case 2:
                group.check(R.id.Env2);
                break;
            default:
                break;
        }

        // Registered after the initial check above, so restoring the current selection does not
        // call AliConfig.changeEnv again.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice switches the environment; only Env1 keeps the search pre-release
                // panel visible.
                if (checkedId == R.id.Env0) {
                    AliConfig.changeEnv(0);
                    changeSearchPreEnv.setVisibility(View.GONE);
                } else if (checkedId == R.id.Env1) {
                    AliConfig.changeEnv(1);
                    changeSearchPreEnv.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.Env2) {
                    AliConfig.changeEnv(2);
                    changeSearchPreEnv.setVisibility(View.GONE);
                }
            }
        });

        RadioGroup group2 = (RadioGroup)findViewById(R.id.searchPreEnvGroup);
        // Stored values "pre1" to "pre4" map to the radios searchPreEnv0 to searchPreEnv3; a
        // missing or unknown value selects searchPreEnvCommon.
        String value = (String)mDebugCache.getAsObject("search_pre_env");
        if (value != null) {
            switch (value) {
                case "pre1":
                    group2.check(R.id.searchPreEnv0);
                    break;
                case "pre2":
                    group2.check(R.id.searchPreEnv1);
                    break;
                case "pre3":
                    group2.check(R.id.searchPreEnv2);
                    break;
                case "pre4":
                    group2.check(R.id.searchPreEnv3);
                    break;
                default:
                    group2.check(R.id.searchPreEnvCommon);
                    break;
            }
        } else {
            group2.check(R.id.searchPreEnvCommon);
        }

        // Also registered after the selection is restored. Choosing common removes the key, so no
        // pre-release value is stored; choosing searchPreEnv2, for example, stores "pre3".
        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        killSelf = (TextView) findViewById(R.id.killself);
        killSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logout listener is registered before logout, so the app-details screen opens
                // only when logout succeeds. From there the user can kill the process so the
                // environment change takes effect. The listener of an earlier click is removed
                // first, and the last one is removed in onDestroy.
                if (mLoginListener != null) {
                    AliMemberHelper.getService().removeLoginListener(mLoginListener);
                }
                mLoginListener = new LoginListener() {
                    @Override
                    public void weedout() {
                        Intent toSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", com.alibaba.wireless.util.AppUtil.getPackageName(), null);
                        toSettings.setData(uri);
                        startActivity(toSettings);
                        ToastUtil.showToast("请杀进程保证切换环境成功");
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return false;
                    }

                    @Override
                    public void failured() {

                    }

                    @Override
                    public void success() {

                    }
                };
                AliMemberHelper.getService().addLoginListener(mLoginListener);
                AliMemberHelper.getService().logout();
            }
        });

        // The startup visibility of the environment panel and kill button mirrors the environment
        // switch row.
        boolean flag = AliConfig.isOpenEnivChanged();
        if (flag) {
            changeEnv.setVisibility(View.VISIBLE);
            killSelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Warning dialog shown after the network check succeeds. The positive button only dismisses
     * it; the negative one finishes the activity.
     */
    private void showTipDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("彩蛋提醒")
                .setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * Reads this package's versionCode from PackageManager and returns 0 when the lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{context});
        }
        int versionCode = 0;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }catch(PackageManager.NameNotFoundException ex){
            ex.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onStop();
        // Each stop of this screen posts a HomeRefreshRocEvent on the default EventBus, so its
        // subscribers hear about it after settings may have changed.
        EventBus.getDefault().post(new HomeRefreshRocEvent(true, true, ""));
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Removes the listener registered by the kill-process button, so the login service no
        // longer holds this activity and a later logout cannot start the settings screen from it.
        if (mLoginListener != null) {
            AliMemberHelper.getService().removeLoginListener(mLoginListener);
            mLoginListener = null;
        }
        super.onDestroy();
    }

    /**
     * Blocking request that decides whether the settings panel is shown; onCreate calls it from a
     * background thread.
     */
    private void checkInnerNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        try {
            URI uri = new URI("https://code.intranet.example/");
            final Request request = new RequestImpl(uri);
            // Follows redirects and allows 1000 ms to connect.
            request.setFollowRedirects(true);
            request.setConnectTimeout(1000);
            // syncSend blocks until the response arrives, which is why this method runs off the UI
            // thread.
            Response response = new DegradableNetwork(AppUtil.getApplication()).syncSend(request, null);
            // Any status other than 200 shows the network toast and finishes the activity.
            if (response.getStatusCode() != 200){
                ToastUtil.showToast("请连接内网");
                finish();
            } else {
                // The view changes are posted through Handler_ instead of running on the
                // background thread. The activity may have closed during the request, so the
                // posted task checks isFinishing and isDestroyed before touching any views.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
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
            ToastUtil.showToast("请连接内网");
            e.printStackTrace();
            finish();
        }
    }
}
