/*
 * A lazily inflated container that lists the plugins of a scene and keeps their message badges
 * current. On inflation it builds an adapter, hands it to a plain linear layout and registers a
 * push listener for the scene. A push updates the stored count first, then the in-memory plugin
 * and its row. checkRefreshPlugins reads the scene's plugins off the main thread, compares them
 * with what is shown, and either rebuilds every row or redraws one item.
 */
package com.alibaba.wireless.v5.discovery.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.notify.PluginNotifyAction;
import com.alibaba.wireless.plugin.notify.PluginNotifyData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * 作为插件展示的标准容器
 * 
 *
 */
public class V6PluginCategoryView extends AlibabaViewStub {

	private static final int LOGIN_HANDLE_KEY = 10008;
	private static final String TAG = "PluginCategoryView";
	
	private int backgroundColor = Color.WHITE;
	private V6PluginLinearLayoutForListView mV6pluginList = null;
	private V6PluginItemAdapter adapter;
	private static volatile String runPluginKey = null;
	private static final int MSG_GET_PLUGIN_SIZE = 77777;
	
	private String pluginScene = "v6_discovery";
	/**
	 * Scene the push listener was registered under, kept apart from pluginScene so that a later
	 * setPluginScene call cannot make onDestroy unregister a different key.
	 */
	private String registeredScene = null;
	
	public V6PluginCategoryView(Activity context) {
		super(context);
	}

