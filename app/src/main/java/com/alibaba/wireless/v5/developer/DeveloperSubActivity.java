/*
 * Developer screen that lists stored plugins and offers buttons to show login state, run a config
 * check, fetch A/B gray plugin data, roll that data back, switch automatic plugin download on or
 * off, and show the app signature. Most results are shown by replacing the adapter's list, often
 * with a one-entry list whose key carries the message, while plugin download progress goes to
 * tipTxt. The activity is both the Handler.Callback for abHandler, which handles the A/B download
 * messages, and a PluginUpdateListener that is added in onCreate and removed in onDestroy.
 * configTest must run before the listener is added, because the download callbacks write to
 * tipTxt.
 */
package com.alibaba.wireless.v5.developer;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.config.support.ConfigDataBriefStore;
import com.alibaba.wireless.config.support.ConfigServiceSupport;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginDownloader;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.util.AliConfig;
import com.alibaba.wireless.v5.util.Downloader;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.xstate.XState;

public class DeveloperSubActivity extends V5BaseActivity implements Handler.Callback, PluginUpdateListener{
	protected SafeHandler mSafeHandler;
	
	private ListView pluginList;
	private Eggs4PluginListAdapter adapter;
	private TextView tipTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is passed as the callback so that the A/B download messages are handled by
		// handleMessage below. It must exist before the webappPlugin button can start a download.
		abHandler = new SafeHandler(this);
		// Window features must be requested before content is set, so this has to stay ahead of
		// the setContentView call inside configTest.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		configTest();
		
