/*
 * Exposes static action handlers that act on nodes of a rendered tree: they scroll lists to the
 * top, select a tab, and set text, opacity and visibility. The generic invoke path reflectively
 * calls any method on a node's View or Component. That path parses a signature such as
 * "name(I;String)" into Java parameter classes and converts the JSON arguments, whether constants
 * or expressions, into those classes. It then calls the method on every node found by id or type.
 * Interface-typed parameters are filled with dynamic proxies whose ObserverHandler replays
 * configured invoke descriptions when the proxy is called. Those proxies are kept weakly per
 * engine and per token, so a later call can pass the same listener by number. Resolved calls are
 * cached as TargetInvoker objects, and clean drops an engine's stored proxies.
 */
package com.taobao.tao.flexbox.layoutmanager.module;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.CSSConverter;
import com.taobao.tao.flexbox.layoutmanager.Env;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.tao.flexbox.layoutmanager.component.ComponentObserver;
import com.taobao.tao.flexbox.layoutmanager.component.ComponentObserverGroup;
import com.taobao.tao.flexbox.layoutmanager.core.Component;
import com.taobao.tao.flexbox.layoutmanager.core.ComponentFactory;
import com.taobao.tao.flexbox.layoutmanager.core.Expression;
import com.taobao.tao.flexbox.layoutmanager.core.Scheduler;
import com.taobao.tao.flexbox.layoutmanager.core.TNode;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.core.TarbarComponentInterface;
import com.taobao.tao.flexbox.layoutmanager.core.VNode;
import com.taobao.tao.flexbox.layoutmanager.filter.FilterHandlerManager;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;
import com.taobao.tao.flexbox.layoutmanager.module.element.ComponentObserverDelegate;
import com.taobao.tao.flexbox.layoutmanager.module.element.ElementMethods;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Element 操作Component
 */

public class ElementModule implements TNodeActionService.IActionServiceNativeModule {

    /**
     * Keys of the action's JSON arguments: ARG_INVOKE "id" holds the node id or list of ids to
     * search for, ARG_SIGNATURE holds the method signature, and ARG_PARAMS_TYPE lists a compute
     * type per argument.
     */
    private static final String ARG_TARGET = "target";
    private static final String ARG_TYPE = "type";
    private static final String ARG_IF = "if";
    private static final String ARG_PARAMS = "args";
    private static final String ARG_PARAMS_TYPE = "paramsTypes";
    private static final String ARG_FLAG = "flag";
    private static final String ARG_TOKEN = "token";
    private static final String ARG_SIGNATURE = "method";
    private static final String ARG_OBSERVER_NAME = "observerName";
    private static final String ARG_INVOKE = "id";
    /**
     * Values for ARG_TYPE: "view", the default, calls on the node's View, and "component" calls on
     * its Component.
     */
    private static final String ARG_TYPE_VIEW = "view";
    private static final String ARG_TYPE_COMPONENT = "component";
    /**
     * Per-argument compute types: "e" evaluates the value as an expression, while "c" and any
     * unknown or missing entry pass it unchanged.
     */
    private static final String PARAM_TYPE_EXP = "e";
    private static final String PARAM_TYPE_CONST = "c";

    /**
     * Per engine, maps a token to a WeakReference to an observer proxy built in parseArgs, so a
     * later call passing that token as an int argument receives the same proxy. Single entries are
     * deleted when looked up, and clean removes an engine's whole array.
     */
    private static HashMap<TNodeEngine, SparseArray> componentObservers = new HashMap<>();
    /**
     * Caches observer annotations under type + name + match type joined as text. Only hits are
     * stored, so a failed lookup is repeated on every call.
     */
    private static HashMap<String, ComponentObserver> observerMap = new HashMap<>();

