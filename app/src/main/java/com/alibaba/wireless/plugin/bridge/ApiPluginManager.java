/*
 * Routes bridge calls from a plugin page to native handlers. A request names a class and a method;
 * the manager runs the registered RapApiAuthCheck and RapAsyncApiAuthCheck checks, then looks up
 * an ApiPlugin class in the static pluginMap and invokes the method by reflection, falling back to
 * a WindVane WVApiPlugin when the request sets useWV. Instances are created lazily, kept per
 * manager in pluginPool, and receive the page's onResume, onPause and onDestroy. Deferred work
 * goes as Messages to a main-looper handler or to one shared background HandlerThread, and both
 * handlers deliver to handleMessage, which runs the plugin or reports a failure to the
 * CallbackContext.
 */
package com.alibaba.wireless.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVAsyncAuthCheck;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.container.IWXPageContext;
import com.alibaba.wireless.plugin.runtime.IPageContext;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements Handler.Callback so that the main-thread handler and the background handler both
 * dispatch into handleMessage of this same instance.
 */
public class ApiPluginManager implements Handler.Callback{

    /**
     * Each method first passes this flag and a string key to InstrumentAPI.support. When that
     * returns true, the method's arguments (with this, for instance methods) go to
     * surgeon$dispatch, and its result replaces the body below.
     */
    private static transient  ISurgeon $surgeonFlag;
	
    /**
     * These constants are the Message.what codes that handleMessage switches on. The two CALL
     * codes run a plugin; the others report a result to the callback.
     */
    public static final int CALL_EXECUTE = 0;//call method by call method
    public static final int CALL_WVEXECUTE = 1;//call webvane method by call method
    public static final int NO_METHOD = 2;//no method found
    public static final int EXCEPTION = 3;//exception
    public static final int NO_PERMISSION = 6;//no permission
    /**
     * onDestroy sends CLOSE with a null context, and handleMessage accepts it without doing
     * anything further.
     */
    public static final int CLOSE = 7;//close
    /**
     * Static, so every manager sees the same registrations. The key is the className that requests
     * carry. The class needs a no-argument constructor, because getApiPlugin creates it with
     * newInstance.
     */
    private static Map<String, Class<? extends ApiPlugin>> pluginMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let callApiPluginTask iterate while other threads register or unregister
     * checks, without failing mid-loop.
     */
    private static List<RapApiAuthCheck> sPreprocessor = new CopyOnWriteArrayList<RapApiAuthCheck>();
    private static List<RapAsyncApiAuthCheck> sAyncPreprocessor = new CopyOnWriteArrayList<RapAsyncApiAuthCheck>();
    private static final String sTag = "ApiPluginManager";
    /**
     * A single background thread shared by every manager. Calls queued to it run one after another
     * in queue order.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("ApiPluginManager");
    /**
     * Holds instances for this manager only, so each page gets its own plugin objects, initialized
     * with its own container.
     */
    private Map<String, ApiPlugin> pluginPool = new ConcurrentHashMap<>();
    private IWXPageContext mContainer;
    private Handler mHandler;
    private Handler mThreadHandler;
    /**
     * Holds at most 30 callbacks, and the least recently used entry is evicted. The key is the
     * plugin's cache request code followed by the className, e.g. code 100 and "Foo" give
     * "100Foo", or just the className when the code is -1.
     */
    private LruCache<String, CallbackContext> callbackMap = new LruCache<>(30);
    /**
     * Created on first use by getWVApiPlugin, with the context and webview current at that moment.
     */
    private WVPluginEntryManager pluginEntryManager;
    private IWVWebView mWVWebview;

	static{
		// Started here, before any instance exists. getLooper in the constructor waits for the
		// looper only when the thread is already alive.
		sHandlerThread.start();
	}