		// Added only after configTest has bound tipTxt, since downloadBegin, downloaded and error
		// write to it. onDestroy removes the same listener.
		PluginDownloader.getDownloader(null).addUpdateListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the shared downloader stops calling back into this destroyed activity.
		PluginDownloader.getDownloader(null).removeUpdateListener(this);
	}
	
	private void configTest() {
		setContentView(R.layout.v5_config_activity);
		tipTxt = (TextView) findViewById(R.id.tip_txt);
		pluginList = (ListView) findViewById(R.id.plugin_list_view);

		adapter = new Eggs4PluginListAdapter(this);
		// The adapter sorts this list in place by key before showing it.
		adapter.setList(PluginDBMgr.getPlugins());
		pluginList.setAdapter(adapter);
		pluginList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				PluginVO p = adapter.getItem(position);
				// Only wing plugins whose status is 0 or 1 are queued for asynchronous download,
				// and their progress then arrives through the listener callbacks below. Any other
				// item only gets a tip naming its key.
				if("wing".equals(p.getType()) && (p.getStatus() == 0 || 1 == p.getStatus())) {
					PluginDownloader.getDownloader(null).asyncDownload(p);
				} else {
					tipTxt.setText(p.getKey() + "不需要安装"); 
				}
			
				
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		

		findViewById(R.id.viewLoginInfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoginInfo();
			}
		});
		findViewById(R.id.getConfigs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the locally stored config brief, as a JSON string, to the config service
				// so it can compare it and detect changes.
				String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
				ConfigServiceSupport.instance().checkConfigIsChanged(configBrief);
			}
		});

		findViewById(R.id.webappPlugin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network work stays off the UI thread, and all UI updates for this download
				// happen later in handleMessage, not here.
				AliThreadPool.runInBackground(new Runnable() {

					@Override
					public void run() {
						Downloader downloader = new Downloader();
						//下载ab配置数据，结果交给abHandler处理
						downloader.download(abHandler, AliConfig.getString(R.string.ab_data_url), "getABData");
					}
				});
			}
		});
		findViewById(R.id.wingPlugin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<PluginVO> plugins = PluginDBMgr.getPlugins();
				// Saving the cleared list drops every stored plugin entry, and the last-modified
				// mark kept for the AndroidPluginList config is dropped as well. The tip tells the
				// user to kill the process and restart.
				plugins.clear();
				PluginDBMgr.updatePlugins(plugins);
				ConfigDataBriefStore.instance().clearLastModified("AndroidPluginList");
				showPluginTip("灰度数据已回滚到正式发布得数据。请立即重启应用（必须杀死客户端进程）");
			}
		});

		findViewById(R.id.jsbridage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button and plugin_list below form a pair: one only switches automatic
				// plugin download on, the other only switches it off. Each updates the static
				// AliPlugin flag and the PluginWingisAllowDownload preference together so they
				// agree. If the flag already has the target value, only a toast is shown.
				if(AliPlugin.isAllowDownload){
					Toast.makeText(DeveloperSubActivity.this, "当前环境已经启用了自动下载插件功能", Toast.LENGTH_LONG).show();
				}else{
					AliPlugin.isAllowDownload = true;
					CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("PluginWingisAllowDownload", true);
					Toast.makeText(DeveloperSubActivity.this, "已切换到自动下载插件配置", Toast.LENGTH_LONG).show();
				}
			}
		});

		findViewById(R.id.plugin_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AliPlugin.isAllowDownload) {
					Toast.makeText(DeveloperSubActivity.this, "当前环境已经禁用了自动下载插件功能", Toast.LENGTH_LONG).show();
				} else {
					AliPlugin.isAllowDownload = false;
					CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("PluginWingisAllowDownload", false);
					Toast.makeText(DeveloperSubActivity.this, "已切换到禁用下载插件配置", Toast.LENGTH_LONG).show();
				}
			}
		});
		findViewById(R.id.getpk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageManager manager = AliBaseApplication.getInstance().getPackageManager();
				// Scans every installed package, with signatures included, to find this app's own
				// entry. It then shows the first signature as characters followed by the SSO
				// token, and also logs the signature under getPublicKey.
				List<PackageInfo> apps = manager.getInstalledPackages( PackageManager.GET_SIGNATURES);
				for(PackageInfo pi: apps) {
					String pn = pi.packageName;
					if(pn.equals(AliBaseApplication.getInstance().getPackageName())) {
						String s = pi.signatures[0].toCharsString();
						Log.e("getPublicKey", s);
						s = s + " ---- " + LoginStorage.getInstance().getSsoToken();
						showPluginTip(s);
					}
				}
			}
		});
		findViewById(R.id.getpk).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				((AliMemberService)ServiceManager.get(AliMemberService.class)).login(true);
				// Because false is returned, the framework also performs the normal click on
				// release, so the signature tip is shown after the login call.
				return false;
			}
		});
	}
	
	/**
	 * Shows two pseudo entries instead of plugins. Each stores a JSON string of login values in
	 * its downloadUrl field, so the adapter's expanded JSON view of the entry displays it. One
	 * entry holds the LoginStorage values, the other the ecode, sid and userId that XState holds
	 * for MTOP.
	 */
	private void showLoginInfo() {
		List<PluginVO> plugins = new ArrayList<PluginVO>();
		PluginVO p = new PluginVO();
		p.setKey("登录信息");
		JSONObject s = new JSONObject();
		s.put("ecode", LoginStorage.getInstance().getEcode());
		s.put("nick", LoginStorage.getInstance().getNick());
		s.put("userId", LoginStorage.getInstance().getUserId());
		s.put("sid", LoginStorage.getInstance().getSid());
		s.put("memberId", LoginStorage.getInstance().getMemberId());
		s.put("loginId", LoginStorage.getInstance().getLoginId());
		s.put("token", LoginStorage.getInstance().getToken());
		s.put("ssoToken", LoginStorage.getInstance().getSsoToken());
		p.setDownloadUrl(s.toJSONString());
		plugins.add(p);
		PluginVO p1 = new PluginVO();
		p1.setKey("MTOP信息");
		JSONObject s1 = new JSONObject();
		s1.put("ecode", XState.getEcode());
		s1.put("sid", XState.getSid());
		s1.put("userId", XState.getUserId());
		p1.setDownloadUrl(s1.toJSONString());
		plugins.add(p1);
		adapter.setList(plugins);
	}
	
	/**
	 * Replaces the whole list with a single entry whose key is the message, so the message appears
	 * as that row's title.
	 */
	protected void showPluginTip(String string) {
		PluginVO plugin = new PluginVO();
		plugin.setKey(string);
		List<PluginVO> tmp = new ArrayList<PluginVO>();
		tmp.add(plugin);
		adapter.setList(tmp);
	}

	@Override
	public void updatePlugins(Object context) {
	}

	@Override
	public void downloadBegin(Object context, Object arg) {
		// Only PluginVO payloads are reported, and any other arg is ignored.
		if(arg instanceof PluginVO) {
			PluginVO p = (PluginVO)arg;
			tipTxt.setText(p.getKey() + "正在下载。。。");
		} 
	}

	@Override
	public void downloading(Object context, Object arg, int process) {
	}

	@Override
	public void downloaded(Object context, Object arg, byte[] buffer) {
		if(arg instanceof PluginVO) {
			PluginVO p = (PluginVO)arg;
			tipTxt.setText(p.getKey() + "下载完成！");
		} 
	}

	@Override
	public void error(Object context, Object arg, Throwable e) {
		if(arg instanceof PluginVO) {
			PluginVO p = (PluginVO)arg;
			// Appends the throwable's message, which may be null and would then appear as the text
			// null.
			tipTxt.setText(p.getKey() + "下载出错。" + e.getMessage());
		} 
	}

	@Override
	public void downloadCancel(Object context, Object arg) {
		
	}

	/**
	 * Created in onCreate with this activity as its callback.
	 */
	@SuppressLint("HandlerLeak")
	private SafeHandler abHandler;
	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				textView.setText(msg.obj.toString());
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on the codes the A/B download reports. -2 and -1 carry a Throwable in the
		// data entry, which is logged. 0 and 99 only show a fixed tip. 2 carries an Integer
		// percentage. 3 carries the downloaded bytes. 1 is accepted and ignored.
		switch (msg.what) {
		case -2: {
			Throwable e1 = (Throwable)getData(msg);
			com.alibaba.wireless.core.util.Log.e("getABData", e1.getMessage(), e1);
			showPluginTip("下载灰度配置数据失败。请查看logcat");
			break;
		}
		case -1: {
			Throwable e = (Throwable)getData(msg);
			com.alibaba.wireless.core.util.Log.e("getABData", e.getMessage(), e);
			showPluginTip("下载灰度配置数据失败。请查看logcat");
			break;
		}
		case 0:
			showPluginTip("下载灰度配置数据为空");
			break;
		case 1:

			break;
		case 2: {
			Integer progress = (Integer) getData(msg);
			showPluginTip("下载灰度配置数据：" + progress + "%");
			break;
		}
		case 3: {
			byte[] data = (byte[]) getData(msg);
			try {
				// The bytes are decoded as UTF-8 and parsed as a JSON array of PluginVO. A decode
				// or parse failure lands in the catch below, where it is logged and shown as a
				// failure tip.
				String abData = new String(data, "UTF8");
				List<PluginVO> plugins =  JSON.parseArray(abData, PluginVO.class);
				// A null result is reported the same way as case 0.
				if (plugins == null) {
					showPluginTip("下载灰度配置数据为空");
					break;
				}
				// setList sorts plugins in place, so the gray updates below run in key order.
				adapter.setList(plugins);
				for(PluginVO plugin: plugins) {
					AliPlugin.updateGrayPlugin(plugin);
				}
			} catch (Exception e) {
				com.alibaba.wireless.core.util.Log.e("getABData", e.getMessage(), e);
				showPluginTip("下载灰度配置数据失败。请查看logcat");
			}
			break;
		}
		case 99:
			showPluginTip("已取消下载");
			break;
		}
		// Under the Handler.Callback contract, returning false lets the handler's own
		// handleMessage run as well.
		return false;
	}

	public static String getAttach(Message msg) {
		// Returns the attach entry only when obj is a Map, and null otherwise. A non-String entry
		// raises ClassCastException.
		return msg.obj instanceof Map ? (String) ((Map<?, ?>) msg.obj).get("attach") : null;
	}

	public static Object getData(Message msg) {
		// Unlike getAttach, this assumes obj is a Map and throws ClassCastException otherwise. It
		// yields null when there is no data entry.
		return ((Map<?, ?>) msg.obj).get("data");
	}
	private TextView textView;
	
	final String[] arrayIPs = { "内部测试", "预发布", "发布" };
}
