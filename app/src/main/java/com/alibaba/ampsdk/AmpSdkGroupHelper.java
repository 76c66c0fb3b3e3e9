/*
 * Maps a child group code to its parent group code, tests whether a code is virtual by its "0_V"
 * prefix, and loads the user's group list as tribe objects. Parent lookups check a synchronized
 * in-memory map before the local group store and store what they resolve, so repeated calls skip
 * the store. The group service is taken from the AmpManager in the constructor, and every lookup
 * and load goes through it.
 */
package com.alibaba.ampsdk;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.db.model.Group;
import com.taobao.tao.amp.listener.group.MessageGroupInfoListener;
import com.taobao.tao.amp.service.MessageGroupService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmpSdkGroupHelper {
	private static final String TAG = "AmpSdkGroupHelper";
	private MessageGroupService groupService;
	private UserContext userContext;
	private AmpManager ampManager;
	/**
	 * 子群id到父群id的缓存
	 */
	private Map<String, String> ccodeMapCache = Collections
			.synchronizedMap(new HashMap<String, String>());

	static {
		ReportUtil.addClassCallTime(1773052287);
	}

	public AmpSdkGroupHelper(UserContext userContext, AmpManager ampManager) {
		this.userContext = userContext;
		this.ampManager = ampManager;
		this.groupService = this.ampManager.getGroupService();
	}

	/**
	 * 根据ccode获取实际父群id
	 */
	public String getVirtalCcodeByChildCcode(String childCcode) {
		// Stays "" when the group has no linked groups, so an empty parent id is cached and
		// returned.
		String str = "";
		// A code that is already virtual has no parent, so it returns "" without touching the
		// cache or the store.
		if ((!TextUtils.isEmpty(childCcode)) && (childCcode.startsWith("0_V"))) {
			return "";
		}
		String result = null;
		result = this.ccodeMapCache.get(childCcode);
		// An empty cached value counts as a miss, so codes cached as "" are looked up in the local
		// store again on each call.
		if (!TextUtils.isEmpty(result)) {
			return result;
		}
		Group group = this.groupService.syncGetGroupInfoFromLocal(childCcode);
		if (group == null) {
			WxLog.i(TAG, "getVirtalCcodeByChildCcode group is null,childCcode="
					+ childCcode);
			return "";
		}
		List<String> cidLists = group.getLinkGroups();
		if ((cidLists != null) && (!cidLists.isEmpty())) {
			// Only a group with exactly one linked group gets that link as its parent; with more
			// than one, the value comes from the cache lookup above, which is null or empty here.
			if ((cidLists != null) && (cidLists.size() == 1)) {
				str = cidLists.get(0);
			} else {
				str = result;
			}
		}
		// Null is not stored, so the map only holds strings, possibly empty ones.
		if (str != null) {
			this.ccodeMapCache.put(childCcode, str);
		}
		return str;
	}

	public boolean isVirtual(String ccode) {
		if (TextUtils.isEmpty(ccode)) {
			return false;
		}
		if (ccode.startsWith("0_V")) {
			return true;
		}
		return false;
	}

	public void loadTribe(final IWxCallback callback) {
		groupService.getGroupInfoList(false, "",
				new MessageGroupInfoListener() {

					@Override
					public void onGetGroupInfoSuccess(List<Group> list) {
						List<Object> tribes = new ArrayList<Object>();
						// A null list still reports success, with an empty tribe list.
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								tribes.add(AmpSdkConverter
										.convertToWxTribe(list.get(i)));
							}
						}
						if (callback != null) {
							callback.onSuccess(tribes);
						}
					}

					@Override
					public void onGetGroupInfoFailed(String s, String s1) {
						WxLog.i("MessageGroupInfoListener",
								"loadTribe onGetGroupInfoFailed s=" + s + ",s1="
										+ s1);
						if (callback != null) {
							// Failures always use error code 0 and pass on the second string from
							// the service.
							callback.onError(0, s1);
						}
					}
				});
	}
}
