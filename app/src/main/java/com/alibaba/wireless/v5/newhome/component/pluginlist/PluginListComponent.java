/*
 * Shows a plugin list from PluginListPOJO data and builds tracking strings for its exposure and
 * its clicks. The exposure key joins the titles of valid entries. Click events named log_0 to
 * log_2 map to positions 0 to 2. An entry whose id is "0" logs a custom-settings click instead of
 * an item click. getLayoutId reads the sub-layout flag at the moment it is called.
 */
package com.alibaba.wireless.v5.newhome.component.pluginlist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PluginListComponent extends BaseMVVMComponent<PluginListPOJO> {
	private boolean useSubLayout = false;

	public PluginListComponent(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return useSubLayout ? R.layout.plugin_list_layout_sub
				: R.layout.plugin_list_layout;
	}

	@Override
	public Class<PluginListPOJO> getTransferClass() {
		return PluginListPOJO.class;
	}

	@Override
	public String exposedLogKey() {
		// Returns null when tradeList is null or empty. Otherwise it appends '_' and the title of
		// each entry whose id and title are non-empty and whose id is not "0". For example,
		// entries (5,"A"), (0,"Set") and (7,"") give "index_industryarea_disp_A".
		String value = null;
		PluginListPOJO pojo = (PluginListPOJO) domainModel.getData();
		if (pojo.tradeList != null && !pojo.tradeList.isEmpty()) {
			StringBuilder buf = new StringBuilder();
			buf.append("index_industryarea_disp");

			for (PluginItemPOJO item : pojo.tradeList) {
				if (!TextUtils.isEmpty(item.id)
						&& !TextUtils.isEmpty(item.title)
						&& !item.id.equals("0")) {
					buf.append('_').append(item.title);
				}
			}
			value = buf.toString();
		}
		return value;
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ClickEvent event) {
		// Every event name other than log_0, log_1 and log_2 falls to position 3.
		if (event.getEvent().equals("log_0")) {
			logArea(0);
		} else if (event.getEvent().equals("log_1")) {
			logArea(1);
		} else if (event.getEvent().equals("log_2")) {
			logArea(2);
		} else {
			logArea(3);
		}
	}

	/**
	 * A position at or past the list size logs nothing. A normal entry logs traceId +
	 * "_index_industryarea_click_" + pos + "_" + title, e.g. "t_index_industryarea_click_1_Shoes".
	 * An entry with id "0" logs the settings click instead, and an entry with an empty id logs
	 * nothing.
	 */
	private void logArea(int pos) {
		PluginListPOJO pojo = (PluginListPOJO) domainModel.getData();
		if (pojo != null && pojo.tradeList != null
				&& pos < pojo.tradeList.size()) {
			PluginItemPOJO item = pojo.tradeList.get(pos);
			if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.title)
					&& !item.id.equals("0")) {
				String id = traceId();
				String ut = id + "_index_industryarea_click_" + pos + "_"
						+ item.title;
				UTLog.pageButtonClick(ut);
			} else if (!TextUtils.isEmpty(item.id) && item.id.equals("0")) {
				logSettings();
			}
		}
	}

	private void logSettings() {
		String id = traceId();
		String ut = id + "_index_industryarea_custom";
		UTLog.pageButtonClick(ut);
	}

	public void setUseSubLayout(boolean useSubLayout) {
		this.useSubLayout = useSubLayout;
	}

}
