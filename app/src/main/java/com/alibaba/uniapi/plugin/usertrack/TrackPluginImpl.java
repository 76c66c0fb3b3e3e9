/*
 * Exposes user tracking as a plugin action, reportAnalytics, under the plugin name "track" with
 * global scope. Each call hands the type and the extData map to the one UserTrackApi built in the
 * constructor. An anonymous ApiCallback then turns the BridgeResponse it receives into a plugin
 * success or failure.
 */
package com.alibaba.uniapi.plugin.usertrack;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.uniapi.ApiCallback;
import bridge.BridgeResponse;
import com.alibaba.uniapi.usertrack.UserTrackApi;

public class TrackPluginImpl implements ITrackPlugin {

	/**
	 * Created once per plugin instance and shared by every reportAnalytics call; UserTrackApi has
	 * no fields, so calls do not affect each other through it.
	 */
	private UserTrackApi userTrackApi;

	public TrackPluginImpl(){
		userTrackApi = new UserTrackApi();
	}

    @Override
    public void onCreate() {    }

    @Override
    public void onDestroy() {

    }

    @Override
    @Action(action = "reportAnalytics")
    public void reportAnalytics(@ContextParam Context context, @Param("type")String type, @Param("extData")JSONObject extData, @CallbackParam final IPluginCallback callback) {
        // Every outcome goes back through the plugin callback. A BridgeErrorResponse becomes a
        // failure with its message, and anything else becomes a success with the response payload.
        // An empty type gets no reply at all.
        userTrackApi.behavior(context, type, extData, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse apiResponse) {
                if (apiResponse instanceof BridgeResponse.BridgeErrorResponse) {
                    PluginCallBackUtil.callFailed(callback, ((BridgeResponse.BridgeErrorResponse) apiResponse).message);
                } else {
                    PluginCallBackUtil.callSuccess(callback, apiResponse.get());
                }
            }
        });
    }
	
	@Override
    public PluginScope getPluginScope() {
       return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }
	
	@Override
    public String getPluginName() {
        return "track";
    }
	
	
}
