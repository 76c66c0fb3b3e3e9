package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.notify.PluginNotifyAction;
import com.alibaba.wireless.plugin.notify.PluginNotifyExtraData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.discovery.plugin.V6PluginLinearLayoutForListView;
import com.alibaba.wireless.v5.myali.homepage.adapter.MyAliPluginItemAdapter;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

import java.util.ArrayList;
import java.util.List;

public class MyAliPluginCategoryView extends LinearLayoutMergeView implements
		MyAliPluginItemAdapter.PluginClickListener {

	private V6PluginLinearLayoutForListView mV6pluginList;

	private String pluginScene;

	private MyAliPluginItemAdapter adapter;

	private int backgroundColor = Color.WHITE;
	
	private SparseBooleanArray groupHeaderPosition = new SparseBooleanArray();

	private SparseBooleanArray groupFooterPosition = new SparseBooleanArray();
	
	public MyAliPluginCategoryView(Activity context) {
		super(context);
	}

	public MyAliPluginCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAliPluginCategoryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPluginScene(String scene) {
		this.pluginScene = scene;
	}

	@Override
	public int onCreateView() {
		return R.layout.v6_myali_plugin_category_layout;
	}

	@Override
	public void onFinishChildInflate() {
		super.onFinishChildInflate();
		initView();
	}

	private void initView() {
		mV6pluginList = (V6PluginLinearLayoutForListView) findViewById(R.id.v6_myali_plugin_list);
		adapter = new MyAliPluginItemAdapter(mContext);
		adapter.setItemBackgroundColor(backgroundColor);
		adapter.setPluginClickListener(this);
		mV6pluginList.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		mV6pluginList.setAdapter(adapter);

		NotifyPositionManager.instance()
				.getNotifyPosition(NotifyPositionManager.NotifyType.MYALI)
				.register(
						"MYALI_PLUGIN_MESSAGE_NOTIFY_KEY",
						new PluginNotifyAction(
								new PluginNotifyAction.IUpdatePluginUIListener() {

									@Override
									public void updatePluginUI(NotifyData data) {
										PluginNotifyExtraData notifyData = (PluginNotifyExtraData) data;
										if (notifyData != null) {
											List<PluginNotifyExtraData.PluginExtraData> pluginExtraDatas = notifyData
													.getNotifyExtraData();
											if (pluginExtraDatas != null
													&& pluginExtraDatas.size() > 0) {
												for (int i = 0; i < pluginExtraDatas
														.size(); i++) {
													PluginNotifyExtraData.PluginExtraData pluginExtraData = pluginExtraDatas
															.get(i);
													PluginVO plugin = getPluginByKey(pluginExtraData.key);

													if (plugin != null) {
														plugin.setUnreadMsg(pluginExtraData.unreadMsg);
														plugin.setSubTitle(pluginExtraData.subTitle);
														resetPluginStatus(plugin);
													}
												}
											}
										}
									}
								}));
	}

	public void onResume() {
		adapter.notifyDataSetChanged();
	}

	public void onDestroy() {
		NotifyPositionManager.instance()
				.getNotifyPosition(NotifyPositionManager.NotifyType.PLUGIN)
				.unRegister(pluginScene);
	}

	public void setPluginList(List<PluginVO> list) {
		adapter.setGroupPosition(groupHeaderPosition, groupFooterPosition);
		adapter.setList(list);
		mV6pluginList.clean();
		mV6pluginList.bindLinearLayout(0);
	}

	public List<PluginVO> getPluginList() {
		return adapter != null ? adapter.getList() : null;
	}

	public void checkRefreshPlugins(final String pluginScene) {
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				final List<List<PluginVO>> pluginVOGroup = PluginDBMgr.getPluginsBySceneGroup(pluginScene);
				if (pluginVOGroup == null || pluginVOGroup.size() == 0) {
					return;
				}
				final List<PluginVO> pluginVOs = new ArrayList<PluginVO>();
				int size = pluginVOGroup.size();
				groupHeaderPosition.clear();
				groupFooterPosition.clear();
				for (int i = 0; i < size; i++) {
					List<PluginVO> items = pluginVOGroup.get(i);
					int groupSize = items.size();
					for (int j = 0; j < groupSize; j++) {
						pluginVOs.add(items.get(j));
						if (j == 0) {
							groupHeaderPosition.put(pluginVOs.size() - 1, true);
						}
						if (j == groupSize-1) {
							groupFooterPosition.put(pluginVOs.size() - 1, true);
						}
					}
				}

				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						final boolean needRefresh = needRefesh(pluginVOs);
						if (needRefresh) {
							MyAliPluginCategoryView.this
									.setPluginScene(pluginScene);
							setPluginList(pluginVOs);
							Log.i("checkRefreshPlugins", "pluginScene="
									+ pluginScene + " onResume() need Refresh Plugin");
						}
					}
				});
			}
		});

	}

	protected boolean needRefesh(List<PluginVO> pluginVOs) {
		boolean needRefresh = true;
		List<PluginVO> currentPluginVos = MyAliPluginCategoryView.this.getPluginList();
		if (currentPluginVos != null && pluginVOs != null
				&& currentPluginVos.size() == pluginVOs.size()) {
			for (PluginVO spvo : pluginVOs) {
				boolean isExist = false;
				for (PluginVO pvo : currentPluginVos) {
					if (TextUtils.equals(spvo.getKey(), pvo.getKey())) {
						isExist = true;
						if (!spvo.getIcon().equals(pvo.getIcon())
								|| !spvo.getName().equals(pvo.getName())
								|| !TextUtils.equals(spvo.getGroup(), pvo.getGroup())) {
							return true;
						}
						break;
					}
				}
				if(!isExist){
					return true;
				}
			}
			needRefresh = false;
		}
		return needRefresh;
	}

	public PluginVO getPluginByKey(String key) {
		return adapter.getPlugin(key);
	}

	public void resetPluginStatus(PluginVO plugin) {
		PluginVO tmp = getPluginByKey(plugin.getKey());
		if (tmp != null) {
			adapter.resetItemView(adapter.getViewHolder(plugin));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(PluginVO plugin) {
		if (plugin != null) {
			if (plugin.getUnreadMsg() > 0) {
				plugin.setUnreadMsg(0);
				adapter.resetItemView(adapter.getViewHolder(plugin));
				PluginDBMgr.updateUnread(plugin.getKey(), 0);
				PluginDBMgr.notifyPluginUnreadMsg();
			}

			UTLog.pageButtonClickExt("myali_plugin_click", plugin.getKey()
					+ "=" + plugin.getHomeUrl());
			Nav.from(null).to(Uri.parse(plugin.getHomeUrl()));
		}
	}

	@Override
	public void onItemLongClick(PluginVO plugin) {
		if(plugin.getStatus() == 3 ||
			plugin.getStatus() == 4){
			UIUtil.createShortCut(mContext, plugin.getIcon(),
					plugin.getName(), plugin.getHomeUrl());
		}
	}

}
