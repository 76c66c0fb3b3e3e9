/*
 * Brings the app's subsystems up at startup through one eagerly created singleton that exposes a
 * public InitJob field per subsystem, so an outside scheduler picks which jobs run and in what
 * order. Each job's execute either calls one private helper here or makes a few direct library
 * calls. init registers database tables and stores the monitoring sample rate, which
 * initAppMonitor reads later, so init must run before the USER_TRACK job. Several helpers switch
 * on AliConfig.getENV_KEY(): 2 selects test or sandbox, 1 selects prepare or pre in all but the
 * WKManager switch, and any other value selects online.
 */
package com.alibaba.wireless.common.init;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import anet.channel.strategy.StrategyCenter;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.android.wing.util.EnvMode;
import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.MtopApiConst;
import com.alibaba.wireless.common.modules.img.ImageIniter;
import com.alibaba.wireless.common.modules.ui.weapp.Ali1688PluginCategoryView;
import com.alibaba.wireless.common.modules.ui.weapp.AliHeadView;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppImageViewExtender;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppTradeMarketEmptyView;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppTradeNavContainer;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6Banner;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6ImageTabBar;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6TabBar;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6TopBar;
import com.alibaba.wireless.common.modules.ui.weapp.countdown.CountDown;
import com.alibaba.wireless.common.modules.ui.weapp.countdown.CountDownEvent;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickBar;
import com.alibaba.wireless.common.util.ProxyUtils;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.support.ConfigServiceSupport;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.image.quality.ImageUrlParserFactory;
import com.alibaba.wireless.init.InitJob;
import com.alibaba.wireless.ioc.test.V8Script;
import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerExtender;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppSliderViewExtender;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.logcenter.LogCenter;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.ILoginInfo;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.proxy.ProxyManager;
import com.alibaba.wireless.proxy.impl.IProxyUtils;
import com.alibaba.wireless.proxy.impl.IWXLib;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.LoginUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.deliver.db.LogisticsTableDefinition;
import com.alibaba.wireless.v5.home.bo.CrossUIBO;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import com.alibaba.wireless.v5.login.CookieInjector;
import com.alibaba.wireless.v5.marketing.MarketingInfoService;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.v5.nav.HomeFilter;
import com.alibaba.wireless.v5.nav.NavFilter;
import com.alibaba.wireless.v5.nav.PayFilter;
import com.alibaba.wireless.v5.nav.UrlFilter;
import com.alibaba.wireless.v5.nav.WWFilter;
import com.alibaba.wireless.v5.nav.MellerelUrlManager;
import com.alibaba.wireless.v5.search.store.CityTableDefinition;
import com.alibaba.wireless.v5.search.store.ProvinceCityTableDefinition;
import com.alibaba.wireless.v5.util.AliConfig;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXLib;
import com.alibaba.wireless.wangwang.service.common.LoginService;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageTableDefinition;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineTableDefinition;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelMessageTableDefinition;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageTableDefinition;
import com.alibaba.wireless.wangwang.sysmsg.notify.PushMessageDropdownNotifyAction;
import com.alibaba.wireless.wangwang.sysmsg.sync.MessageSyncService;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthExtension;
import com.alibaba.wukong.auth.AuthService;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.barrier.entry.offline.HurdleStart;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactoryManager;
import com.taobao.weapp.component.defaults.WeAppButton;
import com.taobao.weapp.component.defaults.WeAppDashedLineView;
import com.taobao.weapp.component.defaults.WeAppLinearLayout;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.component.defaults.WeAppRelativeLayout;
import com.taobao.weapp.component.defaults.WeAppTextView;
import com.taobao.weapp.component.defaults.WeAppUnScrollContainer;
import com.taobao.weapp.component.defaults.WeAppWaterfallView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.intf.MtopSetting;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 执行各项初始工作
 */
public class InitHelper {
	/**
	 * Hot-patch group name, passed only to queryNewHotPatch in initHotpatch.
	 */
	public final static String GROUP = "android_alibaba_hotpatch";

	/**
	 * Monitoring sample rate handed to UTLog.initAppMonitorRegister; it stays 0 until init runs.
	 */
	private int samplerate;

