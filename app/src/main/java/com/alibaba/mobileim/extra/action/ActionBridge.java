package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.mobileim.gingko.plugin.action.Hack;

/**
 * 本地api调用桥梁。提供了本地对象所有方法的反射调用.
 */
public class ActionBridge {

    /**
     * Source of handler objects, looked up by the URL host name in the private callMethod.
     */
    private ActionRuleManager mRuleManager;
    private Context mContext;
    /**
     * Only these two schemes are dispatched; each maps to the annotation class a target method
     * must carry.
     */
    private static final String WX_SCHEMA = "wangwang";
    private static final String WANGX_SCHEMA = "wangx";
    private static final String TAG = ActionBridge.class.getSimpleName();

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext(){
    	return mContext;
    }

    public ActionBridge(ActionRuleManager ruleManager) {
        mRuleManager = ruleManager;
    }

    /**
     * 调用方法。
     * @param url 调用的url。
     * @param objectParam 传递给url以外的参数。
     */
    public ActionResult callMethod(String url, Object objectParam) {
        // A null request, from an empty URL or one with no path, returns an empty result before
        // the scheme is checked.
        CallMethodContext request = getRequest(url);
        ActionResult result;
        if (request == null) {
            return new ActionResult();
        } else {
            // The extra object is attached only when non-null, which later decides whether a
            // three-argument method signature is looked up.
            if (objectParam != null) {
                request.objectParam = objectParam;
            }
        }
        if (WX_SCHEMA.equals(request.schema)) {
            result = callMethod(request, WANGWANG.class);
        } else if (WANGX_SCHEMA.equals(request.schema)) {
            result = callMethod(request, WANGX.class);
        } else {
            result = new ActionResult();
        }
        return result;
    }

    /**
     * 执行反射调用
     */
    private <T> ActionResult callMethod(CallMethodContext callmethodContext, Class<T> c) {
        // objectName is the URL host; a null handler only logs a warning and falls through to the
        // empty result.
        Object classinstance = mRuleManager.getActionApi(callmethodContext.objectName);
        Hack.HackedMethod hackmethod;
        if (classinstance != null) {
            try {
                Hack.HackedClass<Object> hackclass = Hack.into(classinstance.getClass().getName());
                // The looked-up signature is (Context, Map, Object) when both a bridge context and
                // an extra object exist, (Context, Map) with only a context, and (Map) without a
                // context.
                if(mContext != null){
                	if(callmethodContext.objectParam != null){
                		hackmethod = hackclass.method(callmethodContext.methodName, Context.class, Map.class, Object.class);
                	}else{
                		hackmethod = hackclass.method(callmethodContext.methodName, Context.class, Map.class);
                	}
                }else
               		hackmethod = hackclass.method(callmethodContext.methodName, Map.class);
                Method method = hackmethod.getMethod();
                // The annotation matching the URL scheme gates the call, so unannotated public
                // methods of a handler cannot be reached by URL.
                if (method.isAnnotationPresent((Class<? extends Annotation>)c)) {
                    Class<?>[] pType  = method.getParameterTypes();
                	// The parameter types choose the invoker: a single Map goes to startCall, and
                	// Context followed by Map goes to startCallWithContext.
                	if(pType.length == 1 && pType[0] == Map.class){
                		callmethodContext.classinstance = classinstance;
                		callmethodContext.hackmethod = hackmethod;
                		return startCall(callmethodContext);
                	}else if(pType.length >= 2 && pType[0] == Context.class && pType[1] == Map.class){
                		callmethodContext.classinstance = classinstance;
                		callmethodContext.hackmethod = hackmethod;
                		return startCallWithContext(callmethodContext);
                	}else{
                        Log.w(TAG, "callMethod: Method " + callmethodContext.methodName + " must has two parameter at least, Object.class and String.class, obj=" + callmethodContext.objectName);
                	}
                } else {
                    Log.w(TAG, "callMethod: Method " + callmethodContext.methodName + " didn't has " + c.getCanonicalName() + " annotation, obj=" + callmethodContext.objectName);
                }
            } catch (Hack.HackDeclaration.HackAssertionException e){
                Log.e(TAG, "callMethod: Object " + callmethodContext.objectName + " didn't found, or Method " + callmethodContext.methodName + " didn't found.");
            }
        } else {
            Log.w(TAG, "callMethod: Object " + callmethodContext.objectName + " didn't found, you should call addJsObject().");
        }
        return new ActionResult();
    }

