/*
 * Serves the "downloadFile" plugin action that DownloadFileHandler forwards under NAME. It sorts
 * the given media list into image and video URLs on a ShareContext and starts the
 * permission-guarded download when the context is an Activity. It then fires two side calls, keyed
 * by the optional feedId and sellerMemberId. The callback is told of success with an empty JSON
 * object once these steps have run, so it carries no result from the download or the side calls.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.data.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.core.ShareUtils;
import com.alibaba.wireless.privatedomain.utils.PrivateDomainBussiness;

import java.util.ArrayList;

import plugin.util.PluginMtopHelper;

import service.ServiceLocator;

public class DownloadFilePlugin implements IPlugin {
	public static final String NAME = "AliDownload";

	@Action(action = "downloadFile")
	public void downloadFile(@ContextParam Context context,
			@Param("list") JSONArray list, @Param("feedId") String feedId,
			@Param("sellerMemberId") String sellerMemberId,
			@CallbackParam IPluginCallback callback) {
		JSONObject data = new JSONObject();
		ShareContext shareContext = new ShareContext();
		shareContext.type = 4;
		shareContext.selectUrls = new ArrayList<String>();
		// Entries whose type is neither "image" nor "video" are skipped, and kept entries are
		// added in list order; for example, [image, text, video] yields one selectUrl and one
		// videoUrl.
		for (int i = 0; i < list.size(); i++) {
			JSONObject image = list.getJSONObject(i);
			if ("image".equals(image.getString("type"))) {
				shareContext.selectUrls.add(image.getString("picUrl"));
			} else if ("video".equals(image.getString("type"))) {
				shareContext.videoUrls.add(image.getString("videoUrl"));
			}
		}

		// Without an Activity, such as an application context, no download starts, but the feed
		// log, the attention call and the success callback below still run.
		if (context instanceof Activity) {
			ShareUtils.downLoadPicWithPermission((Activity) context,
					shareContext);
		}
		// The feed-download log request is sent only for a non-empty feedId, and asynConnect gets
		// no listener, so its outcome is not read.
		if (!TextUtils.isEmpty(feedId)) {
			MtopApi api = new MtopApi();
			api.API_NAME = "mtop.1688.private.domain.feed.log.download";
			NetRequest request = a_2.a(api,
					"feedId", feedId, api, POJOResponse.class);
			NetService service = ServiceLocator
					.get(NetService.class);
			service.asynConnect(request, null);
		}
		// Attention is added only when a non-empty seller id is given.
		if (!TextUtils.isEmpty(sellerMemberId)) {
			PrivateDomainBussiness.addAttention(sellerMemberId);
		}
		// data is never filled, so the page receives an empty object.
		PluginMtopHelper.notifySuccessWithData(callback, data);
	}

	@Override
	public String getPluginName() {
		return NAME;
	}

	@Override
	public PluginScope getPluginScope() {
		return PluginScope.PLUGIN_SCOPE_GLOBAL;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {

	}
}
