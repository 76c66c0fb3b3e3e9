/*
 * Developer settings screen. getSettingDatas builds an info group (environment, device id,
 * channel, location, storage, versions, log and keep-alive state) and a group of switches and
 * action rows, and onCreate hands both to SettingGroupAdapter. When GlobalFlags.isDebuggable() is
 * false, the content stays hidden behind a progress bar while a background task probes an internal
 * URL: a 200 shows it with a warning dialog, and any other status toasts and finishes. Environment
 * buttons switch AliConfigHolder between keys 0, 1 and 2, and the search pre-env radio group
 * stores its choice in the ALIBABA_DEBUG cache.
 */
package com.alibaba.wireless.developer.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import anetwork.channel.degrade.DegradableNetwork;

import app.config3.InitDataConfig;
import app.dialog.AlertBuilder;
import app.phoenix.MarcoPreferences;
import app.settings.SettingGroup;
import app.share.token.TokenPrefs;

import ats.AtsSwitch;

import com.alibaba.android.split.core.internal.y_2;
import com.alibaba.phoenix.wrapper.PhoenixWrapper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cigsaw.core.splitinstall.SplitCleanService;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.extra.cps.CpsStore;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IoUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.v5.util.AppUtils;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.zenlarex.setting.DeveloperWebViewSettingActivity;
import com.alibaba.wolverine.WolverineKeepAlive;
import com.alibaba.wolverine.component.DaemonInstrumentation;
import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.log.TLogController;

import detail2.DetailExperimentConfig;

import developer.settings.SettingGroupAdapter;

import locate.LocateClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.GlobalFlags;
import logging.TaskExecutor2;

import netconfig.MultiPathConfig;

import network.UriRequest;

import recommend.ConfigSwitch;

import service.ServiceLocator;

public class DeveloperSettingActivity extends AlibabaBaseLibActivity {
  /**
   * Static hook checked first in every method that has a hook check. Each method uses its own id:
   * onCreate "1", getSettingDatas "2", showTipDialog "3", getVersionCode "4", getEnvName "5",
   * setChangeEnv "6", setChangeEnvOnClick "7", killSelf "8", onStop "9", checkInnerNet "10",
   * toastInMainThreadAndFinish "11", onDestroy "12". When an id is supported, the method passes
   * its receiver and arguments to surgeon$dispatch and skips its own body.
   */
  private static transient ISurgeon $surgeonFlag;
  private static final String TAG = "DeveloperSettingActivity";

  private LinearLayout changeSearchPreEnv;
  private View dev;
  private Button killSelf;
  /**
   * Kept so the keep-alive master switch can call notifyDataSetChanged after adding or removing
   * the keep-alive mode row.
   */
  private SettingGroupAdapter mDeveloperSettingListAdapter;
  private RecyclerView mSettingList;
  private Button optionOnline;
  private Button optionPre;
  private Button optionTest;
  private ProgressBar progressBar;
  /**
   * Holds the listener killSelf registered, so a second press or onDestroy can unregister it
   * before it is replaced or the activity goes away.
   */
  private LoginListener mLoginListener;
  /**
   * Cache named ALIBABA_DEBUG that holds debug_login_id, inner_feedback and search_pre_env. For
   * debug_login_id and search_pre_env, the entry is removed when cleared rather than stored as an
   * empty value.
   */
  private final ContainerCacheFacade mDebugCache;

  /**
   * The cache is created in the constructor, so it already exists when onCreate reads
   * search_pre_env and getSettingDatas reads debug_login_id and inner_feedback.
   */
  public DeveloperSettingActivity() {
    ContainerCacheFacade containerCacheFacade = new ContainerCacheFacade("ALIBABA_DEBUG");
    this.mDebugCache = containerCacheFacade;
  }

