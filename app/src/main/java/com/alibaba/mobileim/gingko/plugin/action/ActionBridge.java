/*
 * Turns an action URI into a reflective call on a registered handler object. The public callMethod
 * parses the URI with getRequest into a CallMethodContext. In that context the scheme picks the
 * annotation type the target method must carry, the host names the handler bound in
 * ActionRuleManager, the path segments form the method name and the query becomes a string map.
 * The private callMethod looks the method up on the handler's class and checks its annotation and
 * parameter types. It then hands off to startCall or startCallWithContext, which invoke it and
 * return its ActionResult or a default one whose isSuccess is false.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.EgoAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ActionBridge {

    /** Tag used for debug. */
    private static final String TAG = ActionBridge.class.getSimpleName();

    /** Schema of LightApp method call to Java BU. */
    private static final String OPENIM_SCHEMA = "openim";

    /** Schema of protocol call to Java side. */
    private static final String WANGWANG_SCHEMA = "wangwang";

    /**
     * Further recognised schemes; like the two above, each is compared with the URI scheme by
     * exact, case-sensitive equals and selects the annotation type with the same name in
     * uppercase.
     */
    private static final String WX_SCHEMA = "wx";

    private static final String WXTAB_SCHEMA = "wxtab";

    private static final String WEIXIN_SCHEMA = "weixin";

    private static final String WANGX_SCHEMA = "wangx";

    private static final String WANGXS_SCHEMA = "wangxs";

    /**
     * Source of handler objects, looked up by the URI host on every call.
     */
    private ActionRuleManager mRuleManager;

    /**
     * Copied into each parsed request; whether it is set decides which method signature is looked
     * up and so which invoke path runs.
     */
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(-432609148);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Constructor.
     *
     * @param ruleManager The manager that saves all objects available.
     */
    public ActionBridge(ActionRuleManager ruleManager) {
        mRuleManager = ruleManager;
    }

    /**
     * Invoke a method defined in config with given params.
     *
     * @param uri URI of target method
     * @param param parameters
     * @return the result.
     */
    public ActionResult callMethod(String uri, ActionParam param) {
        // A null request only comes from a null or empty URI string.
        CallMethodContext context = getRequest(uri);
        if (context == null) {
            return new ActionResult();
        }

        // The account id goes into the string map so handlers receive it together with the URI
        // parameters.
        EgoAccount ego = param.getEgoAccount();
        if (ego != null) {
            // Overwrites any query parameter that is also named longuserid.
            if (context.params != null) {
                context.params.put("longuserid", ego.getID());
            }
        }
        // An object parameter makes the Context-taking lookup ask for a third Object parameter.
        if (param.getObjectParam() != null) {
            context.objectParam = param.getObjectParam();
        }
        // The scheme only chooses which annotation the target must carry; the handler object and
        // method come from host and path in the same way for every scheme.
        if (OPENIM_SCHEMA.equals(context.schema)) {
            return callMethod(context, OPENIM.class);
        } else if (WANGWANG_SCHEMA.equals(context.schema)) {
            return callMethod(context, WANGWANG.class);
        } else if (WX_SCHEMA.equals(context.schema)) {
            return callMethod(context, WX.class);
        }
        else if (WXTAB_SCHEMA.equals(context.schema)) {
            return callMethod(context, WXTAB.class);
        }else if (WEIXIN_SCHEMA.equals(context.schema)) {
            return callMethod(context, WEIXIN.class);
        } else if (WANGX_SCHEMA.equals(context.schema)) {
            return callMethod(context, WANGX.class);
        } else if (WANGXS_SCHEMA.equals(context.schema)) {
            return callMethod(context, WANGXS.class);
        } else {
            return new ActionResult();
        }
    }

    /**
     * Invoke a method annotated with the given type.
     *
     * @return result of the call.
     */
    @SuppressWarnings("unchecked")
    private <T extends Annotation> ActionResult callMethod(final CallMethodContext context, Class<T> clazz) {
        // Null when nothing is bound under the host name.
        Object object = mRuleManager.getActionParser(context.objectName);
        if (object != null) {
            try {
                Hack.HackedClass theClass = Hack.into(object.getClass().getName());
                Hack.HackedMethod hackedMethod ;
                // The lookup signature follows the bridge state: with a Context set it is
                // (Context, Map), or (Context, Map, Object) when an object parameter exists;
                // without a Context it is (Map) only.
                if (mContext!=null) {
                    if (context.objectParam != null) {
                        hackedMethod = theClass.method(context.methodName, Context.class, Map.class,
                                Object.class);
                    }else {
                        hackedMethod = theClass.method(context.methodName, Context.class, Map.class);
                    }
                }else {
                    hackedMethod = theClass.method(context.methodName, Map.class);
                }
                Method method = hackedMethod.getMethod();
                // The method must carry the annotation type chosen by the scheme; otherwise only a
                // warning is logged.
                boolean isActionMethod = (method.getAnnotation(clazz) != null);
                if (isActionMethod) {
                    final Class<?>[] types = method.getParameterTypes();
                    // A single Map parameter selects the plain call path.
                    boolean isDefaultMethod = types.length == 1 && types[0] == Map.class;
                    if (isDefaultMethod) {
                        context.classinstance = object;
                        context.hackmethod = hackedMethod;
                        return startCall(context);
                    }
                    // Context then Map as the first two parameters selects the Context path, which
                    // also covers the three-parameter form.
                    boolean isWithContextMethod = types.length >= 2 && types[0] == Context.class
                            && types[1] == Map.class;
                    if (isWithContextMethod) {
                        context.classinstance = object;
                        context.hackmethod = hackedMethod;
                        return startCallWithContext(context);
                    }
                    Log.w(TAG, "callMethod: Method " + context.methodName
                            + " must has two parameter at least, Object.class and String.class, obj="
                            + context.objectName);
                } else {
                    Log.w(TAG, "callMethod: Method " + context.methodName
                            + " didn't has @ZenlaRexInterface annotation, obj=" + context.objectName);
                }
            } catch (Hack.HackDeclaration.HackAssertionException e) {
                Log.e(TAG, "callMethod: Object " + context.objectName + " didn't found, or Method "
                        + context.methodName + " didn't found.");
            }
        } else {
            Log.w(TAG, "callMethod: Object " + context.objectName + " didn't found, you should call addJsObject().");
        }
        // Every failure path above ends with a default ActionResult rather than an exception.
        return new ActionResult();
    }

    /**
     * 调用方法并接收返回值
     */
    private ActionResult startCall(final CallMethodContext context) {
        Object classinstance = context.classinstance;
        Hack.HackedMethod method = context.hackmethod;
        // The handler and method are taken out of the request and the fields cleared before
        // invoking, so the request holds no reference to them during or after the call.
        context.hackmethod = null;
        context.classinstance = null;
        Object object = method.invoke(classinstance, context.params);
        // A void method or any other return type yields a fresh default result.
        if (object instanceof ActionResult) {
            return (ActionResult) object;
        } else {
            return new ActionResult();
        }
    }

    /**
     * 带 Context 调用方法并接收返回值
     */
    private ActionResult startCallWithContext(final CallMethodContext context) {
        Object obj = context.classinstance;
        Hack.HackedMethod method = context.hackmethod;
        Context ctx = context.mContext;
        // The Context is cleared along with the reflection fields before the call.
        context.mContext = null;
        context.hackmethod = null;
        context.classinstance = null;
        Object object ;
        // The object parameter decides between the three- and two-argument invoke, matching the
        // signature chosen at lookup.
        if (context.objectParam!=null) {
            object = method.invoke(obj, ctx, context.params, context.objectParam);
        }else {
            object = method.invoke(obj, ctx, context.params);
        }
        if (object instanceof ActionResult) {
            return (ActionResult) object;
        } else {
            return new ActionResult();
        }
    }

    /**
     * Parse URI to data structure.
     *
     * @return context
     */
    private CallMethodContext getRequest(String uriStr) {
        // Parse uri.
        if (TextUtils.isEmpty(uriStr)) {
            // Empty input yields null, which callMethod turns into a default result.
            return null;
        }
        Uri uri = Uri.parse(uriStr);
        CallMethodContext context = new CallMethodContext();

        if (getContext()!=null) {
            context.mContext = getContext();
        }
        String schema = uri.getScheme();
        // Scheme and host stay null when absent; a null scheme matches none of the schema
        // constants.
        if (!TextUtils.isEmpty(schema)) {
            context.schema = schema;
        }
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            context.objectName = host;
        }

        // Build method name.
        StringBuilder methodNameBuilder = new StringBuilder(30);
        if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
            for (String seg : uri.getPathSegments()) {
                methodNameBuilder.append(seg);
                methodNameBuilder.append("_");
            }
            methodNameBuilder.deleteCharAt(methodNameBuilder.length() - 1);
            String method = methodNameBuilder.toString();
            // A lone "package" segment maps to "packages", since package is a Java keyword and
            // cannot be a method name.
            if (!TextUtils.isEmpty(method) && "package".equals(method)) {
                context.methodName = "packages";
            } else {
                context.methodName = method;
            }
        }

        // Build params.
        String query = uri.toString();
        int index = query.indexOf("?");
        // The query is taken after the first "?" when at least one character follows it.
        if (index > 0 && index < query.length() - 1) {
            query = query.substring(index + 1);
        }
        if (!TextUtils.isEmpty(query)) {
            context.params = new HashMap<String, String>();
            String[] params = query.split("&");
            for (String param : params) {
                String[] oneParam = new String[2];
                // Each pair splits at its first "=", so a=b=c gives key a and value b=c; pairs
                // with no "=" or an empty key are dropped, values are percent-decoded (a%20b
                // becomes "a b"), and a repeated key keeps its last value.
                int index2 = param.indexOf("=");
                if (index2 > 0) {
                    oneParam[0] = param.substring(0, index2);
                    oneParam[1] = param.substring(index2 + 1);
                    if (oneParam.length > 1) {
                        String value = oneParam[1];
                        String newValue = Uri.decode(value);
                        context.params.put(oneParam[0], newValue);
                    }
                }
            }
        }
        return context;
    }

    /**
     * Context that passes in JS interface.
     */
    public class CallMethodContext {

        /** Schema */
        public String schema;

        /** First part of method name. It's the ZenlaRex BU name. */
        public String objectName;

        /** Second part of method name. It is the method name in the given object. */
        public String methodName;

        /** Params in the URI. */
        public Map<String, String> params;

        /** Reflect object. */
        Object classinstance;

        /** Method instance. */
        Hack.HackedMethod hackmethod;

        /**
         * Context for the Context-taking signature; startCallWithContext clears it before
         * invoking.
         */
        public Context mContext;

        /**
         * Extra object taken from ActionParam and passed as the third argument when it is
         * non-null.
         */
        public Object objectParam;

        static {
            ReportUtil.addClassCallTime(-636565616);
        }
    }

}
