/*
 * Owns one JS engine and runs engine work on a dedicated "JSI" handler thread; callers post
 * requests and get results through JSICallback. initialize creates the engine, waiting for the UC
 * core when it is not ready. createNewContext builds a context and installs browser-like globals
 * (window, navigator, location, console, document, alert) plus MPJSCoreCall, which forwards to
 * customService. excuteJS runs scripts and hands the open EngineScope to the caller. Values,
 * listeners and queued events are kept per context id and released by disposeJSContext.
 */
package com.taobao.message.kit.jsi.manage

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.jsbridge.a_2
import android.taobao.windvane.extra.uc.WVCoreSettings
import android.taobao.windvane.webview.CoreEventCallback
import android.util.Log
import com.alibaba.jsi.standard.Events
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.jsi.standard.js.JSVoid
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.jsi.api.IJSICustomService
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.jsi.manage.JSValueTool.getArg
import com.taobao.message.kit.jsi.manage.JSValueTool.newFunc
import com.taobao.message.kit.jsi.manage.JSValueTool.newObj
import com.taobao.message.kit.jsi.manage.JSValueTool.newString
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import java.net.URI

/**
 * jsi错误码
 */
 const val CODE_HANDLER_NOT_EXIST = "001"

/**
 * Code for a posted operation that throws; the literal "001"/"002" and message pairs passed to
 * onFail below carry the same values as these constants.
 */
const val CODE_EXCEPTION_HAPPEND = "002"

const val MSG_HANDLER_NOT_EXIST = "HANDLER_NOT_EXIST"

const val MSG_EXCEPTION_HAPPEND = "EXCEPTION_HAPPENED"

object JSIManager {
    /**
     * Must be assigned before a context is created: initializeContext calls registerJSFunc on it
     * and MPJSCoreCall forwards each script call to callOpenAPI.
     */
    lateinit var customService: IJSICustomService

    /**
     * Becomes true only inside initEngineOnHandler, after createInstance; initialize then replays
     * the ready callback.
     */
    private var mInit = false

    private var mJSEngine: JSEngine? = null
    private var mJSHandler: Handler? = null
    /**
     * Context id to JS values handed in through addRecycleValue; all are deleted when that context
     * is disposed.
     */
    private val recycleCache = HashMap<Long, HashSet<JSValue>>(8)
    /**
     * Context id to event name to the listener registered through document.addEventListener.
     */
    private val callbackCache = HashMap<Long, HashMap<String, JSFunction>>(4)
    /**
     * Event data fired before any listener for its name existed, waiting to be replayed.
     */
    private val eventsCache = HashMap<String, HashSet<JSValue>>(4)
    var mUserAgent: String? = null
    private var mNum = 0

    /**
     * Read once, when the handler is first made. "0" makes disposeJSContext exit the scope it is
     * given, "1" makes exitScope exit it instead, and any other value means neither does.
     */
    private var mScopeExitState = "0"

    /**
     * Lazily creates the handler on the looper of the thread that a_2.a("JSI") returns and reads
     * exitScopeState at the same moment, which is why every public entry point calls it first.
     */
    private fun checkInitHandler() {
        if (mJSHandler == null) {
            val thread = a_2.a("JSI")
            mJSHandler = Handler(thread.looper)
            mScopeExitState = ConfigCenterManager.getBusinessConfig("exitScopeState", "0")
        }
    }


    /**
     * Exposes the JSI thread's handler so callers can post work that touches JS values.
     */
    fun getHandler(): Handler {
        checkInitHandler()
        return mJSHandler!!
    }

    /**
     * Builds a context on the JSI thread; cb runs on that thread with the ready context or with
     * 002. ext entries become __js_data__ properties, and its "cookie" entry also fills
     * document.cookie.
     */
    fun createNewContext(ctx: Context, type: String, url: String, cb: JSICallback<JSContext>, ext: Map<String, String> = mapOf()) {
        checkInitHandler()

        val handler = mJSHandler
        if(null == handler) {
            cb.onFail("001", "HANDLER_NOT_EXIST")
            return
        }
        handler!!.post { createNewContextOnHandler(url, ctx, ext, cb) }
    }

