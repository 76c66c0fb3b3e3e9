/*
 * Turns an action URI into a reflective call on a handler object. getRequest splits the URI into
 * scheme, host, method name and decoded query parameters, and the public callMethod picks the
 * annotation that matches the scheme. The private callMethod takes the object ActionRuleManager
 * returns for the host, looks up the named method, checks that it carries that annotation, and
 * dispatches to startCall or startCallWithContext according to its parameters. Every call, matched
 * or not, is then reported to MsgMonitor as a success or a failure. The Context given to
 * setContext decides which method signature is looked up, so it must be set before callMethod when
 * handlers take a Context.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGXS;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ActionBridge {
    private static final String WANGWANG_SCHEMA = "wangwang";
    private static final String WANGX_SCHEMA    = "wangx";
    private static final String WANGXS_SCHEMA    = "wangxs";
    private static final String TAG             = "ActionBridge";

    /**
     * Source of handler objects, looked up by the URI host in the private callMethod.
     */
    private ActionRuleManager   mRuleManager;

    /**
     * Per-call state built by getRequest: schema, objectName and methodName come from the URI's
     * scheme, host and path, params from its query, and props from the ActionParam.
     */
    public class CallMethodContext {
        public Map<String, String> params;
        public String objectName;
        public String methodName;
        public Map<String, Object> props;
        public String schema;
        public Context mContext;

        /**
         * Set by the private callMethod just before dispatch, and cleared again by startCall or
         * startCallWithContext before the invocation.
         */
        Hack.HackedMethod                    hackmethod;
        Object  classinstance;

    }

    /**
     * Copied into each request by getRequest; when non-null, the method lookup asks for the
     * (Context, Map, Map) signature instead of (Map).
     */
    private Context mContext;

    public ActionBridge(ActionRuleManager ruleManager) {
        mRuleManager = ruleManager;
    }

    /**
     * Returns null only for a null or empty string; otherwise every field the URI lacks stays
     * null.
     */
    private CallMethodContext getRequest(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        }

        Uri uri = Uri.parse(uriStr);

        CallMethodContext request = new CallMethodContext();

        // set up context
        if (getContext() != null) {
            request.mContext = getContext();
        }

        // set up schema
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            request.schema = scheme;
        }

        // set up object name
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            request.objectName = host;
        }

        // set up method name
        StringBuilder method_name_builder = new StringBuilder(30);
        if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
            for (String str : uri.getPathSegments()) {
                method_name_builder.append(str);
                method_name_builder.append("_");
            }
            method_name_builder.deleteCharAt(method_name_builder.length() - 1);
            String method_name = method_name_builder.toString();
            if (!TextUtils.isEmpty(method_name) && "package".equals(method_name)) {
                // "package" is a reserved word, so the method is named "packages"
                request.methodName = "packages";
            } else {
                request.methodName = method_name;
            }
        }

        // set up query parameters
        String queryParams = uri.toString();
        // With a query, only the text after the first '?' is kept, e.g. ...?id=1&name=a%20b yields
        // id=1&name=a%20b.
        int index = queryParams.indexOf("?");
        if (index > 0 && index < queryParams.length() - 1) {
            queryParams = queryParams.substring(index + 1);
        }
        if (!TextUtils.isEmpty(queryParams)) {
            request.params = new HashMap<String, String>();
            String[] split = queryParams.split("&");
            for (String item : split) {
                String[] keyValue = new String[2];
                index = item.indexOf("=");
                // Each pair is split at its first '=', so values may themselves contain '='. Items
                // without '=' or with an empty key are skipped, and only the value is URI-decoded
                // (name becomes "a b"). A repeated key keeps its last value.
                if (index > 0) {
                    keyValue[0] = item.substring(0, index);
                    keyValue[1] = item.substring(index + 1);
                    String decodeStr = Uri.decode(keyValue[1]);
                    request.params.put(keyValue[0], decodeStr);
                }
            }
        }
        return request;
    }

    private ActionResult startCall(CallMethodContext context) {
    	Object classinstance = context.classinstance;
        Hack.HackedMethod hackmethod = context.hackmethod;
        
        // The fields are cleared before invoking, so the context no longer references the receiver
        // or method once the call is made.
        context.hackmethod = null;
        context.classinstance = null;
        Object o = hackmethod.invoke(classinstance, context.params);
        // A handler returning anything other than an ActionResult, including null, yields a new
        // ActionResult whose isSuccess is false.
        if (o instanceof ActionResult) {
            return (ActionResult) o;
        } else {
            return new ActionResult();
        }
    }
    
    private ActionResult startCallWithContext(CallMethodContext calContext) {
    	Object classinstance = calContext.classinstance;
        Hack.HackedMethod hackmethod = calContext.hackmethod;
        Context context = calContext.mContext;
        
        calContext.mContext = null;
        calContext.hackmethod = null;
        calContext.classinstance = null;
        // The handler receives the Context taken from the request, the query params and the props
        // from ActionParam; the return value is normalised as in startCall.
        Object o = hackmethod.invoke(classinstance, context, calContext.params, calContext.props);
        
        if (o instanceof ActionResult) {
            return (ActionResult) o;
        } else {
            return new ActionResult();
        }
    }
    
    /**
     * 通过 uri 执行一个被 @WANGWANG / @WANGX / @WANGXS 注解的方法
     *
     * @param method 协议 uri
     * @param param  执行方法所需要的参数体
     */
    public ActionResult callMethod(String method, ActionParam param) {
        ActionResult result = new ActionResult();
        CallMethodContext request = getRequest(method);
        // getRequest returns null only for an empty URI; this failure result is returned without
        // any monitor report.
        if (null == request) {
            MessageLog.e(TAG, "request is null:" + method + ", " + param.getUri());
            return new ActionResult();
        }
        request.props = param.getProps();
        
        // The scheme chooses which annotation a handler method must carry. An unknown or missing
        // scheme leaves result as the initial unsuccessful ActionResult, which is then reported as
        // a failure.
        if (WANGWANG_SCHEMA.equals(request.schema)) {
            result = callMethod(request, WANGWANG.class);
        } else if (WANGX_SCHEMA.equals(request.schema)) {
            result = callMethod(request, WANGX.class);
        } else if (WANGXS_SCHEMA.equals(request.schema)) {
            result = callMethod(request, WANGXS.class);
        }
        JSONObject commitObject = new JSONObject();
        commitObject.put("class", request.schema);
        commitObject.put("objectName", request.objectName);
        commitObject.put("methodName", request.methodName);
        // Tracking keys are merged after the three base keys, so a tracking key named class,
        // objectName or methodName overrides them.
        if (param.getUtParam() instanceof JSONObject) {
            commitObject.putAll((JSONObject) param.getUtParam());
        }
        if (result.isSuccess()) {
            MsgMonitor.commitSuccess("MP_ActionBridge","callMethod",commitObject.toJSONString());
        }else {
            // Without error info, the failure is reported with code -1 and message unknown.
            MsgMonitor.commitFail("MP_ActionBridge","callMethod",commitObject.toJSONString(),result.getErrorInfo() != null ? result.getErrorInfo().getCode() : "-1",result.getErrorInfo() != null ? result.getErrorInfo().getErrorInfo() : "unknown");
        }
        return result;
    }

    /**
     * Every failure path (no handler, lookup exception, missing annotation or unsupported
     * parameters) logs and returns a new unsuccessful ActionResult.
     */
    private <T extends java.lang.annotation.Annotation> ActionResult callMethod(CallMethodContext context, Class<T> cls) {
    	Object obj = mRuleManager.getActionParser(context.objectName);
        if (null != obj) {

            try {
                Hack.HackedClass hc = Hack.into(obj.getClass().getName());
                Hack.HackedMethod hm;

                // The signature searched for depends on whether the bridge has a Context, not on
                // which form the handler declares.
                if (null != mContext) {
                    hm = hc.method(context.methodName, Context.class, Map.class, Map.class);
                } else {
                    hm = hc.method(context.methodName, Map.class);
                }

                Method method = hm.getMethod();

                // The annotation must match the scheme, e.g. a wangx URI only reaches methods
                // annotated @WANGX.
                if (method.getAnnotation(cls) != null) {
                    Class<?>[] paramTys = method.getParameterTypes();
                    // A single Map parameter receives only the query params; a leading Context and
                    // Map receive the context, params and props.
                    if (paramTys.length == 1 && paramTys[0] == Map.class) {
                        context.classinstance = obj;
                        context.hackmethod  = hm;
                        return startCall(context);
                    } else if (paramTys.length >= 2 && paramTys[0] == Context.class && paramTys[1] == Map.class) {
                        context.classinstance= obj;
                        context.hackmethod = hm;
                        return startCallWithContext(context);
                    } else {
                        MessageLog
                                .e(TAG, "callMethod: Method " + context.methodName + " must has two parameter at least, Object.class and String.class, obj=" + context.objectName);
                    }
                } else {
                    MessageLog.e(TAG,
                            "callMethod: Method " + context.methodName + " didn't has @ZenlaRexInterface annotation, obj=" + context.objectName);
                }
            } catch (Hack.HackDeclaration.HackAssertionException e) {
                // A HackAssertionException raised during the class or method lookup ends here and
                // falls through to the unsuccessful result.
                MessageLog.e(TAG, "callMethod: Object " + context.objectName + " didn't found, or Method " + context.methodName + " didn't found.");
            }
        } else {
            MessageLog.e(TAG, "callMethod: Object " + context.objectName + " didn't found, you should call addJsObject().");
        }
        return new ActionResult();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
