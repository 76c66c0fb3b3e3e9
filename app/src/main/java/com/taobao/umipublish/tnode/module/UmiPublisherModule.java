/*
 * Static handlers that TNode script calls for the publish flow: reading and writing URL parameters
 * kept in the UmiUrlService singleton, submitting, clearing the native record cache, setting the
 * hosting activity's result, sending an mtop request and committing a UT event. Each method casts
 * context.args to a JSONObject and, where it answers at all, replies through context.callback.
 * setParam, setParams, deleteNativeCache, setCallbackResult and qinpaiUTCommit never call back.
 * The URL parameters are the shared state: setParam(s) update them through updateUrlParams,
 * getParam(s) read them, and submit hands the whole map on.
 */
package com.taobao.umipublish.tnode.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.extension.IRecordExtension;
import com.taobao.umipublish.extension.UmiExtensionManager;
import com.taobao.umipublish.tnode.submit.TNodeSubmit;
import com.taobao.umipublish.tnode.submit.UmiMtopSubmit;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UmiPublisherModule implements TNodeActionService.IActionServiceNativeModule {

    /**
     * Creates a new TNodeSubmit on every call and passes it the complete current URL parameter
     * map.
     */
    public static void submit(final TNodeActionService.TNodeModuleActionContext context) {
        TNodeSubmit submit = new TNodeSubmit();
        submit.submit(context, UmiUrlService.getInstance().getUrlParams());
    }

    /**
     * Fails with invalid_params when args is null or name is missing or empty. Otherwise it
     * returns whatever the service holds for that name.
     */
    public static void getParam(final TNodeActionService.TNodeModuleActionContext context) {
        JSONObject args = (JSONObject) context.args;
        if (args == null || TextUtils.isEmpty(args.getString("name"))) {
            context.callback.onFail(context,
                new TNodeActionService.ActionServiceError("invalid_params", "参数错误", "{}"));
            return;
        }

        String name = args.getString("name");
        context.callback.onSuccess(context,
            UmiUrlService.getInstance().getUrlParam(name));
    }

    /**
     * Returns one JSON object that maps each requested name to its value. Duplicate names collapse
     * into a single key. An empty names array still passes the check, because its string form "[]"
     * is not empty, and it yields {}.
     */
    public static void getParams(final TNodeActionService.TNodeModuleActionContext context) {
        JSONObject args = (JSONObject) context.args;
        if (args == null || TextUtils.isEmpty(args.getString("names"))) {
            context.callback.onFail(context,
                new TNodeActionService.ActionServiceError("invalid_params", "参数错误", "{}"));
            return;
        }

        JSONArray names = args.getJSONArray("names");

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < names.size(); i++) {
            String name = names.getString(i);
            jsonObject.put(name, UmiUrlService.getInstance().getUrlParam(name));
        }
        context.callback.onSuccess(context, jsonObject);
    }

    /**
     * Ignores calls that lack a name and never calls back. A missing value is passed on as null.
     */
    public static void setParam(final TNodeActionService.TNodeModuleActionContext context) {
        JSONObject args = (JSONObject) context.args;
        if (args == null || TextUtils.isEmpty(args.getString("name"))) {
            return;
        }

        String name = args.getString("name");
        String value = args.getString("value");
        UmiUrlService.getInstance().updateUrlParams(name, value);
    }

    /**
     * Stores every key of the sets object as a string. Null values become the empty string and
     * other values use toString, so the number 3 is stored as "3". No callback is made either way.
     */
    public static void setParams(final TNodeActionService.TNodeModuleActionContext context) {
        JSONObject args = (JSONObject) context.args;
        if (args == null || TextUtils.isEmpty(args.getString("sets"))) {
            return;
        }
        JSONObject sets = args.getJSONObject("sets");
        for (Map.Entry<String, Object> entry : sets.entrySet()) {
            UmiUrlService.getInstance().updateUrlParams(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
    }

    /**
     * Passes the whole args object to the registered IRecordExtension. When no extension is
     * registered, the call does nothing.
     */
    public static void deleteNativeCache(final TNodeActionService.TNodeModuleActionContext context) {
        JSONObject args = (JSONObject) context.args;
        if (args == null) {
            return;
        }

        IRecordExtension extension = UmiExtensionManager.getService(IRecordExtension.class);
        if (extension != null) {
            extension.clearCache(context.getContext(), args);
        }
    }

    /**
     * Sets the result that the hosting FragmentActivity will return to its caller.
     * Boolean.parseBoolean makes only a case-insensitive "true" count as success. For example,
     * success "yes" with data present still gives RESULT_CANCELED, as does "true" with no data.
     */
    public static void setCallbackResult(final TNodeActionService.TNodeModuleActionContext context) {
        FragmentActivity activity = ModuleUtil.getFragmentActivityByContext(context);
        if (activity == null) {
            return;
        }

        JSONObject args = (JSONObject) context.args;
        if (args == null) {
            return;
        }

        boolean succ = Boolean.parseBoolean(args.getString("success"));
        if (succ && args.get("data") != null) {
            Intent intent = new Intent();
            // Data is stored in its string form, so a JSON object arrives as JSON text under
            // umi_publish_result_data.
            intent.putExtra("umi_publish_result_data", args.get("data").toString());
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Sends the whole args object, including the api key, as the request parameters at version
     * "1.0". It returns with no callback when the context, its callback or args is null, and it
     * fails at once with -1 when api is empty. Outcomes that arrive through the listener report -4
     * when the response data cannot be parsed, -3 from onError and -2 from onSystemError.
     */
    public static void mtopRequest(final TNodeActionService.TNodeModuleActionContext tNodeContext) {
        if (tNodeContext == null || tNodeContext.callback == null || tNodeContext.args == null) {
            return;
        }

        boolean success = false;

        JSONObject args = (JSONObject) tNodeContext.args;
        if (args != null) {
            String api = args.getString("api");
            String params = args.toJSONString();
            if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(params)) {
                // The flag marks only that a request was sent, not how it ended. It decides
                // whether the immediate -1 failure below fires.
                success = true;
                UmiMtopSubmit.submit(api, "1.0", params, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        try {
                            JSONObject data = new JSONObject();
                            // Re-parses the response data JSON into a fastjson object and wraps it
                            // under data. Any exception here, such as one from missing data, is
                            // reported as -4.
                            data.put("data", JSON.parseObject(mtopResponse.getDataJsonObject().toString()));

                            tNodeContext.callback.onSuccess(tNodeContext, data);
                        } catch (Exception e) {
                            tNodeContext.callback.onFail(tNodeContext, new TNodeActionService.ActionServiceError("-4", "Response Data Invalid", null));
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                        tNodeContext.callback.onFail(tNodeContext, new TNodeActionService.ActionServiceError("-3", "Params Invalid", null));
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                        tNodeContext.callback.onFail(tNodeContext, new TNodeActionService.ActionServiceError("-2", "System Error", null));
                    }
                });
            }
        }


        if (!success) {
            tNodeContext.callback.onFail(tNodeContext, new TNodeActionService.ActionServiceError("-1", "Params Invalid", null));
        }
    }

    /**
     * Builds a UT hit from pageName, eventId, arg1 to arg3 and the entries of the nested args
     * object, then sends it through the default tracker.
     */
    public static void qinpaiUTCommit(final TNodeActionService.TNodeModuleActionContext context) {
        if (context == null || context.args == null) {
            return;
        }

        JSONObject args = (JSONObject) context.args;
        String pageName = args.getString("pageName");
        // getIntValue yields 0 when eventId is absent, so the hit then carries event id "0".
        int eventId = args.getIntValue("eventId");
        String arg1 = args.getString("arg1");
        String arg2 = args.getString("arg2");
        String arg3 = args.getString("arg3");

        Map<String, String> params = new HashMap<>();
        JSONObject ext_params = args.getJSONObject("args");
        if (ext_params != null && ext_params.size() > 0) {
            for (Map.Entry<String, Object> entry : ext_params.entrySet()) {
                // Null values become empty strings, so the property map holds only strings.
                params.put(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }

        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTHitBuilder();
        hitBuilder.setProperty("_field_page", pageName);
        hitBuilder.setProperty("_field_event_id", String.valueOf(eventId));
        hitBuilder.setProperty("_field_arg1", arg1);
        hitBuilder.setProperty("_field_arg2", arg2);
        hitBuilder.setProperty("_field_arg3", arg3);
        if (!args.isEmpty()) {
            hitBuilder.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }
}