    private fun createNewContextOnHandler(url: String, ctx: Context, ext: Map<String, String>, cb:JSICallback<JSContext>) {
        try {

            val jsContext = mJSEngine!!.createContext(
              Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("timestamp", "" + System.currentTimeMillis())
                .build().toString()
            )


            // A reload of the context runs initializeContext again with the original url and ext,
            // so the globals are installed again.
            jsContext.setEventListener(object : Events() {
                override fun onReload(jsiCtx: JSContext) {
                    initializeContext(ctx, jsiCtx, url, ext)
                }
            })

            initializeContext(ctx, jsContext, url, ext)

            cb.onSuccess(jsContext)
        } catch (e: Throwable) {
            MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
            cb.onFail("002", "EXCEPTION_HAPPENED")
        }
    }

    private fun printEngineObjects() {
        mJSEngine?.printObjects()
    }

    /**
     * Schedules release of everything kept for the context; a null context is ignored, though the
     * handler is still created.
     */
    fun disposeJSContext(scope: EngineScope?, context: JSContext?) {
        checkInitHandler()

        if(null == context) return

        val handler = mJSHandler
        if(null != handler) handler!!.post { disposeContextOnHandler(scope, context) }
    }

    private fun disposeContextOnHandler(scope: EngineScope?, context: JSContext) {

        // With exitScopeState "0" the scope returned by excuteJS is exited here, at disposal.
        if (TextUtils.equals(mScopeExitState, "0") && scope != null) {
            scope.exit()
        }

        // Deletes each value recycled for this context, then drops its entry.
        synchronized(recycleCache) {
            val iterator = recycleCache.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.key == context.id) {
                    for (jsValue in entry.value) {
                        jsValue.delete()
                    }
                    iterator.remove()
                }
            }
        }


        // Frees the listeners stored for this context by document.addEventListener.
        synchronized(callbackCache) {
            callbackCache.remove(context.id)?.let { hashMap ->
                for (jsFunction in hashMap.values) {
                    jsFunction.delete()
                }
            }
        }

        synchronized(eventsCache) {
            var iterator = this.eventsCache.iterator()

            while (iterator.hasNext()) {
                val entry = iterator.next()
                // eventsCache keys are the context id, a colon and the event name (see fireEvent),
                // so this prefix selects the values queued for this context.
                if (entry.key.startsWith(context.id.toString() + ":")) {
                    for (jsValue in entry.value) {
                        jsValue.delete()
                    }
                    iterator.remove()
                }

            }
        }

        // Runs unless this config flag is something other than "1": clears the reload listener and
        // detaches the MPJSCoreCall global inside its own scope, ignoring errors so the removal
        // below still runs.
        if ("1" == ConfigCenterManager.getBusinessConfig("FIX_JSI_LEAK", "1")) {
            val scope = EngineScope(context.jsEngine)
            try {
                context.setEventListener(null)
                if (context.getGlobal("MPJSCoreCall") is JSFunction) {
                    (context.getGlobal("MPJSCoreCall") as JSFunction).detach(context)
                }
            } catch (ignore: Throwable) {
            } finally {
                scope.exit()
            }
        }

        // The context leaves the engine last, after every cached handle for it has been deleted.
        mJSEngine?.removeContext(context)

    }

    /**
     * Posts the exit to the JSI thread; it takes effect only when exitScopeState is "1".
     */
    fun exitScope(scope: EngineScope?) {
        checkInitHandler()
        val handler = mJSHandler
        if(null != handler) handler!!.post { exitScopeIfEnabled(scope) }
    }

    private fun exitScopeIfEnabled(scope: EngineScope?) {
        if (TextUtils.equals(mScopeExitState, "1") && scope != null) {
            scope.exit()
        }
    }

    /**
     * Runs source on the JSI thread. On success cb receives a still-open EngineScope, later exited
     * by exitScope or disposeJSContext depending on exitScopeState; on failure the scope is exited
     * before cb.onFail.
     */
    fun excuteJS(jsCtx: JSContext, source: String, file: String, cb: JSICallback<EngineScope>) {
        checkInitHandler()

        val handler = mJSHandler
        if(null == handler) {
            MessageLog.e("cbq@jsi","executeJS mJSHandler == null")
            cb.onFail("001", "HANDLER_NOT_EXIST")
            return
        }

        handler!!.post { executeJSOnHandler(jsCtx, source, file, cb) }
    }

    @JvmStatic
    fun executeJSOnHandler(jsCtx: JSContext, source: String, file: String, cb: JSICallback<EngineScope>) {
        try {
            MessageLog.e("cbq@jsi","executeJS")
            // A disposed engine or context returns without calling cb at all.
            if (jsCtx.jsEngine.isDisposed()) {
                MessageLog.e("cbq@jsi","<JSEngine disposed>")
                return
            }
            if (jsCtx.isDisposed()) {
                MessageLog.e("cbq@jsi","<JSContext disposed>")
                return
            }

            val scope = EngineScope(jsCtx.jsEngine)
            try {
                val result = jsCtx.executeJS(source, file)
                // Script errors show up through hasException rather than as a thrown exception, so
                // they are logged by checkException and reported as 002.
                if (jsCtx.hasException()) {
                    checkException(jsCtx)
                    scope.exit()
                    cb.onFail("002", "EXCEPTION_HAPPENED")
                } else {
                    // The script's return value is not used; only its handle is freed.
                    result?.let {
                        result.delete()
                    }
                    cb.onSuccess(scope)
                    MessageLog.e("cbq@jsi","excuteJS success")
                }
            } catch(e: Exception) {
                MessageLog.e("cbq@jsi","excuteJS outside exception:" + Log.getStackTraceString(e))
                scope.exit()
                cb.onFail("002", "EXCEPTION_HAPPENED")
            }
        } catch (e: Throwable)  {
            MessageLog.e("cbq@jsi",Log.getStackTraceString(e))
            cb.onFail("002", "EXCEPTION_HAPPENED")
        }
    }

    /**
     * Logs the pending exception's name, message and stack, then deletes the exception handle;
     * returns at once when none is pending.
     */
    fun checkException(jsCtx: JSContext) {
        if (!jsCtx.hasException()) return

        val exception = jsCtx.getException()
        if(null == exception) {
            MessageLog.e("cbq@jsi","excuteJS success")
            return
        }

        var errStr = ""
        errStr += "name: " + exception.getName(jsCtx)
        errStr += "\nmessage: " + exception.getMessage(jsCtx)
        errStr += "\nstack: " + exception.getStack(jsCtx)

        exception.delete()

        MessageLog.e("cbq@jsi","excuteJS exception: $errStr")
    }

    /**
     * Builds navigator.userAgent once and caches it, e.g. "<model>(Android/<version>)
     * AliApp(TB/<versionName>) AliAppPackage(<appName>/<versionName>) " with a trailing space. If
     * building throws, null is returned and the next call tries again.
     */
    private fun getUserAgent(): String? {
        try {
            if (TextUtils.isEmpty(mUserAgent)) {
                mUserAgent =
                    (ApplicationBuildInfo.getSystemModel() + "(Android/" + ApplicationBuildInfo.getSystemVersion() + ")" + " AliApp("
                      + getAppName() + "/" + ApplicationBuildInfo.getAppVersionName() + ")"
                      + " AliAppPackage(" + ApplicationBuildInfo.getAppName() + "/"
                      + ApplicationBuildInfo.getAppVersionName() + ") ")
            }
        } catch (e: Throwable) {
            MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
        }

        return mUserAgent
    }

    /**
     * JSI_APPNAME from Env, with "TB" as the default passed in; used for navigator.appName and the
     * user agent.
     */
    private fun getAppName(): String {
        val appName = Env.getDefaultConfig("JSI_APPNAME", "TB")
        return appName
    }

    /**
     * Takes over data: it is deleted after the listener call, or kept in eventsCache until a
     * listener registers. When closeFireEvent is "1" the method returns without using data.
     */
    fun fireEvent(context: JSContext?, name: String, data: JSValue) {
        if ("1" == ConfigCenterManager.getBusinessConfig("closeFireEvent", "0")) return

        val functionCache = synchronized(callbackCache) { callbackCache.get(context?.id) }
        // With no listener for this name yet, data is queued under "<id>:<name>" (a null context
        // gives the prefix "null"). addEventListener replays the queue when that name is
        // registered.
        if (functionCache == null || synchronized(callbackCache) { functionCache.get(name) } == null) {
            val key = "${context?.id}:$name"
            synchronized(eventsCache) {
                var datas = eventsCache.get(key)
                if (datas == null) {
                    datas = HashSet()
                    eventsCache[key] = datas!!
                }
                datas!!.add(data)
            }
        } else {
            // The listener is read from functionCache again when the posted block runs, so a
            // listener replaced in between is the one called.
            getHandler().post {
                try {
                    // The context may be disposed between posting and running; the listener is
                    // then skipped and data is still deleted in finally.
                    if (context == null || context.isDisposed) {
                        return@post
                    }
                    functionCache[name]?.call(context, null, arrayOf(data))
                    checkException(context)
                } catch (e: Throwable) {
                    MessageLog.e("cbq@jsi",Log.getStackTraceString(e))
                } finally {
                    data.delete()
                }
            }
        }
    }

    /**
     * If the engine already exists, cb gets it again on the JSI thread; the path below then finds
     * mJSEngine set and initEngine posts nothing more.
     */
    fun initialize(cb: JSICallback<JSEngine>) {
        if (mInit) {
            checkInitHandler()

            val handler = mJSHandler
            if(null == handler) {
                MessageLog.e("cbq@jsi","executeJS mJSHandler == null")
                cb.onFail("001", "HANDLER_NOT_EXIST")
            }
            handler?.let { handler.post { notifyEngineReady(cb)  } }
        }

        MessageLog.e("cbq@jsi","init ")
        MessageLog.e("cbq@jsi","isUCSupport1 " + WVCore.getInstance().isUCSupport())
        // Engine libraries come from the UC core, so when the core is not ready yet creation waits
        // for onUCCorePrepared.
        if (WVCore.getInstance().isUCSupport()) {
            initEngine(cb);
        } else {

            WVCoreSettings.getInstance().setCoreEventCallback(object : CoreEventCallback() {
                override fun onCoreSwitch() {
                    super.onCoreSwitch()
                    MessageLog.e("cbq@jsi"," onCoreSwitch ")
                }

                override fun onUCCorePrepared() {
                    super.onUCCorePrepared()
                    MessageLog.e("cbq@jsi"," onUCCorePrepared ")
                    MessageLog.e("cbq@jsi","isUCSupport2 " + WVCore.getInstance().isUCSupport())
                    initEngine(cb)
                }
            })

        }
    }

    /**
     * Posts engine creation only while mJSEngine is null; otherwise cb is not called from here.
     */
    private fun initEngine(callback: JSICallback<JSEngine>) {
        checkInitHandler()

        if (mJSEngine == null) {
            MessageLog.e("cbq@jsi","initialize JSI")

            val handler = mJSHandler
            if(null == handler) {
                MessageLog.e("cbq@jsi","initialize JSI mJSHandler == null")
                callback.onFail("001", "HANDLER_NOT_EXIST")
                return
            }
            handler!!.post { initEngineOnHandler(callback) }
        }
    }

    private fun initEngineOnHandler(cb: JSICallback<JSEngine>) {
        try {
            val param = Bundle()
            // Derives the JSI library path by replacing "libwebviewuc" with "libjsi" in the V8
            // library path, e.g. .../libwebviewuc.so gives .../libjsi.so. If the name is absent or
            // at index 0, neither path is passed. A null path throws and cb gets 002.
            val soPath = WVCore.getInstance().v8SoPath!!
            MessageLog.e("cbq@jsi","soPath = $soPath")
            if (soPath.indexOf("libwebviewuc") > 0) {
                param.putString("jsiSoPath", soPath.replace("libwebviewuc", "libjsi"))
                param.putString("jsEngineSoPath", soPath)
            }
            JSEngine.loadSo(Env.getApplication(), param)

            val jsEngineAttribute = Bundle()
            // Same values as JSIConstant.BIZ_NAME and BIZ_VERSION.
            jsEngineAttribute.putString("name", "message")
            jsEngineAttribute.putString("version", "1.0")
            mJSEngine = JSEngine.createInstance(Env.getApplication(), jsEngineAttribute)
            if (mJSEngine != null) {
                mJSEngine!!.setEnableStats(true) // 设为True为启用引擎数据统计
            }
            mInit = true

            // A null engine from createInstance makes this !! throw, so cb gets 002 although mInit
            // is already true.
            cb.onSuccess(mJSEngine!!)
            MessageLog.e("cbq@jsi","JSEngine.loadSo Finish")
        } catch (e: Throwable) {
            MessageLog.e("cbq@jsi","JSEngine.loadSo Exception : " + Log.getStackTraceString(e))
            cb.onFail("002", "EXCEPTION_HAPPENED")
        }
    }

    /**
     * Runs on the JSI thread for a repeated initialize; mInit being true means mJSEngine was set.
     */
    private fun notifyEngineReady(cb: JSICallback<JSEngine>) {
        cb.onSuccess(mJSEngine!!)
    }

    /**
     * Installs the globals into one context inside its own EngineScope. Each temporary handle is
     * deleted once it is set on its owner, and navigator and location are reachable both under
     * window and under MPJSCoreContext. Any exception is logged and swallowed, so createNewContext
     * still reports success with partial globals.
     */
    private fun initializeContext(context: Context, jsContext: JSContext, url: String, ext: Map<String, String>) {

        var scope = EngineScope(jsContext.jsEngine)

        try {
            val functionJSCore = newFunc(jsContext, MPJSCoreCall(context, jsContext), "MPJSCoreCall")

            val objectNamespace = newObj(jsContext)
            val functionAlert = newFunc(jsContext, object : JSCallback() {
                override fun onCallFunction(args: Arguments): JSValue {
                    // alert logs its first argument when that is a string, otherwise null.
                    val arg = getArg(args, 0)
                    var param = arg as? JSString
                    MessageLog.e("cbq@jsi","alert:  " + param?.valueOf())
                    arg?.delete()
                    return JSVoid()
                }
            }, "alert")

            val objectWindow = newObj(jsContext)

            val objectConsole = newObj(jsContext)
            // One log function backs console.log, warn and error; the local handle is deleted
            // after the three sets.
            val functionLog = logFunc(jsContext)
            objectConsole.set(jsContext, "log", functionLog)
            objectConsole.set(jsContext, "warn", functionLog)
            objectConsole.set(jsContext, "error", functionLog)
            functionLog.delete()

            var objectNavigator = newObj(jsContext)

            var objecLocation = newObj(jsContext)

            val vConsole = objectConsole!!

            var vr: JSValue = newString("android")
            objectNavigator.set(jsContext, "platform", vr)
            vr.delete()

            // Env types 1 and 2 appear to script as "preRelease", every other type as "release".
            if (Env.getType() == 1 || Env.getType() == 2) {
                vr = newString("preRelease")
                objectNavigator.set(jsContext, "appEnv", vr)
                vr.delete()
            } else {
                vr = newString("release")
                objectNavigator.set(jsContext, "appEnv", vr)
                vr!!.delete()
            }

            vr = newString(getAppName())
            objectNavigator.set(jsContext, "appName", vr)
            vr.delete()

            vr = newString(getUserAgent() ?: "")
            objectNavigator.set(jsContext, "userAgent", vr)
            vr.delete()


            vr = newString(Env.getAppKey("im_cc"))
            objectNavigator.set(jsContext, "appKey", vr)
            vr.delete()


            // A url that java.net.URI cannot parse leaves uri null, so location keeps href and
            // gets empty strings for the other fields.
            var uri: URI? = null
            try {
                uri = URI(url)
            } catch (e: Throwable) {
            }

            vr = newString(url)
            objecLocation.set(jsContext, "href", vr)
            vr.delete()

            vr = newString(uri?.scheme ?: "")
            objecLocation.set(jsContext, "protocol", vr)
            vr.delete()

            vr =newString(uri?.host ?: "")
            objecLocation.set(jsContext, "hostname", vr)
            vr.delete()

            // URI reports -1 when the url has no port, so port becomes "-1" rather than "".
            vr = newString(uri?.port?.toString() ?: "")
            objecLocation.set(jsContext, "port", vr)
            vr.delete()

            vr = newString(uri?.path ?: "")
            objecLocation.set(jsContext, "pathname", vr)
            vr.delete()

            // search follows the browser form: a query a=1 becomes "?a=1", and no query gives "".
            var tmp = (uri?.query ?: "").let { if (!TextUtils.isEmpty(it)) "?$it" else it }
            vr = newString(tmp)
            objecLocation.set(jsContext, "search", vr)
            vr.delete()

            objectWindow.set(jsContext, "navigator", objectNavigator)
            objectWindow.set(jsContext, "location", objecLocation)

            objectNamespace.set(jsContext, "window", objectWindow)
            objectNamespace.set(jsContext, "navigator", objectNavigator)
            objectNamespace.set(jsContext, "location", objecLocation)

            // ext["cookie"] becomes document.cookie; without that key it is empty.
            var cookie = if (ext.containsKey("cookie")) ext["cookie"] as String else ""
            val document = newObj(jsContext)

            vr = newString(cookie)
            document.set(jsContext, "cookie", vr)
            vr.delete()

            vr = newFunc(jsContext, object : JSCallback() {
                override fun onCallFunction(args: Arguments): JSValue {
                    // Registration needs both a name and a callback; when either is null nothing
                    // is stored.
                    val paramType = getArg(args, 0) as JSString?
                    val callback = getArg(args, 1) as JSFunction?
                    if (paramType != null && callback != null) {
                        MessageLog.e("cbq@jsi","addEventListener:  " + paramType.valueOf())
                        // Each context keeps one callback per event name, and a second
                        // registration for the same name replaces and deletes the first. The callback handle
                        // is kept, not deleted here, and is released in disposeContextOnHandler.
                        var functionCache = callbackCache.get(jsContext.id)
                        if (functionCache == null) {
                            functionCache = HashMap()
                            synchronized(callbackCache) {
                                callbackCache[jsContext.id] = functionCache
                            }
                        }
                        synchronized(callbackCache) {
                            functionCache.put(paramType.valueOf(), callback)
                        }?.delete()
                        // Queued values are refired in HashSet order, not in the order they were
                        // fired.
                        val key: String = "" + jsContext.id.toString() + ":" + paramType.valueOf()
                        val jsValues = synchronized(eventsCache) { eventsCache.remove(key) }
                        if (jsValues != null) {
                            for (value in jsValues) {
                                fireEvent(jsContext, paramType.valueOf(), value)
                            }
                        }
                        paramType.delete()

                    }
                    return JSVoid()
                }
            }, "addEventListener")
            document.set(jsContext, "addEventListener", vr)
            vr.delete()

            // Local handles are deleted only after each has been set on the global object.
            val global = jsContext.globalObject()
            global.set(jsContext, "MPJSCoreCall", functionJSCore)
            global.set(jsContext, "MPJSCoreContext", objectNamespace)
            global.set(jsContext, "window", objectWindow)
            global.set(jsContext, "alert", functionAlert)
            global.set(jsContext, "console", vConsole)
            global.set(jsContext, "document", document)
            global.delete()
            objectNamespace.delete()
            functionJSCore.delete()
            functionAlert.delete()
            objectWindow.delete()
            vConsole.delete()
            objectNavigator.delete()
            objecLocation.delete()
            document.delete()

            // Custom functions are registered after the built-in globals, then ext is exposed as
            // __js_data__.
            customService.registerJSFunc(jsContext)
            initializeExtContext(jsContext, ext)
        } catch (e: Throwable) {
            MessageLog.e("cbq@jsi", "initializeContext: " + Log.getStackTraceString(e))
        } finally {
            scope.exit()
        }
    }

    /**
     * Copies every ext entry as a string property of a new object exposed as the global
     * __js_data__, e.g. {"cookie":"a=1"} gives __js_data__.cookie == "a=1". Handles are deleted in
     * finally and exceptions are ignored.
     */
    private fun initializeExtContext(context: JSContext, map: Map<String, String>) {
        try {
            val global = context.globalObject()
            val extJSData = newObj(context)
            try {
                for (name in map.entries) {

                    var ext = newString(name.value)
                    extJSData.set(context, name.key, ext)
                    ext?.delete()
                }

                global.set(context, "__js_data__", extJSData)
            } finally {
                extJSData.delete()
                global.delete()
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Queues a value to be deleted when context l is disposed. The insert is posted to the JSI
     * thread, so it runs before any disposal posted after it.
     */
    fun addRecycleValue(l: Long, jsValue: JSValue) {
        checkInitHandler()

        val jsiHandler = mJSHandler
        if(null != jsiHandler) jsiHandler.post {
            synchronized(recycleCache) {
                if (recycleCache[l] == null) recycleCache[l] = HashSet(16)

                recycleCache[l]?.add(jsValue)
            }
        }
    }

    private fun logFunc(jsiCtx: JSContext): JSFunction {
        return newFunc(jsiCtx, object : JSCallback() {
            override fun onCallFunction(args: Arguments): JSValue {
                if (args.count() > 0) {
                    val vArg0 = getArg(args, 0)
                    if (vArg0 is JSString) {
                        val str = vArg0.valueOf()
                        val debug = str.startsWith("@debug")
                        if (debug) {
                            MessageLog.e("cbq@jsi","console.log:  " + "debugJSI = true")
                        }
                        MessageLog.e("cbq@jsi","console.log:  " + str)
                    } else {
                        MessageLog.e("cbq@jsi","console.log doesn't support  " + vArg0)
                    }
                    vArg0?.delete()
                }
                return JSVoid()
            }
        }, "log")
    }

    /**
     * Native body of the MPJSCoreCall global; each call from script goes to
     * customService.callOpenAPI with the Android context and the JS context it was created for.
     */
    class MPJSCoreCall(private val ctx: Context, private val jsiCtx: JSContext) : JSCallback() {
        override fun onCallFunction(args: Arguments): JSValue {
            MessageLog.e("cbq@jsi","MPJSCoreCall paramCount =  " + args.count())
            return customService.callOpenAPI(ctx, jsiCtx, args)
        }

    }

}