    /**
     * Set this before the first WVApiPlugin lookup. The entry manager keeps the webview it was
     * created with, and the WV callback adapters in handleMessage read this field.
     */
    public void setWVWebView(IWVWebView wvwebview) {
        if (InstrumentAPI.support($surgeonFlag,"7") ) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,wvwebview});
            return;
        }

        this.mWVWebview = wvwebview;
    }

    /**
     * Both handlers take this object as their callback, so a message runs handleMessage on the
     * thread of whichever handler received it.
     */
    public ApiPluginManager(IWXPageContext container) {
        mContainer = container;
        mHandler = new Handler(Looper.getMainLooper(), this);//监听UI线程调用
        mThreadHandler = new Handler(sHandlerThread.getLooper(), this);//监听子线程调用
    }

    /**
     *
     * @Description 客户端jsapi白名单
     */
    public static void registerApiPlugin(String className, Class<? extends ApiPlugin> plugin) {
        // Registering a name again replaces its class in pluginMap. An instance that getApiPlugin
        // already placed in some pluginPool stays in use there.
        if (InstrumentAPI.support($surgeonFlag,"1") ) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{className,plugin});
            return;
        }

        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        if (plugin == null) {
            throw new IllegalArgumentException("clazz must not blank.");
        }

        pluginMap.put(className, plugin);
    }

    /**
     * Removes the class from pluginMap only. Instances already created and pooled keep serving
     * requests in their managers.
     */
    public static void unregisterApiPlugin(String className) {

        if (InstrumentAPI.support($surgeonFlag,"2") ) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{className});
            return;
        }
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        pluginMap.remove(className);
    }

    public static void unregisterApiPreprocessor(
            final RapApiAuthCheck preprocessor) {

        if (InstrumentAPI.support($surgeonFlag,"3") ) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{preprocessor});
            return;
        }
        sPreprocessor.remove(preprocessor);
    }


    /**
     * The list allows duplicates, so registering the same check twice makes it run twice.
     */
    public static void registerApiPreprocessor(RapApiAuthCheck preprocessor) {
        if (InstrumentAPI.support($surgeonFlag,"4") ) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{preprocessor});
            return;
        }
        sPreprocessor.add(preprocessor);
    }

    public static void unregisterAsyncApiPreprocessor(
            final RapAsyncApiAuthCheck preprocessor) {

        if (InstrumentAPI.support($surgeonFlag,"5") ) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{preprocessor});
            return;
        }
        sAyncPreprocessor.remove(preprocessor);
    }


    public static void registerAsyncApiPreprocessor(RapAsyncApiAuthCheck preprocessor) {
        if (InstrumentAPI.support($surgeonFlag,"6") ) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{preprocessor});
            return;
        }
        sAyncPreprocessor.add(preprocessor);
    }


    /**
     * Returns the pooled instance, or else creates, initializes and pools one from pluginMap.
     * Returns null when the name is not registered. If creation or initialize throws, the error is
     * wrapped in BridgeException and nothing is pooled, so the next call tries again.
     */
    public ApiPlugin getApiPlugin(Context context, String className) throws BridgeException {

        if (InstrumentAPI.support($surgeonFlag,"8") ) {
            return  (ApiPlugin) $surgeonFlag.surgeon$dispatch("8",new Object[]{this,context,className});
        }
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }

        ApiPlugin plugin = pluginPool.get(className);
        if (plugin == null) {
            Class<? extends ApiPlugin> clazz = pluginMap.get(className);
            if (clazz != null) {
                try {
                    plugin = clazz.newInstance();
                    //an Exception may cut off here
                    plugin.initialize(context, mContainer);
                    // The instance enters the pool only after initialize succeeds, so a pooled
                    // plugin is always initialized.
                    pluginPool.put(className, plugin);
                } catch (Exception e) {
                   throw new BridgeException(e);
                }
            }
        }

        return plugin;
    }

    /**
     * The return value is the synchronous result. It is null whenever the work was queued or
     * handed to an async check, and then the outcome reaches the CallbackContext instead.
     */
    public Object callApiPlugin(final Context context,
                                final RequestContext requestContext, final CallbackContext callbackContext) {

        if (InstrumentAPI.support($surgeonFlag,"9") ) {
            return  $surgeonFlag.surgeon$dispatch("9",new Object[]{this,context,requestContext,callbackContext});
        }

        return callApiPluginTask(context, requestContext, callbackContext);
    }

    private Object callApiPluginTask(final Context context,
                                     final RequestContext requestContext, final CallbackContext callbackContext) {

        if (InstrumentAPI.support($surgeonFlag,"10") ) {
            return  $surgeonFlag.surgeon$dispatch("10",new Object[]{this,context,requestContext,callbackContext});
        }

        // This context is shared with the async check callbacks below, so they complete the same
        // call.
        final RapCallMethodContext callMethodContext = new RapCallMethodContext();
        callMethodContext.callbackContext = callbackContext;
        callMethodContext.requestContext = requestContext;
        try {
            boolean isAllow = false;
            // OR logic: once a check returns true, the remaining checks are not called. With no
            // checks registered, isAllow stays false and every call is refused with no permission.
            for (RapApiAuthCheck preprocessor:sPreprocessor) {
                if(!isAllow) {
                    isAllow = preprocessor.apiAuthCheck(mContainer,requestContext); //执行预处理.
                }
            }
            if(!isAllow) {
                return callNoPermission(callMethodContext);
            }

            // The first async check that returns true takes over the call. Its callBackSuccess
            // runs afterCallMethod, and its callBackFail reports no permission. Later checks are
            // not called. Each check is given its own callback object.
            boolean isAsyncAuto = false;
            for (RapAsyncApiAuthCheck preprocessor:sAyncPreprocessor) {
                RapAsyncApiAuthCheck.AsyncAuthCheckCallBack callBack =new RapAsyncApiAuthCheck.AsyncAuthCheckCallBack() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void callBackSuccess(RequestContext requestContext) {

                        if (InstrumentAPI.support($surgeonFlag,"1") ) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,requestContext});
                            return;
                        }

                        try {
                            afterCallMethod(context,requestContext,callMethodContext);
                        } catch (BridgeException e) {
                            callException(callMethodContext, e);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void callBackFail(RequestContext requestContext) {

                        if (InstrumentAPI.support($surgeonFlag,"2") ) {
                            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,requestContext});
                            return;
                        }

                        callNoPermission(callMethodContext);
                    }
                };
                if(!isAsyncAuto) {
                    isAsyncAuto = preprocessor.asyncApiAuthCheck(mContainer,requestContext,callBack);
                }
            }
            // The result will arrive through the async callback, so the caller gets null now.
            if(isAsyncAuto){
                TaoLog.w(sTag, "enter  QAPAsyncApiAuthCheck preprocessor  ");
                return null;
            }

            return afterCallMethod(context,requestContext,callMethodContext);

        } catch(Throwable e){

            Log.e(mContainer.getPluginId(), "api调用失败." ,e);
            // The cause is unwrapped so that a reflective InvocationTargetException reports the
            // plugin's own exception rather than the wrapper.
            return	callException(callMethodContext,e.getCause()!=null?e.getCause():e);
        }
    }

    /**
     * After an ApiPlugin is found, the thread is chosen per method. An annotated UI method is
     * queued on the main thread. A void method is queued on the background thread. Any other
     * method is invoked at once on the calling thread, and its value is returned.
     */
    private Object afterCallMethod(final Context context,final RequestContext requestContext, final RapCallMethodContext callMethodContext) throws BridgeException{

        // An ApiPlugin registered under the class name always wins. The ZenlaRex path is tried
        // only when no ApiPlugin is registered and requestContext.useWV is set.
        if (InstrumentAPI.support($surgeonFlag,"11") ) {
            return  $surgeonFlag.surgeon$dispatch("11",new Object[]{this,context,requestContext,callMethodContext});
        }
        ApiPluginManager that = this;
        ApiPlugin apiPlugin = that.getApiPlugin(context, requestContext.className);
        if (apiPlugin == null) {
            //app not found containerApiPlugin,do find h5plugin
            if (requestContext.useWV) {

                //do sync preprocess
                if(WVJsbridgeService.getJSBridgePreprocessors()!=null && !WVJsbridgeService.getJSBridgePreprocessors().isEmpty()){
                    // Every ZenlaRex sync check must return true; the first false refuses the
                    // call. This is AND logic, unlike the OR used for the RAP checks above.
                    for(WVJSAPIAuthCheck jsApiAuthCheck : WVJsbridgeService.getJSBridgePreprocessors()){
                        // className is passed as the object name and methodName as the method name.
                        boolean result = jsApiAuthCheck.apiAuthCheck(mContainer.getValue(),requestContext.className, requestContext.methodName, requestContext.params);
                        if(!result){
                            return callNoPermission(callMethodContext);
                        }
                    }
                }

                // Async WV checks work like the RAP ones. The first check that returns true stops
                // the loop, and its callback later either continues with afterCallWVMethod or
                // reports no permission.
                if(WVJsbridgeService.getJSBridgeayncPreprocessors()!=null && !WVJsbridgeService.getJSBridgeayncPreprocessors().isEmpty()){
                    for(WVAsyncAuthCheck asyncAuthCheck : WVJsbridgeService.getJSBridgeayncPreprocessors()){
                        WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
                        wvCallMethodContext.objectName = requestContext.className;
                        wvCallMethodContext.methodName =requestContext.methodName;
                        wvCallMethodContext.params = requestContext.params;
                        WVAsyncAuthCheck.AsyncAuthCheckCallBack callBack = new WVAsyncAuthCheck.AsyncAuthCheckCallBack() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void callBackSuccess(String url, WVCallMethodContext callmethod) {

                                if (InstrumentAPI.support($surgeonFlag,"1") ) {
                                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,url,callmethod});
                                    return;
                                }

                                afterCallWVMethod(context,requestContext,callMethodContext);
                            }

                            @Override
                            public void callBackFail(String url, WVCallMethodContext callmethod) {

                                if (InstrumentAPI.support($surgeonFlag,"2") ) {
                                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this,url,callmethod});
                                    return;
                                }

                                callNoPermission(callMethodContext);
                            }
                        };

                        boolean isAsync = asyncAuthCheck.AsyncapiAuthCheck(mContainer.getValue(),wvCallMethodContext,callBack);
                        if(isAsync){
                            TaoLog.w(sTag, "enter  WVAsyncAuthCheck preprocessor  ");
                            return null;
                        }
                    }

                }
                // If a ZenlaRex plugin was found, its call is already queued on the main thread,
                // so the result comes back through the callback.
                if(that.afterCallWVMethod(context,requestContext,callMethodContext)){
                    return null;    //返回null
                }
            }

            // Reached when no ApiPlugin is registered and either useWV is false or no WVApiPlugin
            // was found for the name.
            return that.callNoMethod(callMethodContext);
        } else {
            callMethodContext.classinstance = apiPlugin;
            try {
                // The expected signature depends on the request: (String) without a callback,
                // (String, CallbackContext) with one. getMethod sees only public methods. A
                // missing method throws NoSuchMethodException into the catch below, so it is
                // reported as RAP_FAILURE, not RAP_API_NOT_FOUND.
                Method method;
                //method name not find than error
                if (callMethodContext.callbackContext==null) {
                    method =  apiPlugin.getClass().getMethod(requestContext.methodName, String.class);
                }else {
                    method =  apiPlugin.getClass().getMethod(requestContext.methodName, String.class,CallbackContext.class);
                }

                //if method has RapPluginAnno  && RunOnUIThread == true,run on UI thread
                if ( that.isRunInUIThread( method) ){
                    that.startCall(mHandler, CALL_EXECUTE, callMethodContext);
                    return null;
                }

                // getSimpleName of void.class is "void", so this separates void methods from those
                // that return a value.
                String returnType =   method.getReturnType().getSimpleName();

                //method return is void,run on the sHandlerThread
                if ( TextUtils.equals("void",returnType)   ){
                    Handler hanlder = that.mThreadHandler;
                    if(hanlder!=null){
                        that.startCall(hanlder, CALL_EXECUTE, callMethodContext);
                    }
                    return null;

                }else {  //method need a return value
                    if (callMethodContext.callbackContext==null) {
                        // Runs on the caller's thread, and the plugin's return value becomes the
                        // result of callApiPlugin.
                        Object returnValue = method.invoke( apiPlugin,requestContext.params);
                        return returnValue;
                    }else{
                        Object returnValue =  method.invoke( apiPlugin, requestContext.params,callMethodContext.callbackContext);
                        // The code is read after the method ran, so the plugin has to set it
                        // during the call. A code of 5 with className "Pay" stores the callback
                        // under "5Pay", which onActivityResult looks up first.
                        int requestCode =  apiPlugin.getCacheRequestCode();
                        if(requestCode != -1){
                            callbackMap.put(requestCode+requestContext.className, callMethodContext.callbackContext);
                        }else{
                            callbackMap.put(requestContext.className, callMethodContext.callbackContext);
                        }
                        return returnValue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return	that.callException(callMethodContext,e.getCause()!=null?e.getCause():e);
            }
        }
    }

    /**
     * Returns true when a WVApiPlugin was found, and then the call has been queued on the main
     * handler. The lookup may rewrite className and methodName through an alias first.
     */
    private boolean afterCallWVMethod(final Context context,final RequestContext requestContext,final  RapCallMethodContext callMethodContext) {

        if (InstrumentAPI.support($surgeonFlag,"12") ) {
            return  (Boolean)$surgeonFlag.surgeon$dispatch("12",new Object[]{this,context,requestContext,callMethodContext});
        }
        //if h5plugin find than call
        WVApiPlugin wvPlugin = getWVApiPlugin(context,requestContext);
        if(wvPlugin!=null) {
            callMethodContext.classinstance = wvPlugin;
            startCall(mHandler, CALL_WVEXECUTE, callMethodContext);
            return true ;
        }
        return false;
    }

    /**
     * Uses the callback kept under requestCode plus className, then the one kept under className
     * alone, and otherwise the one passed in. Removing it from the cache means each stored
     * callback serves one activity result. Example: requestCode 7 and "Pay" tries "7Pay", then
     * "Pay".
     */
    public void onActivityResult(final Context context,IPageContext page,RequestContext requestContext, CallbackContext callbackContext,boolean isRecoverPage,int requestCode, int resultCode, Intent data) {

        if (InstrumentAPI.support($surgeonFlag,"13") ) {
            $surgeonFlag.surgeon$dispatch("13",new Object[]{this,context,page,requestContext,callbackContext,isRecoverPage,requestCode,resultCode,data});
            return;
        }
        if (TextUtils.isEmpty(requestContext.className)) {
            Log.w( mContainer.getPluginId(),"skip to call api plugin,because the className parameter is blank.");
            return ;
        }
        CallbackContext newcallbackContext = callbackMap.remove(requestCode+requestContext.className);
        if(newcallbackContext == null) {
            newcallbackContext = callbackMap.remove(requestContext.className);
        }
        if(newcallbackContext!=null) {
            callbackContext = newcallbackContext;
        }
        if (callbackContext == null) {
            Log.e( mContainer.getPluginId(), "skip to call api plugin,because the callbackContext parameter is null.");
            return ;
        }

        final RapCallMethodContext callMethodContext = new RapCallMethodContext();
        callMethodContext.callbackContext = callbackContext;
        callMethodContext.requestContext = requestContext;
        callMethodContext.requestCode = requestCode;
        callMethodContext.resultCode = resultCode;
        callMethodContext.data = data;

        try {

            ApiPlugin apiPlugin = this.getApiPlugin(context, requestContext.className);

            if (apiPlugin != null) {
                //ApiPlugin find than onActivityResult
                callMethodContext.classinstance = apiPlugin;
                // The recover flag is set on the callback before the plugin sees the result, so
                // the plugin can tell a restored page from a live one.
                callbackContext.setRecoverMode(isRecoverPage);
                apiPlugin.onActivityResult(callbackContext, requestCode, resultCode, data);
            }else{

                //do findH5Plugin
                if (requestContext.useWV) {
                    //if h5Plugin find than onactivityresult
                    WVApiPlugin wvPlugin = getWVApiPlugin(context, requestContext);
                    if (wvPlugin != null) {

                        callMethodContext.classinstance = wvPlugin;
                        // The WV plugin gets only the codes and the Intent, not the callback
                        // context.
                        wvPlugin.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                }
                // Reports no method through the callback, which is known to be non-null here.
                callNoMethod(callMethodContext);
            }

        } catch (Throwable e) {

            Log.e( mContainer.getPluginId(),  "call api plugin failed.",e);
            callException(callMethodContext,e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * A WindVane alias, when present, overwrites className and methodName on the request itself.
     * Later logs and error messages therefore show the resolved names. Returns null when the entry
     * is missing or is not a WVApiPlugin.
     */
    private WVApiPlugin getWVApiPlugin(Context context, RequestContext requestContext) {

        if (InstrumentAPI.support($surgeonFlag,"14") ) {
            return  (WVApiPlugin) $surgeonFlag.surgeon$dispatch("14",new Object[]{this,context,requestContext});
        }
        Map<String,String> targetMap = WVPluginManager.getOriginalPlugin(requestContext.className,requestContext.methodName);
        if(targetMap!=null){
            //如果不为null的话，说明alias名字存在
            requestContext.className = targetMap.get("name");
            requestContext.methodName = targetMap.get("method");
        }
        // Built on first use with the webview set at that moment, and reused afterwards.
        if(pluginEntryManager == null){
            pluginEntryManager = new WVPluginEntryManager(context, mWVWebview);
        }

        Object obj = pluginEntryManager.getEntry(requestContext.className);
        WVApiPlugin plugin = null;
        if(obj instanceof WVApiPlugin){
            plugin = (WVApiPlugin) obj;
        }
        return plugin;
    }

    /**
     * Only plugins already created in this manager are resumed. A class that is registered but was
     * never called is not instantiated here.
     */
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag,"15") ) {
            $surgeonFlag.surgeon$dispatch("15",new Object[]{this});
            return;
        }

        for (ApiPlugin apiPlugin : pluginPool.values()) {
            //if plugin found than resum
            apiPlugin.onResume();
        }
        if(pluginEntryManager != null){
            pluginEntryManager.onResume();
        }
    }

    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag,"16") ) {
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this});
            return;
        }

        for (ApiPlugin apiPlugin : pluginPool.values()) {
            //plugin found than call onpause
            apiPlugin.onPause();
        }
        if(pluginEntryManager != null){
            pluginEntryManager.onPause();
        }
    }
    
    /**
     * Plugins are destroyed first. CLOSE is then queued on the shared background thread behind any
     * calls still waiting there.
     */
    public void onDestroy() {

        if (InstrumentAPI.support($surgeonFlag,"17") ) {
            $surgeonFlag.surgeon$dispatch("17",new Object[]{this});
            return;
        }

        for (ApiPlugin apiPlugin : pluginPool.values()) {
            apiPlugin.onDestroy();
        }
        if(pluginEntryManager != null){
            pluginEntryManager.onDestroy();
        }
        //push message to  sHandlerThread send CLOSE message
        startCall(mThreadHandler, CLOSE, null);
    }

    /**
     * Message.obtain reuses pooled messages. The message runs later on the handler's looper, never
     * inside this call.
     */
    public void startCall(Handler handler, int what, RapCallMethodContext callmethod) {

        if (InstrumentAPI.support($surgeonFlag,"18") ) {
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this,handler,what,callmethod});
            return;
        }

        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = callmethod;
        handler.sendMessage(msg);
        StringBuilder builder = new StringBuilder();
        builder.append("startCall with type:").append(what);
        if(callmethod!=null) {
            if(callmethod.requestContext!=null) {
                builder.append(" className:").append(callmethod.requestContext.className).append(" methodName:").append(callmethod.requestContext.methodName);
            }
        }

    	// Params are appended only when there is a request, so a CLOSE message with a null context
    	// logs just its type.
    	Log.d(mContainer.getPluginId(),builder.toString()+(callmethod == null || callmethod.requestContext == null?"":" params:"+callmethod.requestContext.params));
    }

    //call method to do Async 异步调用  CallMethod CallMethodContext msg
    public boolean handleMessage(Message msg) {

        if (InstrumentAPI.support($surgeonFlag,"19") ) {
            return  (Boolean)$surgeonFlag.surgeon$dispatch("19",new Object[]{this,msg});
        }

        // msg.obj is always a RapCallMethodContext or null, and null is expected only with CLOSE.
        // Any other code with a null context returns false.
        RapCallMethodContext callMethodContext = (RapCallMethodContext) msg.obj;

        StringBuilder builder = new StringBuilder();
        builder.append("handleMessage with type:").append(msg.what);
        if(callMethodContext!=null) {
            if(callMethodContext.requestContext!=null) {
                builder.append(" className:").append(callMethodContext.requestContext.className).append(" methodName:").append(callMethodContext.requestContext.methodName);
            }
        }
        Log.d(mContainer.getPluginId(),builder.toString()+(callMethodContext == null || callMethodContext.requestContext == null?"":" params:"+callMethodContext.requestContext.params));
        if(callMethodContext == null){
            //CLOSE requestmthodcontext == null
            if(msg.what == CLOSE){
                return true;
            }else {
            TaoLog.e(sTag, "CallMethodContext is null, and do nothing.");
            return false;
            }
        }

        RequestContext requestContext = callMethodContext.requestContext;
        final CallbackContext callbackContext = callMethodContext.callbackContext;
        switch (msg.what) {
            case CALL_EXECUTE:
                // afterCallMethod set classinstance to the ApiPlugin before queueing CALL_EXECUTE.
                ApiPlugin apiPlugin = (ApiPlugin) callMethodContext.classinstance;
                //1)run RapPluginAnno is true
                //2)run return is void
                //method call
                try {

                    // Only the context travels in the message, so the method is looked up again
                    // with the same signature rule as in afterCallMethod.
                    if (callbackContext==null) {
                        Method method = apiPlugin.getClass().getMethod(requestContext.methodName, String.class);

                        method.invoke(apiPlugin, requestContext.params);
                    }else {
                        Method method = apiPlugin.getClass().getMethod(requestContext.methodName, String.class,CallbackContext.class);

                        method.invoke(apiPlugin, requestContext.params,callbackContext);
                        // Caches the callback for onActivityResult with the same key rule as the
                        // synchronous path.
                        int requestCode =  apiPlugin.getCacheRequestCode();
                        if(requestCode != -1){
                            callbackMap.put(requestCode+requestContext.className, callbackContext);
                        }else{
                            callbackMap.put(requestContext.className, callbackContext);
                        }
                    }

                } catch (Exception e) {
                    Log.e( mContainer.getPluginId(), "api执行失败:",e);
                    // A failure queues an EXCEPTION message on the main handler, even when this
                    // code is already running on the main thread.
                    callException(callMethodContext,e.getCause()!=null?e.getCause():e);
                }
                break;

            //wvplugin try call WVApiPlugin method   h5 Plugin
            case CALL_WVEXECUTE:
                // This adapter turns ZenlaRex results into a BridgeResult. Success carries the
                // JSON as data, and an error becomes RAP_FAILURE with the JSON as its message.
                WVCallBackContext wvCallBackContext = new WVCallBackContext(mWVWebview) {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void success(String jsonResultString) {

                        if (InstrumentAPI.support($surgeonFlag,"1") ) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,jsonResultString});
                            return;
                        }

                        BridgeResult result = new BridgeResult();
                        result.setData(jsonResultString);
                        callbackContext.success(result);
                    }

                    @Override
                    public void error(String jsonResultString) {

                        if (InstrumentAPI.support($surgeonFlag,"2") ) {
                            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,jsonResultString});
                            return;
                        }

                        BridgeResult result = new BridgeResult();
                        result.setErrorCode("RAP_FAILURE");
                        result.setErrorMsg(jsonResultString);
                        callbackContext.fail(result);
                    }

                    @Override
                    public void fireEvent(String eventName, String jsonObjectString) {

                        if (InstrumentAPI.support($surgeonFlag,"3") ) {
                            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,eventName,jsonObjectString});
                            return;
                        }

                        // Events go straight to the webview set through setWVWebView, not through
                        // the CallbackContext.
                        ApiPluginManager.this.mWVWebview.fireEvent(eventName, jsonObjectString);
                    }

                };

                // classinstance here is the WVApiPlugin that afterCallWVMethod stored. The adapter
                // above is built anew for each message, using the current webview.
                Object wvapiPlugin = callMethodContext.classinstance;
                try {
                    if(wvapiPlugin instanceof WVApiPlugin){
                        // The method is looked up on WVApiPlugin.class, so invoke runs the
                        // plugin's own override by virtual dispatch.
                        Method exec = WVApiPlugin.class.getDeclaredMethod("execute", String.class, String.class, WVCallBackContext.class);
                        // Empty params are sent as "{}" so the ZenlaRex plugin always gets a JSON
                        // object. The object returned by execute is compared as the string "true".
                        Object object = exec.invoke(wvapiPlugin, requestContext.methodName, TextUtils.isEmpty(requestContext.params)? "{}":requestContext.params, wvCallBackContext);
                        // The string concatenation turns null into "null", so a null or false
                        // return counts as not handled and becomes a no-method report.
                        // Boolean.TRUE gives "true" and passes.
                        if(!"true".equals(""+object)){
                            callNoMethod(callMethodContext);
                        }

                    }
                }catch (Throwable e) {
                    callException(callMethodContext,e.getCause()!=null?e.getCause():e);
                }
                break;

            //no method
            case NO_METHOD: {
                // This builds the same message text as callNoMethod returns synchronously, but
                // delivers it to the callback.
                BridgeResult result = new BridgeResult();
                result.setErrorCode("RAP_API_NOT_FOUND");
                result.setErrorMsg("method name not found, className:" + requestContext.className + " methodName:"
                        + requestContext.methodName);
                callbackContext.fail(result);
            }
            break;

            //exception
            case EXCEPTION: {
                // callException always fills data before queueing EXCEPTION. The value is
                // e.toString(), e.g. "java.lang.IllegalStateException: x", and an empty string
                // falls back to "Exception".
                String value = callMethodContext.data.getStringExtra("data");
                if (TextUtils.isEmpty(value)) {
                    value = "Exception";
                }
                BridgeResult result = new BridgeResult();
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(value);
                callbackContext.fail(result);
            }
            break;

            //no permission
            case NO_PERMISSION: {
                // No error message is set, only the code.
                BridgeResult result = new BridgeResult();
                result.setErrorCode("RAP_NO_PERMISSION");
                callbackContext.fail(result);
            }
            break;

            // An unknown code returns false, so the Message is reported as not handled.
            default:
                return false;
        }

        return true;
    }

    /**
     * The returned value is the synchronous error. A callback, when present, receives
     * RAP_NO_PERMISSION later on the main thread through handleMessage. Calls without a callback
     * get only the returned value.
     */
    public Object callNoPermission(RapCallMethodContext callMethodContext) {

        if (InstrumentAPI.support($surgeonFlag,"20") ) {
            return  $surgeonFlag.surgeon$dispatch("20",new Object[]{this,callMethodContext});
        }
        BridgeResult result = new BridgeResult();
        result.setErrorCode("RAP_NO_PERMISSION");

        if (callMethodContext.callbackContext != null) {
            startCall(mHandler, NO_PERMISSION, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * The returned result carries e.getMessage(), which may be null. The callback instead receives
     * e.toString(), which includes the exception class name, passed through the data Intent.
     */
    public Object callException(RapCallMethodContext callMethodContext,Throwable e) {

        if (InstrumentAPI.support($surgeonFlag,"21") ) {
            return  $surgeonFlag.surgeon$dispatch("21",new Object[]{this,callMethodContext,e});
        }
        BridgeResult result = new BridgeResult();
        result.setErrorCode("RAP_FAILURE");
        result.setErrorMsg(e.getMessage());

        if (callMethodContext.callbackContext != null) {
            Intent data = new Intent();
            data.putExtra("data", e.toString());
            callMethodContext.data = data;
            startCall(mHandler, EXCEPTION, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * The returned result and the queued NO_METHOD message carry the same code and text.
     * requestContext must not be null, because its names are read here.
     */
    public Object callNoMethod(RapCallMethodContext callMethodContext) {

        if (InstrumentAPI.support($surgeonFlag,"22") ) {
            return  $surgeonFlag.surgeon$dispatch("22",new Object[]{this,callMethodContext});
        }
        BridgeResult result = new BridgeResult();
        result.setErrorCode("RAP_API_NOT_FOUND");
        result.setErrorMsg("method name not found, className:" + callMethodContext.requestContext.className + " methodName:" + callMethodContext.requestContext.methodName);

        if (callMethodContext.callbackContext != null) {
            startCall(mHandler, NO_METHOD, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * Returns false for a method without RapPluginAnno, so such methods never run on the UI thread
     * through this check.
     */
    public boolean isRunInUIThread(Method method) {

        if (InstrumentAPI.support($surgeonFlag,"23") ) {
            return  (Boolean)$surgeonFlag.surgeon$dispatch("23",new Object[]{this,method});
        }

        RapPluginAnno methodAnno = method.getAnnotation(RapPluginAnno.class);
        if (methodAnno != null) {
            return methodAnno.runOnUIThread();
        }

        return false;
    }
}