	/**
	 * Created when the class loads; every InitJob field belongs to this one object, so all jobs
	 * reached through getInstance() share its samplerate.
	 */
	private static InitHelper instance = new InitHelper();

	/**
	 * Registers tables first, then stores the rate; if USER_TRACK runs before this, the monitor is
	 * registered with a sample rate of 0.
	 */
	public synchronized void init(int samplerate) {
		registerTables();
		this.samplerate = samplerate;
	}

	public static InitHelper getInstance() {
		return instance;
	}

	/**
	 * Gives the manager the application and its version name (third argument null), then starts
	 * hot patching, then asks for new patches in GROUP; the query comes after start.
	 */
	private void initHotpatch() {
		HotPatchManager.getInstance().appendInit(AppUtil.getApplication(),
				VersionUtil.getVersionName(AppUtil.getApplication()),
				null);
		HotPatchManager.getInstance().startHotPatch();
		HotPatchManager.getInstance().queryNewHotPatch(GROUP);
	}

	/**
	 * Adds five URL filters to the shared Nav in this order, then loads Nav's local config file,
	 * then attaches the marketing trigger service.
	 */
	private void initNav() {
		Nav.from(null).addFilter(new UrlFilter());
		Nav.from(null).addFilter(new NavFilter());
		Nav.from(null).addFilter(new HomeFilter());
		Nav.from(null).addFilter(new PayFilter());
		Nav.from(null).addFilter(new WWFilter());
		Nav.initConfigFromLocalFile();
		Nav.from(null).setMarketTrigger(MarketingTriggerService.instance());
	}

