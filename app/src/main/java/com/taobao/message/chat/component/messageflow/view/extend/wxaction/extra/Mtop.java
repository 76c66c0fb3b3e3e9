/*
 * Action node that runs an MTOP call described by a JSON "data" extra and reports the outcome as
 * an ActionResult. request parses the API name, version, encode and session flags, and params,
 * then sends the call synchronously, so it blocks its calling thread until the response arrives.
 * It passes the response data to mtopResultParse, which may open a poplayer URL or show an error
 * toast. Then request fills in success, the raw result string and a parsed map.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

/**
 * mtop相关节点
 *
 */

public class Mtop implements IkeepClassForProguard {

    private static final String TAG = "Mtop";

    private final String VALUE_GERNERAL = "general";
    private final String KEY_APIKEY = "apiKey";
    private final String KEY_CODE = "code";
    private final String KEY_TYPE = "type";
    private final String VALUE_POPLAYER = "poplayer";
    private final String KET_DATA = "data";
    private final String KEY_URL = "url";
    private final String KEY_ERRORMSG = "errorMsg";
    private final int VALUE_CODE_SUCCESS = 0;
    private final int VALUE_CODE_ERROR = 1;

    /**
     * Acts only when the response's apiKey is "general". optInt returns 0 for a missing or
     * non-numeric code, so such a response takes the success branch; codes other than 0 or 1 are
     * ignored.
     */
    private void mtopResultParse(final Context context, JSONObject result) {
        String apiKey = result.optString(KEY_APIKEY);
        if (!TextUtils.equals(VALUE_GERNERAL, apiKey)) {
            return;
        }
        int code = result.optInt(KEY_CODE);
        if (code == VALUE_CODE_SUCCESS) {
            String type = result.optString(KEY_TYPE);
            if (TextUtils.equals(type, VALUE_POPLAYER)) {
                JSONObject data = result.optJSONObject(KET_DATA);
                if (data == null) {
                    return;
                }
                String url = data.optString(KEY_URL);
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Application currentApplication = Env.getApplication();
                // The URL goes to a Nav built on the application rather than on the passed
                // context.
                Nav nav = new Nav(currentApplication);
                nav.e(url);
            }

        } else if (code == VALUE_CODE_ERROR) {
            String errorMsg = result.optString(KEY_ERRORMSG);
            // Falls back to the app's generic MTOP error string when errorMsg is absent or empty.
            final String finalErrormsg = TextUtils.isEmpty(errorMsg) ? context.getString(R.string.alimp_common_mtop_general_error_msg) : errorMsg;

            // Posted through UIHandler because request may be running its synchronous network call
            // off the UI thread.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    TBToast.makeText(context, finalErrormsg, 1L).show();
                }
            });
        }
    }

    @WANGWANG
    @WANGX
    public ActionResult request(final Context context, Map<String, String> extras, final Map<String, Object> property) {
        ActionResult result = new ActionResult();

        try {


            //1. parse data
            JSONObject data = new JSONObject(extras.get("data"));
            String api = data.getString("api");
            String version = data.has("version") ? data.getString("version") : null;
            // Version defaults to "1.0" when absent or empty; for example,
            // {"api":"x","params":"{}"} sends version 1.0.
            if(TextUtils.isEmpty(version)){
                version = "1.0";
            }
            boolean needecode = data.has("needencode") ? data.getBoolean("needencode") : false;
            //ext
            if(data.has("needecode")){
                needecode = data.getBoolean("needecode");
            }
            boolean needsession = data.has("needSession") ? data.getBoolean("needSession") : false;
            //ext
            if(data.has("needsession")){
                needsession = data.getBoolean("needsession");
            }
            String paramstrs = data.getString("params");
            Map<String, String> params = new HashMap<>();
            JSONObject paramsjson = new JSONObject(paramstrs);

            Iterator<String> iterator = paramsjson.keys();
            // Each params value is read with getString, so numbers or nested objects are sent in
            // their string form.
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = paramsjson.getString(key);
                params.put(key, value);
            }

            MtopRequest request = new MtopRequest();
            request.setApiName(api);
            request.setNeedEcode(needecode);
            request.setNeedSession(needsession);
            request.setVersion(version);
            request.setData(ReflectUtil.converMapToDataStr(params));

            //2. send mtop request

            MtopResponse response = CMRemoteBusiness.build(request, Env.getTTID()).syncRequest();

            //3. result
            String resultstr = response.getDataJsonObject().toString();

            // This runs before the API success check, so a toast or navigation can happen even
            // when the result is later marked failed.
            mtopResultParse(context, new JSONObject(resultstr));

            Intent intent = new Intent();
            if(response.isApiSuccess()){
                intent.putExtra("result", resultstr);
                result.setIntent(intent);

                // A fastjson parse failure is only logged; the result is still marked successful,
                // with the intent set but no data map.
                try {
                    Map mmm = JSON.parseObject(resultstr).getInnerMap();
                    result.setData(mmm);
                }catch (Exception e2){
                    MessageLog.e(TAG, Log.getStackTraceString(e2));
                }

                result.setSuccess(true);
            }else{
                result.setSuccess(false);
                result.setErrorInfo(response.getRetCode(), response.getRetMsg());
            }

        } catch (Exception e) {
            MessageLog.e(TAG, "request: "+e.toString());
            result.setSuccess(false);
            result.setErrorInfo(e.getClass().getSimpleName(), e.getMessage());
        }

        return result;
    }
}