	public V6PluginCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.v(TAG, "------" + toString());
	}

	public V6PluginCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPluginScene(String pluginScene) {
		Exist.b(Exist.a() ? 1 : 0);
		this.pluginScene = pluginScene;
	}
	
	@Override
	protected int onCreateView() {
		Exist.b(Exist.a() ? 1 : 0);
		return R.layout.v6_plugincategory_layout;
	}

	protected void onCreateInflateView() {
		Exist.b(Exist.a() ? 1 : 0);
		super.onCreateInflateView();
		mV6pluginList = (V6PluginLinearLayoutForListView) findViewByID(R.id.v6_plugin_list);
		adapter = new V6PluginItemAdapter(mContext);
		adapter.setItemBackgroundColor(backgroundColor);
		mV6pluginList.setBackgroundColor(backgroundColor);
		mV6pluginList.setAdapter(adapter);
		
		// 此处在抽取的时候，默认给消息推送一个监听器，监听消息推送
		registeredScene = pluginScene;
		// Registration uses the scene set at inflation time; changing the scene later does not
		// move this listener.
		NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.PLUGIN).register(pluginScene, new PluginNotifyAction(new PluginNotifyAction.IUpdatePluginUIListener() {
			@Override
			public void updatePluginUI(NotifyData notifyData) {
				Exist.b(Exist.a() ? 1 : 0);
				// 接受到消息推送
				PluginNotifyData pluginNotifyData = (PluginNotifyData) notifyData;
				// The cast expects every notification on the plugin channel to be a
				// PluginNotifyData. The database is written before the UI, so the count is stored
				// even when the key is not in the shown list.
				if (null != pluginNotifyData) {
					int count = pluginNotifyData.getMsgCount();
					// 先更新DB
					PluginDBMgr.updateMsgCount(pluginNotifyData.getPluginKey(), count);
					// 再更新UI
					PluginVO plugin = V6PluginCategoryView.this.getPluginByKey(pluginNotifyData.getPluginKey());
					// A plugin that is not currently shown only gets its stored count changed.
					if (null != plugin) {
						// 更新计数
						plugin.setMsgCount(count);
						// 重设item的状态
						V6PluginCategoryView.this.resetPluginStatus(plugin);
					}
				}
			}
		}));
	}

	
	public void onResume() {
		Exist.b(Exist.a() ? 1 : 0);
		adapter.notifyDataSetChanged();
	}

	public void onDestroy() {
		Exist.b(Exist.a() ? 1 : 0);
		// Falls back to pluginScene only when inflation never ran, in which case no listener was
		// stored under registeredScene.
		NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.PLUGIN).unRegister(registeredScene != null ? registeredScene : pluginScene);
		runPluginKey = null;
	}
	
	
	public void setPluginList(List<PluginVO> v5pluginList) {
		Exist.b(Exist.a() ? 1 : 0);
		// A null or empty list does not clear the adapter before setList. The layout is then
		// emptied and every row is rebuilt from index 0.
		if(v5pluginList != null && v5pluginList.size() > 0){
			 adapter.clearDatas();
		}
		this.adapter.setList(v5pluginList);
		if (mV6pluginList != null) {
			mV6pluginList.clean();
		}
		this.mV6pluginList.bindLinearLayout(0);
	}
	
	public List<PluginVO> getPluginList() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.adapter != null ? this.adapter.getList() : null;
	}
	
	/**
	 * Returns false only when both lists exist, have equal size, and every server plugin matches a
	 * shown plugin by key with an equal icon and name. Example: shown [a, b] and server [a, c]
	 * gives true because c has no key match; server [b, a] with unchanged fields gives false,
	 * because order is ignored.
	 */
	protected boolean needRefesh(List<PluginVO> serverPluginVos) {
		Exist.b(Exist.a() ? 1 : 0);
		List<PluginVO> currentPluginVos = this.getPluginList();

		if (null != currentPluginVos &&
				null != serverPluginVos &&
				currentPluginVos.size() == serverPluginVos.size()) {

			boolean findIt = false;
			for (PluginVO sp : serverPluginVos) {
				findIt = false;
				for (PluginVO cp : currentPluginVos) {
					// Only the first shown plugin with the same key is compared; a different icon
					// or name there forces a refresh at once.
					if (TextUtils.equals(sp.getKey(), cp.getKey())) {
						findIt = true;
						if (sp.getIcon().equals(cp.getIcon()) && 
								sp.getName().equals(cp.getName())) {
							break;
						} else {
							return true;
						}
					}
				}
				if(!findIt) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 通过插件的key值得到Plugin对象
	 */
	public PluginVO getPluginByKey(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		return adapter.getPlugin(key);
	}
	
	/**
	 * 当插件的消息条目更新的时候，对相应的UI进行更新操作
	 * @param item 更新的插件
	 */
	public void resetPluginStatus(PluginVO item) {
		Exist.b(Exist.a() ? 1 : 0);
		// The lookup only checks that the key is still listed. The holder is looked up by the
		// passed item's key and is null if that row was never built, and resetItemView ignores a
		// null holder.
		PluginVO currentPlugin = this.getPluginByKey(item.getKey());
		if (currentPlugin != null) {
			adapter.resetItemView(adapter.getViewHolder(item));
			adapter.notifyDataSetChanged();
		}
	}
	
	public void checkRefreshPlugins(final String pluginScene) {
		Exist.b(Exist.a() ? 1 : 0);
		// 到线程池中拿到数据库中的插件列表
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				Exist.b(Exist.a() ? 1 : 0);
				// The database is read on a pool thread; the comparison and any list change are
				// posted to the main-thread handler because they touch views.
				final List<PluginVO> all = PluginDBMgr.getPluginsByScene(pluginScene);
				// 执行到主线程中，进行UI的刷新设置
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						Exist.b(Exist.a() ? 1 : 0);
						final boolean needRefresh = V6PluginCategoryView.this.needRefesh(all);
						if (needRefresh) {
							V6PluginCategoryView.this.setPluginScene(pluginScene);
							V6PluginCategoryView.this.setPluginList(all);
							
							Log.i("checkRefreshPlugins", "pluginScene=" + pluginScene + " onResume() need Refresh Plugin");
						} else {
							Log.i("checkRefreshPlugins", "pluginScene=" + pluginScene + " onResume() no need Refresh Plugins");
							// 更新一下阿里旺旺item
							PluginVO tmp = V6PluginCategoryView.this.getPluginByKey("aliwangwang");
							if (null != tmp) {
								V6PluginCategoryView.this.resetPluginStatus(tmp);
							}
						}
					}
				});
			}
		});
	}
}