	/**
	 * Passes app key and TTID under "appkey" and "ttid" together with the sample rate stored by
	 * init.
	 */
	private void initAppMonitor() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appkey", AliConfig.getAppKey());
		params.put("ttid", AppUtil.getTTID());
		UTLog.initAppMonitorRegister(AppUtil.getApplication(), params, samplerate);
	}

	/**
	 * Each custom component gets two entries: WeAppConfig maps a type string to a class, and
	 * WeAppComponentFactoryManager maps that class to a factory that builds it. Every class
	 * registered by name here also gets a factory below.
	 */
	private void weAppRegisterComponent() {
		WeAppConfig.registerDefaultImage(R.drawable.v5_miss);

		// Registers an event class, not a component; it has no factory.
		WeAppConfig.registerEvent("countdownOver", CountDownEvent.class);
		// "nogapbanner" and "banner" both resolve to WeAppBannerExtender, so either type string
		// builds the same component.
		WeAppConfig.registerComponent("nogapbanner",
				WeAppBannerExtender.class);
		WeAppConfig.registerComponent("v5plugin",
				Ali1688PluginCategoryView.class);
		WeAppConfig.registerComponent("countdown", CountDown.class);
		WeAppConfig.registerComponent("multiSwitch",
				StickBar.class);
		WeAppConfig.registerComponent("image", WeAppImageViewExtender.class);
		WeAppConfig.registerComponent("tradenav",
				WeAppTradeNavContainer.class);
		WeAppConfig.registerComponent("v6tabbar",
				WeAppV6TabBar.class);
		WeAppConfig.registerComponent("v6topbar",
				WeAppV6TopBar.class);
		WeAppConfig.registerComponent("v6imagetabbar",
				WeAppV6ImageTabBar.class);
		WeAppConfig.registerComponent("trademarketempty",
				WeAppTradeMarketEmptyView.class);
		WeAppConfig.registerComponent("banner",
				WeAppBannerExtender.class);
		WeAppConfig.registerComponent("sliderView", WeAppSliderViewExtender.class);
		WeAppConfig.registerComponent("v6homebanner",
				WeAppV6Banner.class);
		WeAppConfig.registerComponent("v6newuserspecial", AliHeadView.class);

		// Every factory passes its five arguments to the constructor unchanged and returns a new
		// component on each call.
		WeAppComponentFactoryManager.register(AliHeadView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
			@Override
			public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> map) {
				return new AliHeadView(activity, weAppComponentDO, view, weAppEngine, map);
			}
		});

		WeAppComponentFactoryManager.register(WeAppV6Banner.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
			@Override
			public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> map) {
				return new WeAppV6Banner(activity, weAppComponentDO, view, weAppEngine, map);
			}
		});

		WeAppComponentFactoryManager.register(WeAppBannerExtender.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
			@Override
			public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> map) {
				return new WeAppBannerExtender(activity, weAppComponentDO, view, weAppEngine, map);
			}
		});

		WeAppComponentFactoryManager.register(
				Ali1688PluginCategoryView.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new Ali1688PluginCategoryView(activity, componentDo, parent,
								weAppEngine, extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				CountDown.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(Activity activity,
															WeAppComponentDO componentDo,
															View parent,
															WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new CountDown(activity, componentDo, parent, weAppEngine, extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				StickBar.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new StickBar(activity, componentDo, parent, weAppEngine, extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				WeAppImageViewExtender.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppImageViewExtender(activity, componentDo, parent, weAppEngine,
								extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppTradeNavContainer.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppTradeNavContainer(activity, componentDo, parent,
								weAppEngine, extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppV6TabBar.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppV6TabBar(activity, componentDo, parent,
								weAppEngine, extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppV6TopBar.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppV6TopBar(activity, componentDo, parent, weAppEngine, extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				WeAppV6ImageTabBar.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppV6ImageTabBar(activity, componentDo, parent, weAppEngine,
								extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				WeAppTradeMarketEmptyView.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppTradeMarketEmptyView(activity, componentDo, parent,
								weAppEngine, extDatas);
					}
				});
		// From here on the library's own default components get factories, with no type string
		// registered for them in this method.
		WeAppComponentFactoryManager.register(
				WeAppButton.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppButton(activity, weAppComponentDO, parent, weAppEngine,
								extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppListView.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppListView(activity, weAppComponentDO, parent, weAppEngine,
								extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppRelativeLayout.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppRelativeLayout(activity, weAppComponentDO, parent,
								weAppEngine, extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppWaterfallView.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppWaterfallView(activity, weAppComponentDO, parent,
								weAppEngine, extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppLinearLayout.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppLinearLayout(activity, weAppComponentDO, parent,
								weAppEngine, extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppTextView.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppTextView(activity, weAppComponentDO, parent, weAppEngine,
								extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				WeAppDashedLineView.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppDashedLineView(activity, weAppComponentDO, parent,
								weAppEngine, extDatas);
					}
				});

		WeAppComponentFactoryManager.register(
				WeAppSliderViewExtender.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO weAppComponentDO,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppSliderViewExtender(activity, weAppComponentDO, parent,
								weAppEngine, extDatas);
					}
				});
		WeAppComponentFactoryManager.register(
				WeAppUnScrollContainer.class,
				new WeAppComponentFactoryManager.IWeAppComponentFactory() {

					@Override
					public WeAppComponent getWeAppComponent(
							Activity activity,
							WeAppComponentDO componentDo,
							View parent,
							WeAppEngine weAppEngine, Map<String, Object> extDatas) {
						return new WeAppUnScrollContainer(activity, componentDo, parent,
								weAppEngine, extDatas);
					}
				});

		// Set after all registrations; code that reads it before the WEAPP job runs sees whatever
		// value the library had before.
		WeAppConfig.BASE_WIDTH = 720;
	}

	/**
	 * Sets Wing flags and environment, initialises the container, reports its versions, marks
	 * stored Wing plugins with no matching product as disabled, then sets the WKManager
	 * environment and starts AuthService.
	 */
	private void initWing() {
		InitDataPre initData = InitDataPre.getInstance();
		// Stored values override these defaults: debug and perf monitoring off, WuKong and remote
		// cache on.
		WingConstants.isDebug = initData.getBoolean("WING_IS_DEBUG", false);
		WingConstants.allowLogToDisk = false;
		WingConstants.allowMonitor = initData.getBoolean("WING_ALLOW_PERF", false);

		// Set to TEST whatever the env key is; it is a separate field from envMode, which the
		// switch below sets.
		WingConstants.wingConfigEnv = EnvMode.TEST;

		WingConstants.allowWuKong = initData.getBoolean("WING_ALLOW_WUKONG", true);
		WingConstants.allowRemoteCache = initData.getBoolean("WING_ALLOW_REMOTE_CACHE", true);
		WingConstants.TEMP_CACHE_DIR = "1688/Alibaba.Wing.cache";

		// Long.parseLong throws NumberFormatException unless the resource holds a plain decimal
		// long, which ends this job before the container is initialised.
		WingConstants.dsTimeout = Long.parseLong(AliConfig.getString(R.string.wing_ds_timeout));
		WingConstants.ACTION_WEBVIEW = "com.alibaba.android.wing.webview";

		WingConstants.photoUploadHost = AliConfig.getString(R.string.picman_photo_upload_host);
		WingConstants.webViewTimeout = Long.parseLong(AliConfig.getString(R.string.webview_timeout));
		// Example: key 2 gives TEST, while key 0 or 7 falls to the default and gives ONLINE.
		int key = AliConfig.getENV_KEY();
		switch (key) {
			case 1:
				WingConstants.envMode = EnvMode.PREPARE;
				break;
			case 2:
				WingConstants.envMode = EnvMode.TEST;
				break;
			default:
				WingConstants.envMode = EnvMode.ONLINE;
				break;
		}
		// Must come before getWingClientApkFilename and getProductManager below, which use the
		// container.
		WingContainer.initContext(AppUtil.getApplication());

		// Properties rejects null values, so a null apk filename would throw NullPointerException
		// at this put.
		Properties properties = new Properties();
		properties.put("core", WingContainer.WING_CORE_VERSION);
		properties.put("apk", WingContainer.getWingClientApkFilename());
		UTLog.customEvent("60001", properties);

		// Only plugins of type "wing" are checked. Lookup goes by name key first, then by home
		// URL. An exception from the URL lookup is printed and the product stays null. Example: a
		// "wing" plugin found by neither lookup gets status 0; one found by either keeps its
		// current status, which is not set here.
		List<PluginVO> plugins = PluginDBMgr.getPlugins();
		for (PluginVO plugin : plugins) {
			if ("wing".equals(plugin.getType())) {
				Product product = WingContainer.getProductManager().getProductByName(plugin.getKey());
				if (null == product) {
					try {
						product = WingContainer.getProductManager().getProductByUrlString(plugin.getHomeUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (null == product) {
					plugin.setStatus(0);
				}
			}
		}
		// Writes back the whole list, including plugins of other types left untouched.
		PluginDBMgr.updateStatus(plugins);

		// Only key 2 picks the sandbox here; key 1 and every other value both set ONLINE, unlike
		// the prepare mapping above.
		switch (key) {
			case 1:
				WKManager.setEnvironment(WKConstants.Environment.ONLINE);
				break;
			case 2:
				WKManager.setEnvironment(WKConstants.Environment.SANDBOX);
				break;
			default:
				WKManager.setEnvironment(WKConstants.Environment.ONLINE);
				break;
		}
		AuthService.getInstance().initWithoutService(AppUtil.getApplication(), new AuthExtension(AppUtil.getApplication()));
	}

	// 初始化旺旺
	private void initWangwang(int key) {
		// Starts message sync, then prepares IMChannel for the env key. The same arguments are
		// used in every branch except the environment type.
		MessageSyncService.instance().init();
		// Only UnsatisfiedLinkError is caught: a native-library load failure is logged and the
		// rest of the setup still runs, while any other exception ends the job.
		try {
			switch (key) {
				case 1:
					IMChannel.prepare(AppUtil.getApplication(), WXType.WXEnvType.pre,
							32,
							"YOUR_IM_APP_KEY");
					break;
				case 2:
					IMChannel.prepare(AppUtil.getApplication(), WXType.WXEnvType.test,
							32,
							"YOUR_IM_APP_KEY");
					break;
				default:
					IMChannel.prepare(AppUtil.getApplication(), WXType.WXEnvType.online,
							32,
							"YOUR_IM_APP_KEY");
					break;
			}
		} catch (UnsatisfiedLinkError e) {
			Log.w("talkbusinesswangwang", "prepare error: " + e);
		}
		// Registers the service before the listener and the direct login below, both of which call
		// login.
		LoginService.getInstance().registWXService();

		// On each login success the ACCS connection is bound to the stored user id before
		// LoginService logs in. Being forced out (weedout) unbinds the ACCS user. Failure and
		// cancel do nothing. Returning false from isOnlyCallback is passed through to
		// AliMemberHelper.
		AliMemberHelper.getService().addLoginListener(new LoginListener() {
			@Override
			public void success() {
				ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());
				LoginService.getInstance().login();
			}

			@Override
			public void failured() {
			}

			@Override
			public void cancel() {
			}

			@Override
			public void weedout() {
				ACCSManager.unbindUser(AppUtil.getApplication());
			}

			@Override
			public boolean isOnlyCallback() {
				return false;
			}
		});

		// Called once directly at init, apart from the listener, which only fires on later login
		// events.
		LoginService.getInstance().login();
	}

	/**
	 * Registers lazy suppliers for two proxy interfaces. The IWXLib supplier builds a new WXLib on
	 * every get, while the IProxyUtils supplier reuses one instance.
	 */
	private void registerProxy() {
		ProxyManager.register(IWXLib.class, new Supplier<Object>() {
			@Override
			public Object get() {
				return createWxLib();
			}

			public IWXLib createWxLib() {
				return new WXLib();
			}
		});

		ProxyManager.register(IProxyUtils.class, new Supplier<Object>() {
			// Stays null until the first get, which creates and keeps one ProxyUtils so that later
			// calls return the same object.
			public IProxyUtils proxyUtils;

			@Override
			public Object get() {
				return getProxyUtils();
			}


			public IProxyUtils getProxyUtils() {
				if (proxyUtils == null) {
					proxyUtils = new ProxyUtils();
				}
				return proxyUtils;
			}

		});

	}

	/**
	 * Registers listeners for the "settings" and "urlRules" keys, then starts the other
	 * config-driven modules in a fixed order. The CONFIG job calls this before
	 * ConfigServiceSupport's init, so the listeners exist before the service starts.
	 */
	private void registerConfig() {
		ConfigService configService = ConfigServiceSupport.instance();
		configService.registConfigChangeListener("settings", new ConfigChangeListener() {
			@Override
			public void onConfigChange(ConfigData data) {
				// The raw text is saved as the online env whenever it is non-null, even if it
				// later fails to parse.
				String onlineEnv = data.getData();
				if (onlineEnv != null) {
					AliOnLineSettings.instance().saveOnlineEnv(onlineEnv);
				}
				String configStr = data.getData();
				// If parsing returns null, the feature flags below keep their current values.
				// getBooleanValue gives false for a missing key. Example: {"httpsSwitch":true}
				// turns SUPPORT_RELATIVE_URL on and sets receive-anonym to false.
				JSONObject json = JSON.parseObject(configStr);
				if (json == null) {
					return;
				}
				boolean isOpenHttps = json.getBooleanValue("httpsSwitch");
				MtopSetting.setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum.SUPPORT_RELATIVE_URL, isOpenHttps);
				
				boolean isReceiveAnonym = json.getBooleanValue("isReceiveAnonym");
				WXAliContext.getInstance().setReceiveAnonym(isReceiveAnonym);
			}
		});

		configService.registConfigChangeListener("urlRules", new ConfigChangeListener() {

			@Override
			public void onConfigChange(ConfigData data) {
				// Null data is ignored; any other text is passed to Nav unparsed.
				String conf = data.getData();
				if (conf != null) {
					Nav.from(null).onConfigChanged(conf);
				}
			}
		});
		// These modules register or start right after the listeners; their order here is the order
		// they are called.
		MellerelUrlManager.getInstance().registerDiamondChanged();
		MarketingInfoService.instance().updateInfoFromDiamond();
		AliPlugin.register();
		ImageIniter.init();
		MessageSyncService.register();
		SpmManager.getInstance().registerSpmInfoListener();
		PromotionManager.initPromotionSetting();
	}

	/**
	 * The adapter reads LoginStorage on every call and does not copy the values, so ServiceManager
	 * sees the current sid, ecode and user id after later logins.
	 */
	private void initAlisdk() {
		LoginUtil.setLoginInfo(new ILoginInfo() {
			@Override
			public String getSid() {
				return LoginStorage.getInstance().getSid();
			}

			@Override
			public String getEcode() {
				return LoginStorage.getInstance().getEcode();
			}

			@Override
			public String getUserId() {
				return LoginStorage.getInstance().getUserId();
			}
		});
		ServiceManager.init(AppUtil.getApplication(), buildServiceConfig());
	}

	/**
	 * All values are stored as strings: booleans as "true"/"false" and resource ids as decimal
	 * text from Integer.toString.
	 */
	private ServiceConfig buildServiceConfig() {
		ServiceConfig serviceConfig = new ServiceConfig();
		serviceConfig.setTTID(AppUtil.getTTID());
		int key = AliConfig.getENV_KEY();
		// Key 2 also turns on the daily mode of ImageUrlParserFactory; no other branch changes it.
		switch (key) {
			case 1:
				serviceConfig.setEnvMode(EnvEnum.PREPARE);
				break;
			case 2:
				serviceConfig.setEnvMode(EnvEnum.TEST);
				ImageUrlParserFactory.setDaily(true);
				break;
			default:
				serviceConfig.setEnvMode(EnvEnum.ONLINE);
				break;
		}

		// Example: key 2 always stores "false"; key 0 with no stored MTOP_SPDY_SWITCHER stores
		// "true" from the default.
		if (key == 2) {
			serviceConfig.put("mtopSpdySwitcher", Boolean.toString(false));
		} else {
			serviceConfig.put("mtopSpdySwitcher",
					Boolean.valueOf(InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", true))
							.toString());
		}
		serviceConfig.put("BTN_BACKGROUND_RS_ID", Integer.toString(R.color.alimember_colorOrange));
		serviceConfig.put("BTN_TEXT_COLOR_RS_ID", Integer.toString(R.color.alimember_colorBlack));
		serviceConfig.put("PRODUCT_VERSION", VersionUtil.getVersionName(AppUtil.getApplication()));
		serviceConfig.put("IS_DEBUG", Boolean.toString(Global.isDebug()));
		serviceConfig.put("IMEI", PhoneInfo.getImei(AppUtil.getApplication()));
		serviceConfig.put("IMSI", PhoneInfo.getImsi(AppUtil.getApplication()));
		return serviceConfig;
	}

	/**
	 * Registers seven table definitions, all under the same provider class name: three for cities
	 * and logistics, four for the system-message store.
	 */
	private void registerTables() {
		DBRegistry.registerTable(ProvinceCityTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
		DBRegistry.registerTable(CityTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
		DBRegistry.registerTable(LogisticsTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");

		DBRegistry.registerTable(ChannelDefineTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
		DBRegistry.registerTable(ChannelMessageTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
		DBRegistry.registerTable(MessageTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
		DBRegistry.registerTable(AlarmMessageTableDefinition.getInstance(), "com.alibaba.wireless.library.db.DBProvider");
	}

	/**
	 * Id and key passed to MiPushRegistar.register in initAccs.
	 */
	private static final String MI_ID = "YOUR_MI_APP_ID";
	private static final String MI_KEY = "YOUR_MI_APP_KEY";

	/**
	 * Turns off ACCS, network and Orange logging, installs appReceiver before bindApp so both use
	 * the same object, binds the app with its key and TTID, and registers the two vendor push
	 * channels. It binds a user only when a session id is already stored.
	 */
	private void initAccs() {
		ALog.setUseTlog(false); // 关闭 TLog 日志
		anet.channel.util.ALog.setUseTlog(false);
		ALog.setPrintLog(false); // 关闭控制台打印日志
		anet.channel.util.ALog.setPrintLog(false);
		GlobalClientInfo.getInstance(AliBaseApplication.getInstance()).setAppReceiver(appReceiver);
		OrangeConfig.getInstance().init(AliBaseApplication.getInstance());
		OLog.setUseTlog(false);
		ACCSManager.bindApp(AliBaseApplication.getInstance(), AppUtil.getAppKey(), AppUtil.getTTID(), appReceiver);
		MiPushRegistar.register(AppUtil.getApplication(), MI_ID, MI_KEY);
		HuaWeiRegister.register(AppUtil.getApplication());
		// TextUtils.isEmpty treats null and "" alike, so no user is bound without a stored sid. A
		// login after this point is bound by the listener installed in initWangwang.
		if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) { //登录成功
			ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());
		}
	}

	/**
	 * Shared by GlobalClientInfo and bindApp. Every callback only logs. getService looks up
	 * SERVICES and gives null for an unknown id. getAllServices returns the map itself, so changes
	 * made by a caller affect later lookups. SERVICES is declared after this field but is read
	 * only inside the callbacks, so class initialisation has already filled it.
	 */
	public static IAppReceiver appReceiver = new IAppReceiver() {

		@Override
		public void onUnbindUser(int errorCode) {
			Log.i("accs", "onUnbindUser");
		}

		@Override
		public void onUnbindApp(int errorCode) {
			Log.i("accs", "onUnbindApp");
		}

		@Override
		public void onBindUser(String userId, int errorCode) {
			Log.i("accs", "onBindUser");
		}

		@Override
		public void onBindApp(int errorCode) {
			Log.i("accs", "onBindApp:" + errorCode);
		}

		@Override
		public void onSendData(String dataId, int errorCode) {
			Log.i("accs", "onSendData");
		}

		@Override
		public void onData(String userId, String dataId, byte[] bytes) {
			Log.i("accs", "onData" + userId);
		}

		@Override
		public String getService(String serviceId) {
			return SERVICES.get(serviceId);
		}

		@Override
		public Map<String, String> getAllServices() {
			return SERVICES;
		}
	};

	/**
	 * Anonymous HashMap subclass filled by an instance initializer; the serialVersionUID is there
	 * because HashMap is Serializable. The three agoo ids map to the same service class.
	 */
	private static final Map<String, String> SERVICES = new HashMap<String, String>() {
		private static final long serialVersionUID = 2527336442338823324L;

		{
			put("accs", "com.alibaba.wireless.AliCallBackService");
			put("agooSend", "org.android.agoo.accs.AgooService");
			put("agooAck", "org.android.agoo.accs.AgooService");
			put("agooTokenReport", "org.android.agoo.accs.AgooService");
		}
	};
	//=============================InitJob=======================================
	public InitJob MTOP_API_REGISTER = new InitJob() {
		// Unlike every other job, this one uses InitJob's no-argument constructor, so it is given
		// no name string.
		@Override
		public void execute(String args) {
			MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
		}
	};

	/**
	 * Installs the login adapter and starts ServiceManager through initAlisdk.
	 */
	public InitJob ALISDK = new InitJob("alisdk") {
		@Override
		public void execute(String args) {
			initAlisdk();
		}
	};

	/**
	 * The returned id is discarded; the job runs only for what getDeviceID does inside.
	 */
	public InitJob DEVICEID = new InitJob("deviceid") {
		@Override
		public void execute(String args) {
			DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
		}
	};

	public InitJob NAV = new InitJob("nav") {
		@Override
		public void execute(String args) {
			initNav();
		}
	};

	/**
	 * Relies on init having stored the sample rate; otherwise it registers with 0.
	 */
	public InitJob USER_TRACK = new InitJob("user_track") {
		@Override
		public void execute(String args) {
			initAppMonitor();
		}
	};

	/**
	 * Only initialises SpmManager; its info listener is registered separately by the CONFIG job.
	 */
	public InitJob SPM = new InitJob("spm") {
		@Override
		public void execute(String args) {
			SpmManager.getInstance().init();
		}
	};

	/**
	 * Loads the "homeTemplate" set through the same loader as TEMPLATES, which uses "template".
	 */
	public InitJob HOME = new InitJob("home") {
		@Override
		public void execute(String args) {
			CrossUIBO.getTemplatesLocal("homeTemplate", false);
		}
	};

	public InitJob WEAPP = new InitJob("weapp") {
		@Override
		public void execute(String args) {
			weAppRegisterComponent();
		}
	};

	public InitJob WING = new InitJob("wing") {
		@Override
		public void execute(String args) {
			initWing();
		}
	};

	/**
	 * Reads the env key when the job runs, not when this object is created.
	 */
	public InitJob WANGWANG = new InitJob("wangwang") {
		@Override
		public void execute(String args) {
			initWangwang(AliConfig.getENV_KEY());
		}
	};

	/**
	 * Adds the push-message dropdown action under "PUSH_MESSAGE_NOTIFY_KEY" at the NOTIFY
	 * position.
	 */
	public InitJob PUSH_MESSAGE = new InitJob("push_message") {
		@Override
		public void execute(String args) {
			NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.NOTIFY).register("PUSH_MESSAGE_NOTIFY_KEY",
					new PushMessageDropdownNotifyAction(AppUtil.getApplication()));
		}
	};

	public InitJob ALI_MEMBER = new InitJob("ali_member") {
		@Override
		public void execute(String args) {
			CookieInjector.init();
		}
	};

	/**
	 * Asks for a single location update, made once per run of this job.
	 */
	public InitJob LOCATE = new InitJob("locate") {
		@Override
		public void execute(String args) {
			LocateManager.getInstance(AppUtil.getApplication()).updateLocateByAMapOnce();
		}
	};

	/**
	 * Calls AliPlugin.init here; AliPlugin.register is called from the CONFIG job through
	 * registerConfig.
	 */
	public InitJob PLUGIN = new InitJob("plugin") {
		@Override
		public void execute(String args) {
			AliPlugin.init();
		}
	};

	/**
	 * Sets the script renderer first and the application context second, both on the shared
	 * ROCBuilder.
	 */
	public InitJob ROC = new InitJob("roc") {
		@Override
		public void execute(String args) {
			ROCBuilder.instance().setScriptRender(V8Script.getInstance());
			ROCBuilder.instance().setApplicationContext(AppUtil.getApplication());
		}
	};

	public InitJob LIBPROXY = new InitJob("libproxy") {
		@Override
		public void execute(String args) {
			registerProxy();
		}
	};

	/**
	 * Registers listeners and modules before init(null, null) so the service has its listeners in
	 * place when it starts.
	 */
	public InitJob CONFIG = new InitJob("config") {
		@Override
		public void execute(String args) {
			registerConfig();
			ConfigServiceSupport.instance().init(null,null);
		}
	};

	public InitJob BARRIER = new InitJob("barrier") {
		@Override
		public void execute(String args) {
			HurdleStart.start(AliBaseApplication.getInstance(), null);
		}
	};

	public InitJob LOG = new InitJob("log") {
		@Override
		public void execute(String args) {
			LogCenter.getInstance().initLogCenter(AppUtil.getApplication());
		}
	};
	/**
	 * Asks StrategyCenter for connection strategies for nine fixed hosts and discards the results;
	 * the job runs only for what these lookups do inside StrategyCenter.
	 */
	public InitJob HTTP_DNS = new InitJob("httpdns") {
		@Override
		public void execute(String args) {
			StrategyCenter.getInstance().getConnStrategyListByHost("view.shop.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("style.cdn.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("dcms.shop.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("www.shop.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("view.m.shop.example");

			StrategyCenter.getInstance().getConnStrategyListByHost("style-src.cdn.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("gm.stats.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("img.legacy.example");
			StrategyCenter.getInstance().getConnStrategyListByHost("style.img.example");
		}
	};

	public InitJob TEMPLATES = new InitJob("templates") {
		@Override
		public void execute(String args) {
			CrossUIBO.getTemplatesLocal("template", false);
		}
	};

	/**
	 * Binds ACCS with the static appReceiver; the user is bound here only if a session id is
	 * already stored.
	 */
	public InitJob ACCS = new InitJob("accs") {
		@Override
		public void execute(String args) {
			initAccs();
		}
	};

	/**
	 * Starts hot patching and queries patches for GROUP through initHotpatch.
	 */
	public InitJob HOTPATCH = new InitJob("hotpatch") {
		@Override
		public void execute(String args) {
			initHotpatch();
		}
	};
}