    private ActionResult startCall(final CallMethodContext callmethod) {
		Object object = callmethod.classinstance;
		Hack.HackedMethod method = callmethod.hackmethod;
		// The target and method are cleared from the request before invoking, so the context
		// object keeps no reference to them afterwards.
		callmethod.hackmethod =null;
		callmethod.classinstance = null;
		// params stays null when the URL had no query string, so the target receives a null Map.
		Object obj = method.invoke(object, callmethod.params);
		if (obj instanceof ActionResult) {
			return (ActionResult) obj;
		} else {
			return new ActionResult();
		}
	}

	private ActionResult startCallWithContext(final CallMethodContext callmethod) {
		Object object = callmethod.classinstance;
		Hack.HackedMethod method = callmethod.hackmethod;
		// The context passed to the target is the bridge context that getRequest copied into the
		// request.
		Context context = callmethod.mContext;
		callmethod.mContext = null;
		callmethod.hackmethod =null;
		callmethod.classinstance = null;
		Object obj;
		// Mirrors the lookup in callMethod: the extra object is passed only when the
		// three-argument signature was chosen.
		if(callmethod.objectParam != null)
			obj = method.invoke(object, context, callmethod.params, callmethod.objectParam);
		else
			obj = method.invoke(object, context, callmethod.params);
		// A target that returns anything other than an ActionResult, including null, yields an
		// empty result.
		if (obj instanceof ActionResult) {
			return (ActionResult) obj;
		} else {
			return new ActionResult();
		}
	}

    /**
     * 封装请求的数据结构，包括了URL所有的有用信息
     */
    private CallMethodContext getRequest(String urlString) {
        CallMethodContext ctx = null;
        if(TextUtils.isEmpty(urlString)){
            return null;
        }
        Uri uri = Uri.parse(urlString);
        ctx = new CallMethodContext();
        if(getContext() != null)
        	ctx.mContext  = getContext();
        String schema = uri.getScheme();
        if (!TextUtils.isEmpty(schema)) {
            ctx.schema = schema;
        }
        String objectString = uri.getHost();
        if (!TextUtils.isEmpty(objectString)) {
            ctx.objectName = objectString;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only the leading slash is dropped, so a path "/a/b" yields the method name "a/b".
        String methodString = path.substring(1);
        if (!TextUtils.isEmpty(methodString)) {
            ctx.methodName = methodString;
        }
        // "package" is a Java keyword and cannot be a method name, so the URL method "package" is
        // mapped to the handler method packages.
        if (!TextUtils.isEmpty(methodString) && "package".equals(methodString)) {
            ctx.methodName = "packages";
        }
        String paramKeyEntry = uri.getEncodedQuery();
		if (!TextUtils.isEmpty(paramKeyEntry)) {
			ctx.params = new HashMap<String, String>();
			// The raw query is split on '&' or '?', and each value is decoded only after
			// splitting, so an encoded %26 stays inside its value.
			String[] parmeEntry = paramKeyEntry.split("&|\\?");
			for (String s : parmeEntry) {
				String[] map = s.split("=");
				// Entries without '=' are skipped; for "k=v=w" only "v" is kept, because the split
				// yields three parts and only index 1 is read.
				if (map.length > 1) {
					String value = Uri.decode(map[1]);
					ctx.params.put(map[0], value);
				}
			}
		}
        return ctx;
    }

    /**
     * 反射调用信息对象
     */
    public class CallMethodContext {
        public String methodName;
        public String schema;
        public String objectName;
        public Map<String, String> params;
        public Context mContext;
		/**
		 * Set only between the method lookup and the invocation, then cleared by startCall or
		 * startCallWithContext.
		 */
		Object classinstance;
		Hack.HackedMethod hackmethod;
		public Object objectParam;
    }
}