  /**
   * Runs on a TaskExecutor2 thread, started from onCreate, because syncSend blocks. Its result
   * decides whether the screen is shown or closed, and every UI effect is posted back to the main
   * thread.
   */
  private void checkInnerNet() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[]{this});
      return;
    }
    try {
      URI uri = new URI("https://code.corp.example/");
      UriRequest uriRequest = new UriRequest(uri);
      uriRequest.setFollowRedirects(true);
      // The connect timeout is 1000 ms. Redirects are followed, so the status checked below is the
      // one from the final response.
      uriRequest.setConnectTimeout(1000);
      // Any status other than 200 goes to toastInMainThreadAndFinish, which switches to the UI
      // thread itself.
      if (new DegradableNetwork(AppUtil.getApplication()).syncSend(uriRequest, null).getStatusCode() != 200) {
        toastInMainThreadAndFinish();
      } else {
        // View changes and dialogs must happen on the main thread, which is why the success path
        // posts a Runnable instead of acting here.
        Handler_.getMainHandler().post(new Runnable() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
              surgeon.surgeon$dispatch("1", new Object[]{this});
              return;
            }
            // The probe can finish after the user has left the screen. Showing a dialog on a
            // finishing or destroyed activity throws, so in that case nothing is done.
            if (DeveloperSettingActivity.this.isFinishing() || DeveloperSettingActivity.this.isDestroyed()) {
              return;
            }
            DeveloperSettingActivity.this.showTipDialog();
            DeveloperSettingActivity.this.dev.setVisibility(View.VISIBLE);
            DeveloperSettingActivity.this.progressBar.setVisibility(View.GONE);
          }
        });
      }
    } catch (URISyntaxException e) {
      e.printStackTrace();
      toastInMainThreadAndFinish();
    }
  }

  /**
   * Turns AliConfigHolder.getEnvKey() into a display label: 0 gives online, 1 pre-release, 2
   * daily. Any other key returns "", so the environment info row shows an empty value.
   */
  private String getEnvName() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
    }
    int envKey = AliConfigHolder.getEnvKey();
    if (envKey == 0) {
      return "线上";
    }
    if (envKey == 1) {
      return "预发";
    }
    if (envKey == 2) {
      return "日常";
    }
    return "";
  }

  /**
   * Returns two groups in display order. Index 0 wraps infoModels, built with the extra argument
   * 0, and index 1 wraps switchModels. Both lists are attached to their groups first and filled
   * afterwards.
   */
  private List<SettingGroup> getSettingDatas() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (List) surgeon.surgeon$dispatch("2", new Object[]{this});
    }
    ArrayList<SettingGroup> groups = new ArrayList<>();
    ArrayList<SettingModel> switchModels = new ArrayList<>();
    ArrayList<SettingModel> infoModels = new ArrayList<>();
    groups.add(new SettingGroup(infoModels, 0));
    groups.add(new SettingGroup(switchModels));
    // A single CopyTextClickListener serves every info row. Clicking any of them copies that row
    // view's tag.
    CopyTextClickListener copyTextClickListener = new CopyTextClickListener((ClipboardManager) getSystemService("clipboard"));
    StringBuilder sb = new StringBuilder();
    // Appending to an empty builder just gives the environment label. An unknown env key therefore
    // shows an empty value.
    sb.append("");
    sb.append(getEnvName());
    infoModels.add(new SettingModel("当前环境：", sb.toString(), copyTextClickListener));
    infoModels.add(new SettingModel("utdid：", "" + UTDevice.getUtdid(AppUtil.getApplication()), copyTextClickListener));
    infoModels.add(new SettingModel("渠道号：", AppUtils.getChannelCode(AppUtil.getApplication()), copyTextClickListener));
    // The location value is built as city,district,street(latitude,longitude), for example
    // A,B,C(1.5,2.5). Any null part is printed as "null" by StringBuilder.
    LocateInfo locateInfo = LocateClient.getLocateInfo();
    StringBuilder sb3 = new StringBuilder();
    sb3.append(locateInfo.getCity());
    sb3.append(",");
    sb3.append(locateInfo.getDistrict());
    sb3.append(",");
    sb3.append(locateInfo.getStreet());
    sb3.append("(");
    sb3.append(locateInfo.getLatitude());
    sb3.append(",");
    sb3.append(locateInfo.getLongtitude());
    sb3.append(")");
    infoModels.add(new SettingModel("位置：", sb3.toString(), copyTextClickListener));
    infoModels.add(new SettingModel("磁盘空间：", IoUtils.getStorageInfo(), copyTextClickListener));
    infoModels.add(new SettingModel("Versioncode：", "" + getVersionCode(this), copyTextClickListener));
    infoModels.add(new SettingModel("AppVersion：", AliConfigHolder.getOsVersion(), copyTextClickListener));
    infoModels.add(new SettingModel("Tlog 开关：", "" + TLogController.getInstance().isOpenLog(), copyTextClickListener));
    infoModels.add(new SettingModel("机型等级：", com.ali.alihadeviceevaluator.e.a() + " (0-高端机，1-中端机，2-低端机)", copyTextClickListener));
    // Phoenix is checked first, so if both report alive the row says Phoenix. Any Throwable from
    // these classes drops only this row and does not break the rest of the list.
    try {
      String str = "非拉活";
      if (PhoenixWrapper.isAlivePhoenix()) {
        str = "Phoenix拉活";
      } else {
        // reading the field makes sure WolverineKeepAlive is initialized
        CopyOnWriteArrayList<WolverineKeepAlive.IWolverineListener> wolverineListeners = WolverineKeepAlive.a;
        if (DaemonInstrumentation.isAliveWolverine) {
          str = "Wolverine拉活";
        }
      }
      infoModels.add(new SettingModel("拉活类型：", str, copyTextClickListener));
    } catch (Throwable ignored) {
    }
    SettingModel closureIconModel = new SettingModel("是否关闭外部入口图标", InitDataPre.getInstance().getBoolean("isClosureDeveloperIcon", false), new ClosureIconListener());
    // A text row, not a switch. Its listener trims the input and removes debug_login_id when the
    // input is null or blank, so a blank id is never stored. A missing entry shows as an empty
    // field.
    String debugLoginId = (String) this.mDebugCache.getObject("debug_login_id");
    SettingModel debugLoginIdModel = new SettingModel(debugLoginId == null ? "" : debugLoginId, new SettingModel.OnSettingTextChangeListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final void onTextChanged(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, str});
          return;
        }
        if (str == null || str.trim().isEmpty()) {
          DeveloperSettingActivity.this.mDebugCache.removeObject("debug_login_id");
        } else {
          DeveloperSettingActivity.this.mDebugCache.put("debug_login_id", str.trim());
        }
      }
    });
    // If inner_feedback has never been set, it is shown as off. Its listener stores the value as a
    // Boolean object, which is what this cast expects.
    Boolean bool = (Boolean) this.mDebugCache.getObject("inner_feedback");
    SettingModel innerFeedbackModel = new SettingModel("内部反馈入口开关", bool != null ? bool.booleanValue() : false, new SettingModel.OnSettingChangeListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        DeveloperSettingActivity.this.mDebugCache.put("inner_feedback", Boolean.valueOf(z));
        return z;
      }
    });
    SettingModel sysDebugModel = new SettingModel("系统调试开关", AppDebugFlags.isDebugMode(), new SysDebugListener());
    SettingModel cyberGrayModel = new SettingModel("Cyber灰度环境", AppDebugFlags.taobaoDebug, new SettingModel.OnSettingChangeListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Turning the switch on is always allowed. Turning it off is blocked while SimulatorConfig
        // has a simulated config: a dialog explains why, the flags stay as they are, and true is
        // returned.
        if (z || !SimulatorConfig.getInstance().hasSimulateConfig()) {
          // The static flag, GlobalFlags, and the stored TAOBAO_IS_DEBUG value are updated
          // together. The return value reads back the field just set, so it equals z.
          AppDebugFlags.taobaoDebug = z;
          GlobalFlags.setDebugMode(z);
          InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", z);
          return AppDebugFlags.taobaoDebug;
        }
        new AlertBuilder(DeveloperSettingActivity.this).setMessage("模拟器开启期间无法切换Cyber环境，请关闭模拟器重试或扫该环境二维码").setPositiveButton("确定", null).show();
        return true;
      }
    });
    // Seeded from rehoboamDebugModel in InitDataPre, the same key RehoboamDebugListener writes.
    SettingModel rehoboamGrayModel = new SettingModel("雷荷波灰度开关(打开表示灰度)", InitDataPre.getInstance().getBoolean("rehoboamDebugModel"), new RehoboamDebugListener());
    SettingModel rehoboamPanelModel = new SettingModel("雷荷波debug面板", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        // An implicit action intent limited to this app's own package, so only one of its own
        // activities can handle it.
        Intent intent = new Intent("com.alibaba.wireless.action.rehoboamdebug");
        intent.setPackage(view.getContext().getPackageName());
        IntentPackageAdapter.startActivity(DeveloperSettingActivity.this, intent);
      }
    });
    SettingModel abPanelModel = new SettingModel("一休实验切换面板", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        Intent intent = new Intent(view.getContext(), SwitchABActivity.class);
        IntentPackageAdapter.startActivity(DeveloperSettingActivity.this, intent);
      }
    });
    SettingModel imageSearchFloatModel = new SettingModel("图搜悬浮窗", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        // Starts a service by action name, limited to this app's package, then toasts "service
        // started". The toast appears even if no service matches.
        Intent intent = new Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService");
        intent.setPackage(view.getContext().getPackageName());
        IntentPackageAdapter.startService(DeveloperSettingActivity.this, intent);
        ToastUtils.showToastSafe(0, "启动Service", false);
      }
    });
    // The minSearchOpenState preference file is read here for the initial state under key "state",
    // and the same instance is given to the listener that writes it.
    SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("minSearchOpenState", Context.MODE_PRIVATE);
    SettingModel minSearchModel = new SettingModel("minSearchEnable", sharedPreferences.getBoolean("state", false), new MinSearchEnableListener(sharedPreferences));
    // Both labels include the current SPDY and SSL flags: 未降级 means not downgraded and 已降级 means
    // downgraded. The text is fixed when the list is built, so it shows the state at the time the
    // screen opened.
    SettingModel spdyHttpModel = new SettingModel("MTOP SPDY 降级到 HTTP，poplayer会一直闪，重启降级失效(" + (MultiPathConfig.spdyEnabled ? "未降级" : "已降级") + ")", MultiPathConfig.spdyEnabled, new ZenlarexDegradeListener());
    SettingModel spdyHttpsModel = new SettingModel("MTOP SPDY 降级到HTTPS，抓包需安装证书，(" + (MultiPathConfig.sslEnabled ? "未降级" : "已降级") + ")", MultiPathConfig.sslEnabled, new MtopSpdySwitchListener());
    // A null AB type is treated as off. getABType is called twice, once for the null check and
    // once for the value.
    SettingModel imChannelModel = new SettingModel("旺旺新通道切换开关", IMDataPreferences.getABType() != null && IMDataPreferences.getABType().booleanValue(), new ImAbTypeListener());
    SettingModel appMonitorModel = new SettingModel("AppMonitor日志开关", InitDataPre.getInstance().getBoolean("APPMONITOR_SWITCHER", false), new AppMonitorLogListener());
    // The cast requires the registered ImageService to be ImageServiceSupportByFresco. Any other
    // implementation throws ClassCastException here, before the list is returned.
    ImageServiceSupportByFresco imageServiceSupportByFresco = (ImageServiceSupportByFresco) ServiceLocator.get(ImageService.class);
    SettingModel phenixLogModel = new SettingModel("Phenix图片库Log及链路监控开关", imageServiceSupportByFresco.isLogDebug(), new FrescoLogListener(imageServiceSupportByFresco));
    SettingModel cpsInfoModel = new SettingModel("CPS版本信息", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        DeveloperSettingActivity activity = DeveloperSettingActivity.this;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        try {
          CpsStore store = new CpsStore();
          String[] lines = {"cps e -->" + store.getCps(),
              "cps 缓存时间 -->" + store.getCacheTime(),
              "cps 缓存有效时长 -->" + store.getCacheInterval(),
              "cps 缓存是否有效 -->" + store.inCacheTime()};
          Dialog dialog = new Dialog(activity);
          dialog.setCanceledOnTouchOutside(false);
          // The list height is measured with AT_MOST 500dp. With only four rows it stays short,
          // but a longer list would scroll instead of growing past that height.
          ListView listView = new ListView(activity) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
                return;
              }
              super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(DensityUtil2.dpToPx(500.0F), View.MeasureSpec.AT_MOST));
            }
          };
          listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "1")) {
                return (View) surgeon.surgeon$dispatch("1", new Object[]{this, position, convertView, parent});
              }
              // simple_list_item_1 inflates a TextView, so the cast holds. Each row gets a white
              // background (-1), 15sp black text (-16777216) and a fixed 30dp height.
              View itemView = super.getView(position, convertView, parent);
              itemView.setBackgroundColor(-1);
              TextView textView = (TextView) itemView;
              textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
              textView.setTextColor(-16777216);
              itemView.getLayoutParams().height = DensityUtil2.dpToPx(30.0F);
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
    });
    SettingModel clearSearchPerfModel = new SettingModel("清除搜索性能数据存储", new ClearSearchCacheClickListener());
    SettingModel shortVideoModel = new SettingModel("短视频入口", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://mangerVideo.m.shop.example/index.html"));
      }
    });
    SettingModel newShortVideoModel = new SettingModel("新短视频入口", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://publishmanage.m.market.example/publishmanage.html"));
      }
    });
    SettingModel clearSplitCacheModel = new SettingModel("删除插件化缓存", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        DeveloperSettingActivity activity = DeveloperSettingActivity.this;
        // Cleanup runs in SplitCleanService, which is started explicitly by its class.
        IntentPackageAdapter.startService(activity, new Intent(activity, SplitCleanService.class));
      }
    });
    // These switches are seeded from their stored flags. Several labels say the change takes
    // effect after a restart, and their listeners only store the new value.
    SettingModel atsModel = new SettingModel("ATS（重启生效）", AtsSwitch.isEnabled(), new AtsSwitchListener());
    SettingModel profDetailModel = new SettingModel("性能分析（重启生效）", GlobalFlags.isProfDetailEnabled(), new ProfDetailListener());
    SettingModel loginEcodeModel = new SettingModel("登陆cookie ecode写入", InitDataPre.getInstance().getBoolean("LOGIN_ECODE"), new LoginEcodeListener());
    SettingModel orderListModel = new SettingModel("新老进货单切换", InitDataPre.getInstance().getBoolean("new_order_list"), new NewOrderListListener());
    SettingModel odLocalConfigModel = new SettingModel("OD优化使用本地开发配置", InitDataPre.getInstance().getBoolean("od_perf_use_local_config"), new OdPerfLocalConfigListener());
    SettingModel odPrefetchModel = new SettingModel("OD预取优化开关", InitDataPre.getInstance().getBoolean("offer_detail_prefetch_on"), new OdPrefetchListener());
    SettingModel odCacheModel = new SettingModel("OD数据缓存开关", InitDataPre.getInstance().getBoolean("offer_detail_cache_on"), new OdDataCacheListener());
    SettingModel floatDebugCellModel = new SettingModel("FloatDebugCell开关(重启生效)", InitDataPre.getInstance().getBoolean("float_debug_cell_on"), new FloatDebugCellListener());
    // The lambda calls the static bridge openWebViewSettingClick, passing this activity
    // explicitly.
    SettingModel webViewModel = new SettingModel("webview相关操作入口", (View view) -> openWebViewSettingClick(this, view));
    SettingModel wxPreviewModel = new SettingModel("分享体验版小程序", TokenPrefs.getBoolean2(AppUtil.getApplication(), "wx_share_preview"), new WxSharePreviewListener());
    // Each of the two debug-tool switches reads its preference file here and passes the same
    // instance to its listener, which writes the same key.
    SharedPreferences sharedPreferences2 = AppUtil.getApplication().getSharedPreferences("isDinamicToolOpen", Context.MODE_PRIVATE);
    SettingModel cyberDebugToolModel = new SettingModel("Cyber Debug工具", sharedPreferences2.getBoolean("isDinamicToolOpen", false), new DinamicToolListener(sharedPreferences2));
    SharedPreferences sharedPreferences3 = AppUtil.getApplication().getSharedPreferences("isDataBoardOpen", Context.MODE_PRIVATE);
    SettingModel dataBoardModel = new SettingModel("数据看板工具(需加白)", sharedPreferences3.getBoolean("isDataBoardOpen", false), new DataBoardListener(sharedPreferences3));
    SettingModel cyberDebugInfoModel = new SettingModel("Cyber Debug信息", new View.OnClickListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, view});
          return;
        }
        Navn.from(DeveloperSettingActivity.this).to(Uri.parse("http://cyber.shop.example/dev_info"));
      }
    });
    // Read from InitDataConfig, the store WhiteListInterceptorListener writes, with no default
    // given.
    boolean booleanValue = InitDataConfig.getInstance().getBoolean("enableWhiteListInterceptor");
    SettingModel navWhiteListModel = new SettingModel("是否开启Nav白名单拦截（重启生效）", booleanValue, new WhiteListInterceptorListener());
    SettingModel touchHighlightModel = new SettingModel("触摸显示开关（重启生效）", InitDataPre.getInstance().getBoolean("touchHighlightEnable", false), new TouchHighlightListener());
    SettingModel mtopSafeEnvModel = new SettingModel("mtop强制切换到安全生产环境（重启生效）", InitDataPre.getInstance().getBoolean("mtopToSafeEnvEnable", false), new MtopSafeEnvListener());
    // These two listeners have no surgeon hook; they apply the value directly and return it.
    SettingModel recommendDebugModel = new SettingModel("推荐Debug开关", ConfigSwitch.INSTANCE.isDebug(), new SettingModel.OnSettingChangeListener() {
      @Override
      public final boolean handler(boolean z) {
        ConfigSwitch.INSTANCE.setDebug(z);
        return z;
      }
    });
    SettingModel newdDebugModel = new SettingModel("newdDebug开关", DetailExperimentConfig.INSTANCE.isEnabled(), new SettingModel.OnSettingChangeListener() {
      @Override
      public final boolean handler(boolean z) {
        DetailExperimentConfig.INSTANCE.setEnabled(z);
        return z;
      }
    });
    // The order of these adds is the display order of the switch group, starting with
    // closureIconModel and the debug login id row. The keep-alive rows below come after
    // cpsInfoModel.
    switchModels.add(closureIconModel);
    switchModels.add(debugLoginIdModel);
    switchModels.add(touchHighlightModel);
    switchModels.add(mtopSafeEnvModel);
    switchModels.add(navWhiteListModel);
    switchModels.add(webViewModel);
    switchModels.add(innerFeedbackModel);
    switchModels.add(sysDebugModel);
    switchModels.add(cyberGrayModel);
    switchModels.add(cyberDebugToolModel);
    switchModels.add(dataBoardModel);
    switchModels.add(cyberDebugInfoModel);
    switchModels.add(rehoboamGrayModel);
    switchModels.add(rehoboamPanelModel);
    switchModels.add(abPanelModel);
    switchModels.add(imageSearchFloatModel);
    switchModels.add(minSearchModel);
    switchModels.add(spdyHttpModel);
    switchModels.add(spdyHttpsModel);
    switchModels.add(imChannelModel);
    switchModels.add(appMonitorModel);
    switchModels.add(phenixLogModel);
    switchModels.add(atsModel);
    switchModels.add(profDetailModel);
    switchModels.add(wxPreviewModel);
    switchModels.add(loginEcodeModel);
    switchModels.add(orderListModel);
    switchModels.add(odLocalConfigModel);
    switchModels.add(odPrefetchModel);
    switchModels.add(odCacheModel);
    switchModels.add(floatDebugCellModel);
    switchModels.add(recommendDebugModel);
    switchModels.add(clearSearchPerfModel);
    switchModels.add(clearSplitCacheModel);
    switchModels.add(shortVideoModel);
    switchModels.add(newShortVideoModel);
    switchModels.add(cpsInfoModel);
    // If anything in this block throws, every row not yet added is skipped silently, but the list
    // is still returned.
    try {
      SettingModel keepAliveModeModel = new SettingModel("保活方式(重启生效,true:Phoenix false:wolverine)", y_2.e(), new KeepAliveModeListener());
      // mirror the current keep-alive mode into the phoenix/wolverine flags
      boolean phoenixEnabled = y_2.e();
      // This runs every time the list is built, so opening the screen rewrites both flags from
      // y_2.e(), which is the same value that seeded keepAliveModeModel.
      MarcoPreferences preferences = MarcoPreferences.getInstance();
      preferences.putBoolean2("marcoa_phoenix_enable", phoenixEnabled);
      preferences.putBoolean2("marcoa_wolverine_enable", !phoenixEnabled);
      preferences.commitEdits();
      SettingModel keepAliveSwitchModel = new SettingModel("保活总开关(重启生效)", MarcoPreferences.getInstance().getBoolean("marcoa_init_v2", false), new SettingModel.OnSettingChangeListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final boolean handler(boolean z) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
          }
          try {
            MarcoPreferences marcoPreferences = MarcoPreferences.getInstance();
            marcoPreferences.putBoolean2("marcoa_init_v2", z);
            marcoPreferences.commitEdits();
            // Turning the switch on re-reads y_2.e() into the mode row and appends it to the end
            // of switchModels, after newdDebugModel. Turning it off removes that row.
            if (z) {
              keepAliveModeModel.setChecked(y_2.e());
              switchModels.add(keepAliveModeModel);
            } else {
              switchModels.remove(keepAliveModeModel);
            }
            // Uses the adapter that onCreate assigned. The handler only runs on user toggles,
            // which come after onCreate.
            DeveloperSettingActivity.this.mDeveloperSettingListAdapter.notifyDataSetChanged();
          } catch (Throwable ignored) {
          }
          // z is returned even if the preference write or the list update threw.
          return z;
        }
      });
      switchModels.add(new SettingModel("保活宙斯实验", new AbTestAliveClickListener()));
      SettingModel crashModel = new SettingModel("模拟崩溃", new SimulateCrashClickListener());
      switchModels.add(keepAliveSwitchModel);
      // The mode row is added only while marcoa_init_v2 is stored as true, so its first position
      // follows the master switch.
      if (MarcoPreferences.getInstance().getBoolean("marcoa_init_v2", false)) {
        switchModels.add(keepAliveModeModel);
      }
      switchModels.add(crashModel);
    } catch (Throwable ignored) {
    }
    // Added outside the try block, so it is always the last row when the list is first built.
    switchModels.add(newdDebugModel);
    return groups;
  }

  /**
   * Static, so it needs only a Context. Returns the versionCode of the context's own package, or 0
   * if PackageManager cannot find it.
   */
  public static int getVersionCode(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{context})).intValue();
    }
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Registers a fresh login listener and then logs out. Any earlier listener is removed first, so
   * repeated presses never leave more than one registered.
   */
  private void killSelf() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      surgeon.surgeon$dispatch("8", new Object[]{this});
      return;
    }
    if (this.mLoginListener != null) {
      MemberServiceHolder.getInstance().removeLoginListener(this.mLoginListener);
    }
    // Of the five callbacks, only weedout does real work when the hook is off. The others do
    // nothing, and isOnlyCallback returns false.
    this.mLoginListener = new LoginListener() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          surgeon.surgeon$dispatch("3", new Object[]{this});
        }
      }

      @Override
      public final void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this});
        }
      }

      @Override
      public final boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue() : false;
      }

      @Override
      public final void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          surgeon.surgeon$dispatch("2", new Object[]{this});
        }
      }

      @Override
      public final void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          surgeon.surgeon$dispatch("4", new Object[]{this});
          return;
        }
        // APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's system info page,
        // where the process can be force-stopped as the toast asks.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppUtil.getPackageName(), null));
        IntentPackageAdapter.startActivity(DeveloperSettingActivity.this, intent);
        ToastUtils.showToastSafe(0, "请杀进程保证切换环境成功", false);
      }
    };
    MemberServiceHolder.getInstance().addLoginListener(this.mLoginListener);
    MemberServiceHolder.getInstance().logout();
  }

  /**
   * Selects only the pressed button and sets the env key: online 0, pre 1, test 2. The search
   * pre-env selector is shown only for pre. A view that is none of the three buttons clears all
   * three selections and changes nothing else.
   */
  private void setChangeEnv(View view) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this, view});
      return;
    }
    Button button = (Button) view;
    this.optionOnline.setSelected(button == this.optionOnline);
    this.optionPre.setSelected(button == this.optionPre);
    this.optionTest.setSelected(button == this.optionTest);
    if (button == this.optionOnline) {
      AliConfigHolder.changeEnv(0);
      this.changeSearchPreEnv.setVisibility(View.GONE);
    } else if (button == this.optionPre) {
      AliConfigHolder.changeEnv(1);
      this.changeSearchPreEnv.setVisibility(View.VISIBLE);
    } else if (button == this.optionTest) {
      AliConfigHolder.changeEnv(2);
      this.changeSearchPreEnv.setVisibility(View.GONE);
    }
  }

  /**
   * Shown only after a successful probe. "OK" just dismisses the dialog, and "Exit" finishes the
   * activity.
   */
  private void showTipDialog() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this});
    } else {
      new AlertDialog.Builder(this).setTitle("彩蛋提醒").setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~").setPositiveButton("确定", (DialogInterface.OnClickListener) null).setNegativeButton("退出", new DialogInterface.OnClickListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dialogInterface, Integer.valueOf(i)});
            return;
          }
          DeveloperSettingActivity.this.finish();
        }
      }).create().show();
    }
  }

  /**
   * Called from the probe thread. runOnUiThread moves the "please connect to the intranet" toast
   * and finish() onto the main thread.
   */
  private void toastInMainThreadAndFinish() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      surgeon.surgeon$dispatch("11", new Object[]{this});
      return;
    }
    runOnUiThread(new Runnable() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this});
          return;
        }
        ToastUtils.showToastSafe(0, "请连接内网", false);
        DeveloperSettingActivity.this.finish();
      }
    });
  }

  @Override
  public void onCreate(Bundle bundle) {
    ISurgeon surgeon = $surgeonFlag;
    // Unlike the other methods, the check is inverted here: the normal body runs when the hook
    // does not handle id "1", and the dispatch is in the else branch.
    if (!InstrumentAPI.support(surgeon, "1")) {
      super.onCreate(bundle);
      requestWindowFeature(1);
      setContentView(R.layout.divine_developer_setting_layout);
      this.dev = findViewById(R.id.dev);
      ProgressBar progressBar2 = (ProgressBar) findViewById(R.id.bar);
      this.progressBar = progressBar2;
      // On non-debuggable builds the content is hidden and the progress bar shown until
      // checkInnerNet succeeds. The list below is still built and bound, only hidden.
      if (!GlobalFlags.isDebuggable()) {
        this.dev.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        // The probe runs off the main thread because checkInnerNet makes a blocking network call.
        TaskExecutor2.execute(new Runnable() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
              surgeon.surgeon$dispatch("1", new Object[]{this});
              return;
            }
            DeveloperSettingActivity.this.checkInnerNet();
          }
        });
      } else {
        this.dev.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
      }
      AlibabaTitleBarView alibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar_view);
      alibabaTitleBarView.setTitle("调试助手");
      setImmersive(true);
      this.mSystemBarDecorator.enableImmersive(true);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The top margin equals the status bar height, which pushes the title bar below the status
      // bar in immersive mode.
      layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
      alibabaTitleBarView.setLayoutParams(layoutParams);
      this.mSettingList = (RecyclerView) findViewById(R.id.d_setting_list);
      // The adapter field is set here. The keep-alive master switch handler uses it later to
      // refresh the list.
      this.mDeveloperSettingListAdapter = new SettingGroupAdapter(getSettingDatas());
      this.mSettingList.setLayoutManager(new LinearLayoutManager(this));
      this.mSettingList.setAdapter(this.mDeveloperSettingListAdapter);
      this.optionOnline = (Button) findViewById(R.id.optionOnline);
      this.optionPre = (Button) findViewById(R.id.optionPre);
      this.optionTest = (Button) findViewById(R.id.optionTest);
      this.killSelf = (Button) findViewById(R.id.killself);
      this.changeSearchPreEnv = (LinearLayout) findViewById(R.id.changeSearchPreEnv);
      // The initial selection follows the current env key. For key 1 the pre-env selector is also
      // shown. Any other key leaves all three buttons unselected.
      int i = AliConfigHolder.getEnvKey();
      if (i == 1) {
        setChangeEnv(this.optionPre);
        this.changeSearchPreEnv.setVisibility(View.VISIBLE);
      } else if (i == 2) {
        setChangeEnv(this.optionTest);
      } else if (i == 0) {
        setChangeEnv(this.optionOnline);
      }
      RadioGroup radioGroup = (RadioGroup) findViewById(R.id.searchPreEnvGroup);
      // Stored names pre1 to pre4 map to buttons searchPreEnv0 to searchPreEnv3; any other value,
      // or no value, checks searchPreEnvCommon. For example, "pre3" gives index 2, which checks
      // searchPreEnv2.
      String str = (String) this.mDebugCache.getObject("search_pre_env");
      if (str != null) {
        int index;
        switch (str) {
          case "pre1":
            index = 0;
            break;
          case "pre2":
            index = 1;
            break;
          case "pre3":
            index = 2;
            break;
          case "pre4":
            index = 3;
            break;
          default:
            index = -1;
            break;
        }
        if (index == 0) {
          radioGroup.check(R.id.searchPreEnv0);
        } else if (index == 1) {
          radioGroup.check(R.id.searchPreEnv1);
        } else if (index == 2) {
          radioGroup.check(R.id.searchPreEnv2);
        } else if (index != 3) {
          radioGroup.check(R.id.searchPreEnvCommon);
        } else {
          radioGroup.check(R.id.searchPreEnv3);
        }
      } else {
        radioGroup.check(R.id.searchPreEnvCommon);
      }
      // The listener is attached after the saved choice is restored. Calling check() with the
      // listener already set would write that choice straight back to the cache.
      radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, radioGroup, Integer.valueOf(i)});
          } else if (i == R.id.searchPreEnvCommon) {
            DeveloperSettingActivity.this.mDebugCache.removeObject("search_pre_env");
          } else if (i == R.id.searchPreEnv0) {
            DeveloperSettingActivity.this.mDebugCache.put("search_pre_env", "pre1");
          } else if (i == R.id.searchPreEnv1) {
            DeveloperSettingActivity.this.mDebugCache.put("search_pre_env", "pre2");
          } else if (i == R.id.searchPreEnv2) {
            DeveloperSettingActivity.this.mDebugCache.put("search_pre_env", "pre3");
          } else if (i == R.id.searchPreEnv3) {
            DeveloperSettingActivity.this.mDebugCache.put("search_pre_env", "pre4");
          }
        }
      });
      // The kill button goes through the static bridge killSelfClick to killSelf.
      this.killSelf.setOnClickListener(view -> killSelfClick(this, view));
    } else {
      surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
    }
  }

  @Override
  public void onStop() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this});
      return;
    }
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      surgeon.surgeon$dispatch("12", new Object[]{this});
      return;
    }
    // Unregisters the listener killSelf added and clears the field before the activity is
    // destroyed.
    if (this.mLoginListener != null) {
      MemberServiceHolder.getInstance().removeLoginListener(this.mLoginListener);
      this.mLoginListener = null;
    }
    super.onDestroy();
  }

  /**
   * Public and takes a View, which is the form an XML onClick handler needs. It switches the
   * environment, toasts a request to kill the process, and shows the kill button if it was hidden.
   */
  public void setChangeEnvOnClick(View view) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon.surgeon$dispatch("7", new Object[]{this, view});
      return;
    }
    setChangeEnv(view);
    ToastUtils.showToastSafe(0, "请杀进程保证切换环境成功", false);
    // Once the environment changes, the kill button becomes visible and stays visible.
    if (this.killSelf.getVisibility() == View.GONE) {
      this.killSelf.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Static bridges that take the activity explicitly. The lambdas in getSettingDatas and onCreate
   * call through them.
   */
  public static void openWebViewSettingClick(DeveloperSettingActivity developerSettingActivity, View view) {
    developerSettingActivity.openWebViewSettings(view);
  }

  public static void killSelfClick(DeveloperSettingActivity developerSettingActivity, View view) {
    developerSettingActivity.onKillSelfClick(view);
  }

  /**
   * Opens the WebView settings screen, using the clicked view's context.
   */
  private void openWebViewSettings(View view) {
    IntentPackageAdapter.startActivity(this, new Intent(view.getContext(), DeveloperWebViewSettingActivity.class));
  }

  private void onKillSelfClick(View view) {
    killSelf();
  }
}
