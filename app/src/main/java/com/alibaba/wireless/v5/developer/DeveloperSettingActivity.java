/*
 * Shows a developer-options screen with three parts: a status text, a radio group that switches
 * the backend environment, and a list of toggle and action rows. The status text summarizes the
 * environment key, channel, last location, disk space, version code and TLog state.
 * getSettingDatas builds the SettingModel rows once, when MyAdapter is constructed. A toggle row
 * passes the flipped state to its OnSettingChangeListener and shows whatever state the handler
 * returns; an action row just gets a click listener. Many toggles update a runtime flag and also
 * persist a boolean through InitDataPre. A login listener registered by the kill button is removed
 * in onDestroy, and each stop posts a HomeRefreshRocEvent on the default EventBus.
 */
package com.alibaba.wireless.v5.developer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.common.modules.category.util.CategoryUtil;
import com.alibaba.wireless.common.modules.shortvideo.activity.ShortVideoManagerActivity;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.galileo.support.GalileoInit;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.alibaba.wireless.developer.extend.CacheInputActivity;
import com.taobao.tao.log.TLogController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeveloperSettingActivity extends V5BaseActivity {

	private static final String TAG = "DeveloperSettingActivity";
	private LinearLayout changeEnv;
	private TextView killSelf;
	private MyAdapter mAdapter;
	private ListView mSettingList;
	private TextView mSystemStatus;
	/**
	 * Listener registered by the kill button. It is kept so a repeated click can unregister the
	 * previous one first, and so onDestroy can remove it.
	 */
	private LoginListener mLoginListener;

	/**
	 * Callback for toggle rows. It receives the requested new state, which is the inverse of the
	 * row's current state, and returns the state the row should show afterwards; that may differ
	 * from the request.
	 */
	private static interface OnSettingChangeListener {
		public boolean handler(boolean result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.a_developer_setting_layout);
		setTitle("开发者选项");
		// Shown on every creation. Choosing its negative button finishes the activity before the
		// user touches any setting.
		showTipDialog();
		// The result is dereferenced right away, so getLastLocation must return a LocateInfo here.
		LocateInfo info = LocateManager.getLastLocation();
		String location = info.getCity() + "," + info.getDistrict() + ","
				+ info.getStreet() + "(" + info.getLatitude() + ","
				+ info.getLongtitude() + ")";
		mSystemStatus = (TextView) findViewById(R.id.systemstatus);
		mSystemStatus.setText("系统状态:\t"
				+ AliConfig.getENV_KEY()
				+ "      渠道号:\t"
				+ AppUtils.getChannelCode(AppUtil.getApplication())
				+ "\n"
				+ "位置:\t"
				+ location
				+ "\n"
				+ "打包时间:\t2018-07-09 14:44:19\n"
				+ "磁盘空间:\t"
				+ IOUtils.getSpaceInfo()
				+ "\nVersioncode:\t"
				+ getVersionCode(this)
				+ "\n"
				+ "Tlog 开关:\t"
				+ TLogController
						.getInstance().isOpenLog());
		mSettingList = (ListView) findViewById(R.id.d_setting_list);
		// The rows are built now, before changeEnv and killSelf are looked up. The environment
		// toggle's handler only reads those fields when it is clicked, which happens after
		// onCreate has assigned them.
		mAdapter = new MyAdapter();
		mSettingList.setAdapter(mAdapter);
		changeEnv = (LinearLayout) findViewById(R.id.changeEnv);
		final RadioGroup envGroup = (RadioGroup) findViewById(R.id.EnvGroup);
		// Pre-selects the radio button for the current environment key; a key outside 0 to 2
		// leaves the group unchecked. The change listener is attached afterwards, so this initial
		// check does not call AliConfig.changeEnv.
		switch (AliConfig.getENV_KEY()) {
		case 0:
			envGroup.check(R.id.Env0);
			break;
		case 1:
			envGroup.check(R.id.Env1);
			break;
		case 2:
			envGroup.check(R.id.Env2);
			break;
		}
		envGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.Env0) {
					AliConfig.changeEnv(0);
				} else if (checkedId == R.id.Env1) {
					AliConfig.changeEnv(1);
				} else if (checkedId == R.id.Env2) {
					AliConfig.changeEnv(2);
				}
			}
		});
		killSelf = (TextView) findViewById(R.id.killself);
		killSelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unregistering the earlier listener keeps repeated clicks from stacking listeners
				// on the member service.
				if (mLoginListener != null) {
					AliMemberHelper.getService().removeLoginListener(mLoginListener);
				}
				// Of these callbacks only weedout acts: it opens the system app-details page for
				// this package and shows a toast asking for the process to be killed.
				mLoginListener =
						new LoginListener() {
							@Override
							public void failured() {
							}

							@Override
							public boolean isOnlyCallback() {
								return false;
							}

							@Override
							public void success() {
							}

							@Override
							public void cancel() {
							}

							@Override
							public void weedout() {
								// 打开设置页面
								Intent localIntent = new Intent();
								localIntent
										.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								Uri localUri = Uri.fromParts("package",
										AppUtil.getPackageName(), null);
								localIntent.setData(localUri);
								startActivity(localIntent);
								ToastUtil.showToast("请杀进程保证切换环境成功");
							}
						};
				// The listener is registered before logout is requested, so a callback fired
				// during logout can still reach it.
				AliMemberHelper.getService().addLoginListener(mLoginListener);
				AliMemberHelper.getService().logout();
			}
		});
		// The environment controls appear only while the switch flag is set; the envSetting row
		// shows or hides them later.
		if (AliConfig.isOpenEnivChanged()) {
			changeEnv.setVisibility(View.VISIBLE);
			killSelf.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("rawtypes")
	private List<SettingModel> getSettingDatas() {
		List<SettingModel> models = new ArrayList<SettingModel>();
		if (GalileoInit.instance().isGalileoOpen()) {
			SettingModel galileo = new SettingModel("Galileo设置 >",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GalileoInit.instance().openSettingActivity(
									mActivity);
						}
					});
			models.add(galileo);
		}

		if (EasyMockManager.getInstance().isPackaged()) {
			SettingModel mock = new SettingModel("EasyMock设置 >",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EasyMockManager.getInstance().startSettingActivity(
									mActivity);
						}
					});
			models.add(mock);
		}

		// Starts from the static TOAST_CLICK_LOG flag. The handler updates that flag and persists
		// it under the same key name, so the value survives restarts.
		SettingModel clickModel = new SettingModel("打点提示",
				AliSettings.TOAST_CLICK_LOG,
				new OnSettingChangeListener() {

					@Override
					public boolean handler(boolean result) {
						AliSettings.TOAST_CLICK_LOG = result;
						InitDataPre.getInstance().setBoolean(
								"TOAST_CLICK_LOG", result);
						return result;
					}
				});

		// Keeps AliSettings, Global and the persisted SYS_IS_DEBUG value in step.
		SettingModel debugModel = new SettingModel("系统调试开关",
				AliSettings.isDebug(), new OnSettingChangeListener() {
					@Override
					public boolean handler(boolean result) {
						AliSettings.setDebug(result);
						Global.setDebug(result);
						InitDataPre.getInstance().setBoolean("SYS_IS_DEBUG",
								result);
						return result;
					}
				});

		SettingModel taoDebugModel = new SettingModel("首页灰度开关(打开表示灰度)",
				AliSettings.TAO_SDK_DEBUG, new OnSettingChangeListener() {
					@Override
					public boolean handler(boolean result) {
						boolean ret;
						// Turning gray off while a simulator config exists is refused with a
						// dialog and returns true. For example, if the row is on, a click calls
						// handler(false), the dialog is shown, true is returned, and the row stays
						// on.
						if (!result && SimulatorConfig.getInstance().hasSimulateConfig()) {
							new AlibabaAlertDialog(DeveloperSettingActivity.this)
								.setMessage("模拟器开启期间无法切换Roc环境，请关闭模拟器重试或扫该环境二维码")
								.setPositiveButton("确定", null)
								.show();
							return true;
						} else {
							AliSettings.TAO_SDK_DEBUG = result;
							Global.setGray(result);
							InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", result);
							ret = AliSettings.TAO_SDK_DEBUG;
						}
						return ret;
					}
				});

		// The in-use label is evaluated once at build time, so after a toggle the text still shows
		// the old state while the switch image shows the new one. The handler sets SPDY and SSL to
		// the same value.
		SettingModel mtopSpdy = new SettingModel("MTOP SPDY("
				+ (NetworkConfigCenter.isSpdyEnabled() ? "使用中" : "未使用") + ")",
				NetworkConfigCenter.isSpdyEnabled(), new OnSettingChangeListener() {
			@Override
			public boolean handler(boolean result) {
				InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER",
						result);
				NetworkConfigCenter.setSpdyEnabled(result);
				NetworkConfigCenter.setSSLEnabled(result);
				return result;
			}
		});

		// The #new# marker is removed by getView, which shows a badge drawable instead. The
		// handler shows or hides the environment controls immediately.
		SettingModel envSetting = new SettingModel("环境切换开关#new#",
				AliConfig.isOpenEnivChanged(), new OnSettingChangeListener() {
					@Override
					public boolean handler(boolean result) {
						AliConfig.setOpenEnivChanged(result);
						changeEnv.setVisibility(result ? View.VISIBLE
								: View.GONE);
						killSelf.setVisibility(result ? View.VISIBLE
								: View.GONE);
						return result;
					}
				});

		// AppMonitor logging starts from the persisted flag, which defaults to false when it has
		// never been stored.
		boolean isAppmonitorOpen = InitDataPre.getInstance().getBoolean(
				"APPMONITOR_SWITCHER", false);
		SettingModel appMonitorModel = new SettingModel("AppMonitor日志开关",
				isAppmonitorOpen, new OnSettingChangeListener() {
					public boolean handler(boolean result) {
						InitDataPre.getInstance().setBoolean(
								"APPMONITOR_SWITCHER", result);
						AppMonitor.enableLog(result);
						return result;
					};
				});

		SettingModel aarDependencies = new SettingModel("AAR版本信息",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// The asset is read on the first click only and then cached in
							// dependenciesStr. Any exception, such as a missing asset or
							// unparsable JSON, is caught and printed, and no dialog is shown.
							if (TextUtils.isEmpty(dependenciesStr)) {
								dependenciesStr = CategoryUtil.readAssets("dependencies/dependencies.txt");
							}
							Map dMap = JSONObject.parseObject(dependenciesStr, Map.class);
							// The array is sized to the map and filled in keySet order, one "key
							// --> value" line per entry.
							String[] dArray = new String[dMap.size()];
							int i = 0;
							for (Object key : dMap.keySet()) {
								dArray[i] = key.toString() + " --> " + dMap.get(key);
								i++;
							}

							Dialog dialog = new Dialog(DeveloperSettingActivity.this);
							dialog.setCanceledOnTouchOutside(false);
							final ListView listView = new ListView(DeveloperSettingActivity.this) {
								@Override
								protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
									// AT_MOST caps the list at 500dp, so a long dependency list
									// scrolls inside the dialog instead of growing past that
									// height.
									heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(500), MeasureSpec.AT_MOST);
									super.onMeasure(widthMeasureSpec, heightMeasureSpec);
								}
							};
							listView.setAdapter(new ArrayAdapter<String>(DeveloperSettingActivity.this,
									android.R.layout.simple_list_item_1, dArray) {
								@Override
								public View getView(int position, View convertView,
										ViewGroup parent) {
									// Each line gets a white background, 15sp black text and a
									// fixed 30dp height. The cast holds because simple_list_item_1
									// inflates a TextView.
									View view = super.getView(position, convertView, parent);
									view.setBackgroundColor(Color.WHITE);
									((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
									((TextView) view).setTextColor(Color.BLACK);
									view.getLayoutParams().height = DisplayUtil.dipToPixel(30);
									return view;
								}
							});

							dialog.setTitle("AAR版本信息");
							dialog.setContentView(listView);
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		SettingModel shortVideo = new SettingModel("短视频入口",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(AppUtil.getApplication(), ShortVideoManagerActivity.class);
						startActivity(intent);
					}
				});

		SettingModel spaceX = new SettingModel("spaceX彩蛋",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// An implicit action limited to this app's package. If no activity
							// matches, startActivity throws, and the exception is caught and
							// printed.
							Intent intent = new Intent("android.intent.action.SPACEX");
							intent.setPackage(AppUtil.getPackageName());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		SettingModel search = new SettingModel("搜索ab  >",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							startActivity(new Intent(DeveloperSettingActivity.this, SearchABTestActivity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		SettingModel web = new SettingModel("清空webview缓存",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The cache is cleared on the UI thread before the toast appears.
						clearWebViewCache();
						Toast.makeText(mActivity,"正在清空webview缓存",Toast.LENGTH_SHORT).show();
					}
				});

		SettingModel loginecode = new SettingModel("登陆cookie ecode写入",InitDataPre.getInstance().getBoolean("LOGIN_ECODE"), new OnSettingChangeListener() {
			@Override
			public boolean handler(boolean bReuslt){
				// Flips the stored LOGIN_ECODE by reading it back instead of using the argument,
				// and returns the argument as the state shown on the row.
				boolean b = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
				InitDataPre.getInstance().setBoolean("LOGIN_ECODE",!b);
				return bReuslt;
			}
		});

		SettingModel webviewIntercept = new SettingModel("webview 是否不使用缓存（pa包&加速）",WVSp.getInstance().isStopIntercept(), new OnSettingChangeListener() {
			@Override
			public boolean handler(boolean bReuslt){
				// This handler and the other webview handlers ignore their argument and invert the
				// currently stored value. Three of them return the setter's result; the
				// system-kernel handler returns the inverted value directly.
				boolean b = WVSp.getInstance().isStopIntercept();
				return WVSp.getInstance().setStopIntercept(!b);
			}
		});

		SettingModel sysWebViewIntercept = new SettingModel("webview 使用系统内核",WVSp.getInstance().isUseSystem(), new OnSettingChangeListener() {
			@Override
			public boolean handler(boolean bReuslt){
				boolean b = WVSp.getInstance().isUseSystem();
				WVSp.getInstance().setUseSystem(!b);
				return !b;
			}
		});

		SettingModel webviewhttps = new SettingModel("webview https强制开关",WVSp.getInstance().getForceHttps(), new OnSettingChangeListener() {
			@Override
			public boolean handler(boolean bReuslt){
				boolean b = WVSp.getInstance().getForceHttps();
				return WVSp.getInstance().setForceHttps(!b);
			}
		});

		SettingModel webviewdebugable = new SettingModel("webview 在release包的debug开关",WVSp.getInstance().isReleaseDebugable(), new OnSettingChangeListener() {
			@Override
			public boolean handler(boolean bReuslt){
				boolean b = WVSp.getInstance().isReleaseDebugable();
				return WVSp.getInstance().setReleaseDebugable(!b);
			}
		});

		SettingModel rocCache = new SettingModel("roc 缓存  >",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							startActivity(new Intent(DeveloperSettingActivity.this, CacheInputActivity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		SettingModel rocAuto = new SettingModel("roc 自动化测试",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RocUnitTestDialog dialog = new RocUnitTestDialog(DeveloperSettingActivity.this);
						dialog.show();
					}
				});

		SettingModel wangwang = new SettingModel("旺旺彩蛋",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent("android.alibaba.action.WWEggShellActivity"));
					}
				});

		// Any Galileo or EasyMock rows were added earlier, so they appear above these rows.
		models.add(webviewIntercept);
		models.add(webviewhttps);
		models.add(sysWebViewIntercept);
		models.add(webviewdebugable);
		models.add(clickModel);
		models.add(rocAuto);
		models.add(debugModel);
		models.add(taoDebugModel);
		models.add(mtopSpdy);
		models.add(envSetting);
		models.add(appMonitorModel);
		models.add(loginecode);
		models.add(aarDependencies);
		models.add(shortVideo);
		models.add(spaceX);
		models.add(search);
		models.add(wangwang);
		models.add(web);
		models.add(rocCache);
		return models;
	}

	/**
	 * Filled on the first AAR click and reused for the rest of the activity's life.
	 */
	private String dependenciesStr;

	private void showTipDialog() {
		new AlertDialog.Builder(this)
				.setTitle("彩蛋提醒")
				.setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
				.setPositiveButton("确定", null)
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface localDialogInterface,
							int i) {
						finish();
					}
				}).create().show();
	}

	private void clearWebViewCache(){
		try {
			// Only the database deletion is guarded; the directory deletion below is not inside
			// the try.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The webcache directory sits under the files dir and webviewCache under the cache dir.
		// Each is deleted recursively, and only if it exists.
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		//删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		//删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * A row is either a toggle (checkItem true, with result and a change listener) or an action
	 * (checkItem false, with a click listener). The adapter overwrites result on each toggle
	 * click.
	 */
	private static class SettingModel {
		private String text;
		private boolean result;
		private boolean checkItem = true;
		private OnSettingChangeListener onSettingChangeListener;
		private View.OnClickListener onClickListener;

		public SettingModel(String text, boolean result,
				OnSettingChangeListener onSettingChangeListener) {
			this.text = text;
			this.result = result;
			this.onSettingChangeListener = onSettingChangeListener;
		}

		public SettingModel(String text, View.OnClickListener onClickListener) {
			this.text = text;
			checkItem = false;
			this.onClickListener = onClickListener;
		}
	}

	/**
	 * Holds the row list built at construction; the list is never rebuilt or refreshed afterwards.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<SettingModel> mDatas;

		public MyAdapter() {
			mDatas = getSettingDatas();
		}

		@Override
		public int getCount() {
			return this.mDatas.size();
		}

		@Override
		public SettingModel getItem(int position) {
			return this.mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used by this screen; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled views keep their ViewHolder in the tag, so the lookups run only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.a_developer_setting_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SettingModel item = getItem(position);
			if (item.checkItem) {
				if(item.text.contains("#new#")) {
					holder.textView.setText(item.text.replace("#new#","  "));
					holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_new, 0);
				} else {
					// Clears any badge left on a recycled view by a #new# row.
					holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.textView.setText(item.text);
				}
				if (item.result) {
					holder.imageView.setBackgroundResource(R.drawable.icon_open);
				} else {
					holder.imageView.setBackgroundResource(R.drawable.icon_closed);
				}
				holder.imageView.setVisibility(View.VISIBLE);
				// A recycled view may still carry an action row's click listener. Clearing it
				// means only the switch image reacts on toggle rows.
				convertView.setOnClickListener(null);
				final ViewHolder tempHolder = holder;
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The handler receives the inverse of the current state, and its return
						// value becomes the new state. For example, if result is false,
						// handler(true) is called; if it returns true, the icon switches to open.
						item.result = item.onSettingChangeListener
								.handler(!item.result);
						if (item.result) {
							tempHolder.imageView
									.setBackgroundResource(R.drawable.icon_open);
						} else {
							tempHolder.imageView
									.setBackgroundResource(R.drawable.icon_closed);
						}
					}
				});
			} else {
				// Action rows clear any badge and hide the switch image, and the whole row takes
				// the click.
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.textView.setText(item.text);
				holder.imageView.setVisibility(View.GONE);
				convertView.setOnClickListener(item.onClickListener);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Overloads Context.deleteFile(String) through its File parameter. Children are deleted depth
	 * first, because File.delete cannot remove a non-empty directory.
	 */
	private void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			// Runs for both files and directories; a directory is empty by this point.
			file.delete(); // 删除文件夹
		}
	}
	@Override
	protected void onStop(){
		super.onStop();
		// Posted on every stop, including when this screen opens one of its sub-screens.
		EventBus.getDefault().post(new HomeRefreshRocEvent(true, true, ""));
	}

	@Override
	protected void onDestroy() {
		if (mLoginListener != null) {
			// Unregisters the kill-button listener so the member service no longer holds this
			// activity.
			AliMemberHelper.getService().removeLoginListener(mLoginListener);
			mLoginListener = null;
		}
		super.onDestroy();
	}
}