    /**
     * Searches from the root of the calling node's tree for the node named by args.id and scrolls
     * its view to the start. Nothing happens if either node is missing or if the view is not an
     * AbsListView, RecyclerView or ScrollView.
     */
    public static void scrollToTop(TNodeActionService.TNodeModuleActionContext context) {
        if(context.args instanceof JSONObject) {
            JSONObject p = (JSONObject)context.args;
            TNode targetNode = context.engine.getNode(p.getIntValue(ARG_TARGET));
            if (targetNode == null) {
                return;
            }
            TNode target = targetNode.getRoot().findNodeById(p.getString("id"), false);
            if (target == null) {
                return;
            }
            if (target.getView() instanceof AbsListView) {
                ((AbsListView) (target.getView())).setSelection(0);
                // List and RecyclerView scrolls also send a "foldtab" message to the component;
                // the ScrollView branch does not.
                unFolderTab(target);
            } else if (target.getView() instanceof RecyclerView) {
                ((RecyclerView) (target.getView())).scrollToPosition(0);
                unFolderTab(target);
            } else if (target.getView() instanceof ScrollView) {
                ((ScrollView) (target.getView())).fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    /**
     * Sends the target's own component a "foldtab" message whose attribute map carries
     * foldTab=false.
     */
    private static void unFolderTab(TNode target){
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("foldTab", false);
        target.getComponent().sendMessage(target, "foldtab", null,attr,null);
    }

    /**
     * Selects tab args.index on the first node of type "TabBar" found from the root; a missing
     * index reads as 0. The component is cast to TarbarComponentInterface before selectTab is
     * called.
     */
    public static void selectTab(TNodeActionService.TNodeModuleActionContext context) {
        if(context.args instanceof JSONObject){
            JSONObject args = (JSONObject) context.args;
            int index = args.getIntValue("index");
            TNode targetNode = context.engine.getNode(args.getIntValue(ARG_TARGET));
            if (targetNode == null) {
                return;
            }
            TNode tabTNode = targetNode.getRoot().findNodeByType("TabBar");
            if (tabTNode != null) {
                TarbarComponentInterface component = (TarbarComponentInterface) tabTNode.getComponent();
                component.selectTab(index);
            }
        }
    }

    /**
     * Sets the text only when the found node's view is a TextView. A missing "text" key passes
     * null to setText.
     */
    public static void setText(TNodeActionService.TNodeModuleActionContext context) {
        if(context.args instanceof JSONObject) {
            JSONObject params = (JSONObject) context.args;
            String text = params.getString("text");
            TNode targetNode = context.engine.getNode(params.getIntValue(ARG_TARGET));
            if (targetNode != null) {
                TNode result = targetNode.getRoot().findNodeById(params.getString(ARG_INVOKE), false);
                if (result != null) {
                    View v = result.getView();
                    if (v instanceof TextView) {
                        ((TextView) v).setText(text);
                    }
                }
            }
        }
    }

    /**
     * Stores the opacity in the component's view params and on the current view, if there is one.
     * A missing key reads as 0, which makes the node fully transparent, and any exception is
     * swallowed.
     */
    public static void setOpacity(TNodeActionService.TNodeModuleActionContext context) {

        if(context.args instanceof JSONObject) {
            JSONObject params = (JSONObject) context.args;
            float opacity = params.getFloatValue("opacity");
            TNode targetNode = context.engine.getNode(params.getIntValue(ARG_TARGET));
            if (targetNode != null) {
                TNode result = targetNode.getRoot().findNodeById(params.getString(ARG_INVOKE), false);

                if (result != null) {
                    try {
                        result.getComponent().getViewParams().alpha = opacity;
                        View v = result.getView();
                        if (v != null) {
                            v.setAlpha(opacity);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Hidden maps to View.GONE, so the view takes no layout space, and the view params store the
     * inverse of hidden. A missing key means visible.
     */
    public static void setHidden(TNodeActionService.TNodeModuleActionContext context) {
        if(context.args instanceof  JSONObject) {
            JSONObject params = (JSONObject) context.args;
            boolean isHidden = params.getBooleanValue("hidden");
            TNode targetNode = context.engine.getNode(params.getIntValue(ARG_TARGET));
            if (targetNode != null) {
                TNode result = targetNode.getRoot().findNodeById(params.getString(ARG_INVOKE), false);

                if (result != null) {
                    try {
                        result.getComponent().getViewParams().visibility = !isHidden;
                        View v = result.getView();
                        if (v != null) {
                            v.setVisibility(isHidden ? View.GONE : View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Entry point for the generic reflective call. It passes no cached invoker and no proxy
     * arguments, so the condition and expression arguments are evaluated against null params.
     */
    public static void invoke(TNodeActionService.TNodeModuleActionContext context) {
        if(context.args instanceof JSONObject) {
            invokeInternal(context, (JSONObject) context.args, null, null);
        }
    }

    /**
     * Looks up the ComponentObserver annotation on the class registered for type whose methodName
     * (matchType 0) or observerName (matchType 1) equals name. The single class-level annotation
     * is checked first, and the group annotation is read only when the single one is absent.
     * Returns null when nothing matches or the type has no class.
     */
    private static ComponentObserver getMatchComponentObserver(String type, String name, int matchType) {
        // Example: type "list", name "setOnScrollListener" and matchType 0 give the key
        // "listsetOnScrollListener0".
        String key = type + name + matchType;
        ComponentObserver observer = observerMap.get(key);
        if (observer == null) {
            Class clz = ComponentFactory.getComponentClass(type);
            if (clz != null) {
                ComponentObserver classObserver = (ComponentObserver) clz.getAnnotation(ComponentObserver.class);
                if (classObserver != null) {
                    if (matchType == 0) {
                        if (classObserver.methodName().equals(name)) {
                            observerMap.put(key, classObserver);
                            return classObserver;
                        }
                    } else if (matchType == 1){
                        if (classObserver.observerName().equals(name)) {
                            observerMap.put(key, classObserver);
                            return classObserver;
                        }
                    }
                } else {
                    ComponentObserverGroup observerGroup = (ComponentObserverGroup) clz.getAnnotation(ComponentObserverGroup.class);
                    if (observerGroup != null) {
                        ComponentObserver[] observers = observerGroup.observer();
                        if (observers != null) {
                            for (ComponentObserver ob : observers) {
                                if (matchType == 0) {
                                    if (ob.methodName().equals(name)) {
                                        observerMap.put(key, ob);
                                        return ob;
                                    }
                                } else if (matchType == 1){
                                    if (ob.observerName().equals(name)) {
                                        observerMap.put(key, ob);
                                        return ob;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return observer;
    }

    /**
     * setWidth and setHeight are always sent to the Component, even when the call asks for the
     * view.
     */
    private static boolean isComponentMethod(String signature) {
        return signature.equals("setWidth") || signature.equals("setHeight");
    }

    /**
     * Collects matching nodes under the target node for each id in a list, or for the single id,
     * then returns their node ids. The flag is passed through as the search type, and nodes
     * matched by several ids appear once per match.
     */
    private static Integer[] parseInvokeIds(TNodeEngine engine, int target, int type, Object id) {
        // rootNode is used without a null check, so an unknown target throws; invokeInternal
        // catches this and returns without invoking anything.
        TNode rootNode = engine.getNode(target);
        List<TNode> nodes = new ArrayList<>();
        if (id instanceof List) {
            for (int i = 0; i < ((List) id).size(); i++) {
                rootNode.findNodesByIdOrType(((List) id).get(i), type, nodes, true);
            }
        } else {
            rootNode.findNodesByIdOrType(id, type, nodes, true);
        }

        List<Integer> nodeIds = new ArrayList<>(nodes.size());
        for (TNode node : nodes) {
            nodeIds.add(node.getNodeId());
        }
        return nodeIds.toArray(new Integer[nodeIds.size()]);
    }

    /**
     * After a View call, passes the invoked method name and values to the component's
     * updateViewParams. This is skipped when the node has no component.
     */
    private static void updateComponentViewParams(Component component, String methodName, Object[] params) {
        if (component != null) {
            component.updateViewParams(methodName, params);
        }
    }

    /**
     * Resolves and performs one reflective call. With targetIn null, it parses everything from
     * args: the nodes from target, flag and id; the name and type text from the signature; and the
     * arguments, compute types, token, call type and condition. Otherwise all of these come from
     * targetIn and the nodes are not searched again. Returns a new TargetInvoker after a first
     * resolution, and otherwise targetIn unchanged, which is null when an early exit happens
     * before anything was cached.
     */
    private static TargetInvoker invokeInternal(TNodeActionService.TNodeModuleActionContext context, JSONObject args, TargetInvoker targetIn, Object[] params) {
        String methodName;
        Class[] methodParamTypes = null;
        ComponentObserver componentObserver = null;
        String invokeType;
        JSONArray jsonComputeType;
        Object ifExp;
        JSONArray jsonArgs;
        List<TNode> invokeTNodes;
        int token;
        String paramType = null;

        if(targetIn != null) {
            methodName = targetIn.methodName;
            methodParamTypes = targetIn.paramsTypes;
            componentObserver = targetIn.componentObserver;
            invokeType = targetIn.invokeType;
            ifExp = targetIn.ifExp;
            jsonComputeType = targetIn.computeType;
            jsonArgs = targetIn.params;
            invokeTNodes = targetIn.targetNodes;
            token = targetIn.token;
        }else{
            try {
                int target = args.getIntValue(ARG_TARGET);
                int flag = args.getIntValue(ARG_FLAG);
                Object invoke = args.get(ARG_INVOKE);
                Integer[] ids = parseInvokeIds(context.engine, target, flag, invoke);
                String methodSignature = args.getString(ARG_SIGNATURE);
                // The signature has the form name(types), for example "setText(String)". A
                // signature without "(" is rejected.
                int pos = methodSignature.indexOf('(');
                if (pos == -1) {
                    TNodeLog.e("elementmodule", "invalid signature:" + methodSignature);
                    return targetIn;
                }
                methodName = methodSignature.substring(0, pos);
                // The final character is dropped as the closing parenthesis. "setPadding(I;I;I;I)"
                // gives methodName "setPadding" and paramType "I;I;I;I", while "reset()" gives an
                // empty paramType, so parseParamTypes returns null.
                paramType = methodSignature.substring(pos + 1, methodSignature.length() - 1);
                jsonArgs = args.getJSONArray(ARG_PARAMS);
                jsonComputeType = args.getJSONArray(ARG_PARAMS_TYPE);
                // The token defaults to -1. It is the key under which an observer proxy created by
                // this call is stored.
                token = Util.getIntValue(args.get(ARG_TOKEN), -1);
                invokeType = Util.getString(args.get(ARG_TYPE), ARG_TYPE_VIEW);
                ifExp = args.get(ARG_IF);
                invokeTNodes = new ArrayList<>();
                // Ids with no live node in the engine are skipped.
                for (int id : ids) {
                    TNode tNode = context.engine.getNode(id);
                    if (tNode != null) {
                        invokeTNodes.add(tNode);
                    }
                }

            }catch (Throwable e){
                TNodeLog.e("Element", e.getMessage());
                return targetIn;
            }
        }

        try{
            // The condition sees the proxy call's arguments as data. Any result that
            // Util.getBoolean does not read as true, with false as the default, skips the whole
            // call.
            if(ifExp != null) {
                Object result = parseExp(context.engine, ifExp, params);
                if(!Util.getBoolean(result, false)){
                    return targetIn;
                }
            }

            List<Object> invokeResults = new ArrayList<>();
            boolean isFirst = true;
            Object[] paramValues = null;
            for (TNode invokeTN : invokeTNodes) {
                try {
                    // types and argument values are resolved once, from the first usable node
                    if(isFirst){
                        // On first resolution, the observer and parameter classes come from the
                        // first node's type. If a class cannot be loaded, that node is skipped and
                        // isFirst stays true, so the next node tries again.
                        if(targetIn == null){
                            try {
                                componentObserver = getMatchComponentObserver(invokeTN.getType(), methodName, 0);
                                methodParamTypes = parseParamTypes(invokeTN.getType(), paramType);
                            } catch (ClassNotFoundException cnfe) {
                                cnfe.printStackTrace();
                                continue;
                            }
                        }
                        // Values are converted once and reused for all nodes, so one call creates
                        // at most one proxy per interface parameter, not one per node.
                        paramValues = parseArgs(context, jsonComputeType, methodParamTypes, jsonArgs, componentObserver, token, params);
                        isFirst = false;
                    }

                    Object invokeObject = null;
                    if (invokeType.equals(ARG_TYPE_COMPONENT) || isComponentMethod(methodName)) {
                        invokeObject = invokeTN.getComponent();
                    } else {
                        invokeObject = invokeTN.getView();
                    }
                    if (invokeObject != null) {
                        Class clz = invokeObject.getClass();
                        if (clz != null) {
                            String invokeName = methodName;
                            // When an observer annotation matched, the method actually called is
                            // its aliasMethodName, not the name from the signature.
                            if (componentObserver != null) {
                                invokeName = componentObserver.aliasMethodName();
                            }
                            Method method = ElementMethods.getMethod(clz, invokeName, methodParamTypes);
                            if (method != null) {
                                Object result = method.invoke(invokeObject, paramValues);
                                // Only View calls are mirrored to the component; Component calls
                                // are not.
                                if (invokeObject instanceof View) {
                                    updateComponentViewParams(invokeTN.getComponent(), invokeName, paramValues);
                                }
                                // Null results, including those of void methods, are not
                                // collected.
                                if (result != null) {
                                    invokeResults.add(result);
                                }
                            } else {
                                TNodeLog.e("method " + methodName + " doesn't exist in " + clz.getSimpleName());
                            }
                        }
                    } else {
                        TNodeLog.e("invokeObject for " + methodName + " is NULL");
                    }
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                    TNodeLog.e("Element", iae.getMessage());
                } catch (InvocationTargetException ite) {
                    ite.printStackTrace();
                    TNodeLog.e("Element", ite.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    TNodeLog.e("Element", e.getMessage());
                }
            }

            // One result is reported as itself and several as an Object array. When there are no
            // results, the callback is not called.
            if (!invokeResults.isEmpty()) {
                if (invokeResults.size() == 1) {
                    context.callback.onSuccess(context, invokeResults.get(0));
                } else {
                    context.callback.onSuccess(context, invokeResults.toArray(new Object[invokeResults.size()]));
                }
            }

            // Only a fresh resolution builds an invoker for the caller to cache; a reused invoker
            // is returned as given.
            if(targetIn == null) {
                TargetInvoker targetOut = new TargetInvoker();
                targetOut.methodName = methodName;
                targetOut.paramsTypes = methodParamTypes;
                targetOut.componentObserver = componentObserver;
                targetOut.invokeType = invokeType;
                targetOut.ifExp = ifExp;
                targetOut.computeType = jsonComputeType;
                targetOut.params = jsonArgs;
                targetOut.targetNodes = invokeTNodes;
                targetOut.token = token;
                return targetOut;
            }
        } catch (Throwable e) {
            TNodeLog.e("Element", e.getMessage());
        }
        return targetIn;
    }


    /**
     * Evaluates exp with a scheduler that resolves paths. "." gives the whole params array, and a
     * path not starting with "$" is looked up inside params. "$.vm.x" is read from the root node's
     * options and any other "$.x" from Env. A "$" path without a dot after it, or any lookup
     * exception, yields null.
     */
    private static Object parseExp(TNodeEngine engine, Object exp, Object[] params) {
        return Expression.expression(exp, new Scheduler() {
            @Override
            public Object getProps(String path) {
                try {
                    if (path.equals(".")) {
                        return params;
                    } else {
                        if (!path.startsWith("$")) {
                            return VNode.dataForkeyPath(null, params, path);
                        } else {
                            if (path.charAt(1) == '.') {
                                String ns = path.substring(2);
                                if (ns.startsWith("vm.")){
                                    return VNode.dataForkeyPath(null, engine.getRoot().getOptions(), ns.substring(3));
                                }else{
                                    return VNode.dataForkeyPath(null, Env.getEnv(), ns);
                                }
                            }
                        }
                    }
                }catch (Exception e){

                }
                return null;
            }

            @Override
            public Object filter(String filterId, List args) {
                // Skips the first two characters of filterId and splits the rest on "." into
                // exactly two parts. The first part is a filter name that the engine resolves to a
                // class, and the second is the method passed to FilterHandlerManager. Any other
                // shape, or an unknown filter, gives null.
                List<String> vals = Util.getSplitClassNamesToList(filterId.substring(2), '.');
                if (vals != null && vals.size() == 2) {
                    Class clazz = engine.filterForName(vals.get(0));
                    if (clazz != null) {
                        return FilterHandlerManager.doFilter(clazz, vals.get(1), args);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Unknown compute types fall through and return the value unchanged, just as constants do.
     */
    private static Object parseParams(TNodeEngine engine, Object param, String computeType, Object[] params){
        switch (computeType){
            case PARAM_TYPE_CONST:
                return param;
            case PARAM_TYPE_EXP:
                return parseExp(engine, param, params);
        }
        return param;
    }

    /**
     * A missing array or an index past its end counts as a constant, so the compute type list may
     * be shorter than the argument list.
     */
    private static String getComputeType(JSONArray jsonComputeType, int index){
        if(jsonComputeType == null){
            return PARAM_TYPE_CONST;
        }else{
            if(index < jsonComputeType.size()){
                return jsonComputeType.getString(index);
            }
            return PARAM_TYPE_CONST;
        }
    }

    /**
     * Builds one value per parameter class from the JSON argument at the same index, after any
     * expression evaluation. Returns null when there are no parameters. The argument array needs
     * at least as many entries as there are classes; otherwise get throws, the node's try block
     * logs it, and the next node retries.
     */
    private static Object[] parseArgs(TNodeActionService.TNodeModuleActionContext context, JSONArray jsonComputeType, Class[] paramTypes, JSONArray paramValues, ComponentObserver componentObserver, int token, Object[] params) {
        if (paramTypes == null || paramTypes.length == 0) {
            return null;
        }
        Object[] realParamValue = new Object[paramTypes.length];

        for (int i = 0; i < paramTypes.length; i++) {
            Class type = paramTypes[i];
            String computeType = getComputeType(jsonComputeType, i);
            Object obj = parseParams(context.engine, paramValues.get(i), computeType, params);

            if (type == int.class || type == Integer.class) {
                try {
                    // Values that do not parse as numbers go through CSSConverter.parseColor, so
                    // color strings can fill int parameters. Null or empty text gives 0.
                    realParamValue[i] = Util.getIntValueMayThrow(obj);
                } catch (Exception e) {
                    if (obj == null || TextUtils.isEmpty(obj.toString())) {
                        realParamValue[i] = 0;
                    } else {
                        realParamValue[i] = CSSConverter.parseColor(obj.toString());
                    }
                }
            } else if (type == float.class || type == Float.class) {
                realParamValue[i] = Util.getFloatValue(obj, 0);
            } else if (type == double.class || type == Double.class) {
                realParamValue[i] = Util.getDoubleValue(obj, 0);
            } else if (type == short.class || type == Short.class) {
                realParamValue[i] = Util.getShortValue(obj, (short) 0);
            } else if (type == byte.class || type == Byte.class) {
                realParamValue[i] = Util.getByteValue(obj, (byte) 0);
            } else if (type == long.class || type == Long.class) {
                realParamValue[i] = Util.getLongValue(obj, 0);
            } else if (type == boolean.class || type == Boolean.class) {
                realParamValue[i] = Util.getBoolean(obj, false);
            } else if (type == CharSequence.class || type == String.class) {
                // A null argument makes toString throw; the exception is caught for each node.
                realParamValue[i] = obj.toString();
            } else if (type == char.class || type == Character.class) {
                // Chars are taken from their numeric code, so 65 becomes 'A'.
                realParamValue[i] = (char) Util.getIntValue(obj, 0);
            } else {
                if (type.isInterface()) {
                    // An interface argument is either a JSON observer description, which is not a
                    // number and so reads as -1, to be wrapped in a new proxy, or the int token of
                    // a proxy created earlier.
                    int observerId = Util.getIntValue(obj, -1);
                    if (observerId == -1) {
                        Class delegateClass = null;
                        // A delegateClazz of Void.class is treated as having no delegate.
                        if (componentObserver != null && componentObserver.delegateClazz() != Void.class) {
                            delegateClass = componentObserver.delegateClazz();
                        }
                        if (obj instanceof JSON) {
                            //实现observer
                            ObserverHandler observerHandler = new ObserverHandler(context, (JSON) obj, delegateClass);
                            Object proxy = Proxy.newProxyInstance(ElementModule.class.getClassLoader(), new Class[]{type}, observerHandler);
                            realParamValue[i] = proxy;
                            SparseArray weakObserverArray = componentObservers.get(context.engine);
                            if (weakObserverArray == null) {
                                weakObserverArray = new SparseArray();
                                componentObservers.put(context.engine, weakObserverArray);
                            }
                            // The proxy is held through a WeakReference under this call's token,
                            // so the map alone does not keep it alive; a token of -1 is stored
                            // like any other.
                            weakObserverArray.put(token, new WeakReference(proxy));

                        }
                    } else {
                        SparseArray weakObserverArray = componentObservers.get(context.engine);
                        if (weakObserverArray != null) {
                            Object weakObserver = weakObserverArray.get(observerId);
                            if (weakObserver != null) {
                                // A stored proxy that has already been collected yields null.
                                realParamValue[i] = ((WeakReference) weakObserver).get();
                            }
                        }
                        // An observer annotation with isNull forces a null argument, whatever was
                        // stored.
                        if (componentObserver != null && componentObserver.isNull()) {
                            realParamValue[i] = null;
                        }
                        if (weakObserverArray != null) {
                            // The token entry is removed after one use, so passing the same token
                            // a second time finds nothing.
                            weakObserverArray.delete(observerId);
                        }
                    }
                } else {
                    // Any other class, such as Rect, is built by fastjson from the value's JSON
                    // text.
                    realParamValue[i] = JSON.parseObject(obj.toString(), type);
                }
            }
        }
        return realParamValue;
    }

    /**
     * method参数的方法内联类型：
     * Z:boolean
     * I:int
     * J:long
     * D:double
     * F:float
     * S:short
     * B:byte
     * C:char
     * String:String
     * Rect:android.graphics.Rect
     * Color:Color
     */

    private static Class[] parseParamTypes(String componentType, String paramTypes) throws ClassNotFoundException {
        // Empty type text returns null. Names outside the table are first matched against the
        // observerName of the component type's observer annotations, and its observerClazz is
        // used. Failing that, the name is loaded as a fully qualified class through Class.forName,
        // which throws ClassNotFoundException for unknown names. Example: "I;String" gives [int,
        // String].
        if(TextUtils.isEmpty(paramTypes)) {
            return null;
        }
        String[] types = paramTypes.split(";");
        Class[] paramsType = new Class[types.length];
        for (int i = 0; i < types.length; i++) {
            switch (types[i]){
                case "Z":
                    paramsType[i] = boolean.class;
                    break;
                case "I":
                    paramsType[i] = int.class;
                    break;
                case "J":
                    paramsType[i] = long.class;
                    break;
                case "D":
                    paramsType[i] = double.class;
                    break;
                case "F":
                    paramsType[i] = float.class;
                    break;
                case "S":
                    paramsType[i] = short.class;
                    break;
                case "B":
                    paramsType[i] = byte.class;
                    break;
                case "C":
                    paramsType[i] = char.class;
                    break;
                case "String":
                    paramsType[i] = String.class;
                    break;
                case "Rect":
                    paramsType[i] = Rect.class;
                    break;
                case "Color":
                    paramsType[i] = Color.class;
                    break;
                default:
                    ComponentObserver observer = getMatchComponentObserver(componentType, types[i], 1);
                    Class clazz = null;
                    if (observer != null) {
                        clazz = observer.observerClazz();
                    }
                    if (clazz == null) {
                        clazz = Class.forName(types[i]);
                    }
                    paramsType[i] = clazz;
                    break;
            }
        }
        return paramsType;
    }


    /**
     * Receives every call made on an observer proxy. equals, hashCode and toString are answered by
     * identity and an empty string. Other methods go to a ComponentObserverDelegate built lazily
     * from delegateClass, whose result is returned. With no delegate class, they go to
     * invokeComponentObserver and the proxy returns null.
     */
    public static class ObserverHandler implements InvocationHandler {
        private final TNodeActionService.TNodeModuleActionContext context;
        private final JSON observer;
        /**
         * Caches a resolved TargetInvoker per observer entry object, so the nodes, classes and
         * signature are parsed only on the first matching call.
         */
        private HashMap<Object, TargetInvoker> invokerCache = new HashMap<>();
        private Class<ComponentObserverDelegate> delegateClass;
        private ComponentObserverDelegate delegateObject;

        public ObserverHandler(TNodeActionService.TNodeModuleActionContext context, JSON observer, Class<ComponentObserverDelegate> delegateClass) {
            this.context = context;
            this.observer = observer;
            this.delegateClass = delegateClass;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String methodName = method.getName();
            Object result = null;

            if (methodName.equals("equals")) {
                return proxy == args[0];
            } else if (methodName.equals("hashCode")) {
                return System.identityHashCode(proxy);
            } else if (methodName.equals("toString")) {
                return "";
            } else {
                if (delegateClass != null) {
                    if (delegateObject == null) {
                        try {
                            // The delegate class needs a public constructor taking the action
                            // context and this handler. Once built, the instance is reused for
                            // later calls.
                            Constructor<ComponentObserverDelegate> constructor = delegateClass.getConstructor(TNodeActionService.TNodeModuleActionContext.class, ObserverHandler.class);
                            delegateObject = constructor.newInstance(context, this);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            TNodeLog.e("Element", e.getMessage());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            TNodeLog.e("Element", e.getMessage());
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                            TNodeLog.e("Element", e.getMessage());
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            TNodeLog.e("Element", e.getMessage());
                        }
                    }
                    result = delegateObject.delegate(methodName, args);
                } else {
                    invokeComponentObserver(context, methodName, args);
                }
                return result;
            }
        }

        /**
         * Runs each observer entry whose observerName equals the called method, passing the proxy
         * call's arguments as params for conditions and expressions. The observer is either one
         * entry object or an array of them, and several entries matching the same method all run
         * in order.
         */
        public void invokeComponentObserver(TNodeActionService.TNodeModuleActionContext context, String methodName, Object[] args) {
            if(observer instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) observer).size(); i++) {
                    JSONObject arg = ((JSONArray) observer).getJSONObject(i);
                    if (methodName.equals(arg.getString(ARG_OBSERVER_NAME))) {
                        TargetInvoker targetIn = invokerCache.get(arg);
                        TargetInvoker targetOut = invokeInternal(context, arg, targetIn, args);
                        if(targetIn == null && targetOut != null) {
                            invokerCache.put(arg, targetOut);
                        }
                    }
                }
            }else if(observer instanceof JSONObject){
                if (methodName.equals(((JSONObject)observer).getString(ARG_OBSERVER_NAME))) {
                    TargetInvoker targetIn = invokerCache.get(observer);
                    TargetInvoker targetOut = invokeInternal(context, (JSONObject)observer, targetIn, args);
                    if(targetIn == null && targetOut != null) {
                        invokerCache.put(observer, targetOut);
                    }
                }
            }

            // Separately from the matching entries, touch down and up events and the touch-scroll
            // and idle scroll states are reported raw through the action callback. The first
            // argument is unboxed as an int.
            if (methodName.equals("onTouch")) {
                int action = (int) args[0];
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    callback(args);
                }
            } else if (methodName.equals("onScrollStateChanged")) {
                int event = (int) args[0];
                if (event == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || event == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    callback(args);
                }
            }
        }

        /**
         * Reports the raw proxy call arguments through the original action's callback, if it has
         * one.
         */
        public void callback(Object[] args) {
            if (context.callback != null) {
                context.callback.onSuccess(context, args);
            }
        }
    }

    /**
     * Holds what invokeInternal needs to repeat a call without reparsing. The method name,
     * parameter classes, observer annotation and node list are fixed here. The condition,
     * arguments and compute types are stored unevaluated and evaluated again on each call.
     */
    static class TargetInvoker{
        String methodName;
        Class[] paramsTypes;
        ComponentObserver componentObserver = null;
        String invokeType;
        Object ifExp;
        JSONArray computeType;
        JSONArray params;
        List<TNode> targetNodes;
        int token;
    }

    /**
     * Drops the engine's stored observer proxies. observerMap is shared by all engines and is left
     * untouched.
     */
    @CleanAnnotation
    public static void clean(TNodeEngine engine){
        componentObservers.remove(engine);
    }
}
