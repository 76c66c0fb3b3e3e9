/*
 * A preloaded container component that loads a JavaScript card into a JSI context and forwards
 * container events into it. Mounting or receiving props calls start. start subscribes to the page
 * lifecycle, merges the props' url and data into the JSVO, and renders. Rendering initializes the
 * engine and creates a context carrying account cookies. It then runs either the inline script or
 * a template fetched through WeexTemplateHelper. The context and scope are released on back press,
 * on page destruction, on unmount and before each re-render for new props. Load outcomes bubble up
 * as events "100", "101" and "102".
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.EngineScope
import com.taobao.message.account.AccountContainer
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponent
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.custom.appfrm.StickyPipe
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.Event
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.container.ui.component.weex.WeexTemplateHelper
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.jsi.manage.JSIManager
import com.taobao.message.kit.jsi.manage.JSValueTool
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgAsyncMonitor
import io.reactivex.disposables.CompositeDisposable
import java.net.URLEncoder

/**
 * Monitor module and point names; renderImpl passes these same strings as literals to
 * MsgAsyncMonitor.
 */
const val MODULE = "MessageJSI"

// JS加载率
const val POINT = "JSLoadRate"

// JS加载失败
const val JSI_RENDER_FAIL = "100"

// JS加载开始
const val JSI_RENDER_START = "101"

// JS加载成功
const val JSI_RENDER_SUCCESS = "102"

@ExportComponent(name = JSIComponent.NAME, preload = true)
class JSIComponent : AbsComponent<JSIContract.JSProps>(), JSIContract.Interface {


    companion object {
        const val NAME = "component.key.base.jsi"

        /**
         * Hands a value to a Kotlin callback, as the tree's CallbackConsumer does for start's
         * lifecycle subscription.
         */
        @JvmStatic
        fun acceptError(value: Any?, callback: Function1<Any?, Any?>) {
            callback.invoke(value)
        }

        /**
         * Copies each extra in runtimeContext.param that is non-null and not Parcelable, as its
         * toString. It then sets "identifier" and "componentId", overwriting extras with those
         * names. Example: extras {a=1, p=<Parcelable>, n=null} give {a="1", identifier=…,
         * componentId=…}. componentId falls back to id when componentInfo or bizId is null.
         */
        fun bundle2StringMap(
            runtimeContext: RuntimeContext,
            id: String = "default"
        ): Map<String, String> {
            val bundle = runtimeContext.param
            val mutableMap = mutableMapOf<String, String>()
            bundle.keySet().forEach {
                if (bundle[it] != null && bundle[it] !is Parcelable) {
                    mutableMap[it] = bundle[it].toString()
                }
            }
            mutableMap["identifier"] = runtimeContext.identifier
            mutableMap["componentId"] = runtimeContext.componentInfo?.bizId?:id
            return mutableMap
        }


    }

    private val TAG = "JSIComponent"

    /**
     * A fresh empty FrameLayout is created on each start and returned by getUIView; nothing here
     * adds children to it.
     */
    private var mRoot: FrameLayout? = null

    /**
     * Context from the latest successful createNewContext; null until then. It is released
     * together with mEngineScope.
     */
    var mInstance: JSContext? = null

    /**
     * Scope from a successful excuteJS; it is passed, along with mInstance, to exitScope and
     * disposeJSContext.
     */
    var mEngineScope: EngineScope? = null

    private val mTemplateHelper = WeexTemplateHelper()

    /**
     * Holds the lifecycle subscription and each context's pipe subscription; clearing it stops
     * forwarding events to an old context.
     */
    private val mDisposables = CompositeDisposable()

    /**
     * Carries the failure both in the string args (url and "code;msg;") and in the data map, so
     * listeners can read either form.
     */
    fun dispatchFail(
        errCode: String,
        errMsg: String,
        jsvo: JSIContract.JSVO
    ) {
        MessageLog.e(NAME, "${errCode};${errMsg};${jsvo.url}")
        val notifyEvent = BubbleEvent<Any>("100").apply {
            strArg0 = jsvo.url
            strArg1 = "${errCode};${errMsg};"
        }
        notifyEvent.data = hashMapOf(
            "errCode" to errCode,
            "errMsg" to errMsg,
            "url" to jsvo.url
        )
        dispatch(notifyEvent)
    }

    /**
     * Sent only on the template path, after the template is fetched and before it is executed.
     */
    fun dispatchStart(jsvo: JSIContract.JSVO) {
        MessageLog.e(NAME, "render success" + jsvo.url)
        val notifyEvent = BubbleEvent<Any>("101").apply {
            strArg0 = jsvo.url
        }
        notifyEvent.data = hashMapOf(
            "url" to jsvo.url
        )
        dispatch(notifyEvent)
    }

    /**
     * Sent only on the template path; the inline-data path records success only through
     * MsgAsyncMonitor.
     */
    fun dispatchSuccess(jsvo: JSIContract.JSVO) {
        MessageLog.e(NAME, "render success" + jsvo.url)
        val notifyEvent = BubbleEvent<Any>("102").apply {
            strArg0 = jsvo.url
        }
        notifyEvent.data = hashMapOf(
            "url" to jsvo.url
        )
        dispatch(notifyEvent)
    }

    /**
     * Queued events reach JS only through the pipe subscription that renderImpl adds once a
     * context exists.
     */
    fun fireEvent(event: Event<Any>) {
        mStickyPipe.onNext(event)
    }

    /**
     * Shared across re-renders: each new context adds its own subscription to this same pipe.
     */
    private val mStickyPipe = StickyPipe<Event<Any>>()

    override fun onReceive(event: NotifyEvent<*>) {
        super.onReceive(event)
        when (event.name) {
            "event.base.container.onBackPress" -> {
                // Leaves the process by the same release steps as unmount, except that
                // subscriptions stay active.
                JSIManager.exitScope(mEngineScope)
                JSIManager.disposeJSContext(mEngineScope, mInstance)
            }
            "event.base.container.onActivityResult" -> {
                if (mInstance != null) {
                    val result = event.`object`
                    if (result is Intent) {
                        // the returned intent is not handled
                    }
                }
            }
        }
    }


    private var mUrl: String? = null

    override fun render(vo: JSIContract.JSVO) {
        renderImpl(vo)
    }

    /**
     * The first mount triggers the lifecycle subscription and the first render.
     */
    override fun componentWillMount(props: JSIContract.JSProps) {
        super.componentWillMount(props)
        start(props)
    }


    /**
     * Subscriptions are cleared before the scope and context are released, so pipe events stop
     * before disposal.
     */
    override fun componentWillUnmount() {
        super.componentWillUnmount()
        mDisposables.clear()
        JSIManager.exitScope(mEngineScope)
        JSIManager.disposeJSContext(mEngineScope, mInstance)
    }

    /**
     * Tears down as unmount does, then starts over, so each props change creates a new engine
     * context.
     */
    override fun componentWillReceiveProps(props: JSIContract.JSProps) {
        super.componentWillReceiveProps(props)

        mDisposables.clear()
        JSIManager.exitScope(mEngineScope)
        JSIManager.disposeJSContext(mEngineScope, mInstance)
        start(props)
    }

    /**
     * Writes "unb=<userId>; tracknick=<URL-encoded nick>; " into the props' own ext map under
     * "cookie", replacing any previous value, and returns that same map. Example: userId 123 and
     * nick "a b" give "unb=123; tracknick=a+b; ". An empty nick gives "tracknick=; ".
     */
    private fun injectCookie(ext: MutableMap<String, String>): MutableMap<String, String> {
        val account = AccountContainer.getInstance().getAccount(runtimeContext.getIdentifier())
        val cookies = StringBuilder().append("unb=")
            .append(account.getUserId())
            .append("; tracknick=")
            .append(if (TextUtils.isEmpty(account.nick())) "" else URLEncoder.encode(
                account.nick(),
                "UTF-8"
            ))
            .append("; ")
            .toString()
        ext["cookie"] = cookies
        return ext
    }

    /**
     * Re-entered from componentWillReceiveProps, which clears the earlier subscriptions first, so
     * each call adds the one page-lifecycle subscription that stays active.
     */
    private fun start(props: JSIContract.JSProps) {
        // Each start adds its subscription to mDisposables, which is cleared on unmount and on new
        // props. Errors from the lifecycle stream are only logged.
        runtimeContext.getPageLifecycle().subscribe(
            { lifecycle ->
                // only page destruction releases the JS context
                when (lifecycle) {
                    PageLifecycle.PAGE_CREATE -> {}
                    PageLifecycle.PAGE_START -> {}
                    PageLifecycle.PAGE_RESUME -> {}
                    PageLifecycle.PAGE_PAUSE -> {}
                    PageLifecycle.PAGE_STOP -> {}
                    PageLifecycle.PAGE_DESTORY -> {
                        JSIManager.exitScope(mEngineScope)
                        JSIManager.disposeJSContext(mEngineScope, mInstance)
                    }
                    else -> {}
                }
            }, {
                MessageLog.e(TAG, it.toString())
            }
        ).apply {
            mDisposables.add(this)
        }

        // The props' url and data replace the JSVO's values only when non-empty; an empty
        // props.url keeps vo.url.
        val vo = props.jsVO
        val url = props.url
        if (!TextUtils.isEmpty(url)) {
            vo.url = url
        }

        val data = props.data
        if (!TextUtils.isEmpty(data)) {
            vo.data = data!!
        }
        mRoot = FrameLayout(runtimeContext.context)
        render(vo)
    }

    private fun renderImpl(vo: JSIContract.JSVO?) {
        // An empty URL only logs; no failure event is dispatched and no monitor failure is
        // committed.
        if (vo == null || TextUtils.isEmpty(vo.url)) {
            MessageLog.w(TAG, "JSIContract.JSDO or url is null!!!")
            return
        }
        mUrl = vo.url
        // Loading runs in three callback stages: engine initialization, context creation, then
        // script execution. A failure at any stage dispatches "100" with that stage's code.
        JSIManager.initialize(object : JSICallback<JSEngine> {
            override fun onSuccess(result: JSEngine) {
                JSIManager.createNewContext(runtimeContext.context, "MSG_CARD",vo.url,object : JSICallback<JSContext> {
                    override fun onSuccess(result: JSContext) {
                        mInstance =  result
                        // Each pipe event is sent to JS as its name plus its object serialized to
                        // a JSON string.
                        mDisposables.add(mStickyPipe.observable.subscribe({
                                JSIManager.fireEvent(result,it.name, JSValueTool.newString(
                                JSON.toJSONString(it.`object`)
                            ))
                        }, {
                            MessageLog.e(TAG, Log.getStackTraceString(it))
                        }))
                        // The component id is taken from the context only when none was set.
                        if (TextUtils.isEmpty(id)) {
                           id = mInstance!!.id.toString()
                        }
                        // The inline path needs cacheTime 0 and non-empty data. Any other
                        // combination fetches the template, passing cacheTime as the helper's
                        // timeout; for example, cacheTime 0 with empty data takes the fetch path
                        // with timeout 0.
                        if (props.cacheTime == 0 && !TextUtils.isEmpty(vo.data)) {
                            JSIManager.excuteJS(
                                result,
                                vo.data,
                                vo.url,
                                object :JSICallback<EngineScope>{
                                    override fun onSuccess(result: EngineScope) {
                                        mEngineScope = result
                                        MsgAsyncMonitor.commitSuccess("MessageJSI", "JSLoadRate", vo.url)
                                    }
                                    override fun onFail(
                                        errCode: String,
                                        errMsg: String
                                    ) {
                                        dispatchFail(errCode, errMsg, vo)
                                        MsgAsyncMonitor.commitFail(
                                            "MessageJSI",
                                            "JSLoadRate",
                                            vo.url,
                                            errCode,
                                            errMsg
                                        )
                                    }
                                }
                            )
                        } else {
                            mTemplateHelper.setTimeout(props.cacheTime.toLong())

                            mTemplateHelper.renderRemote(
                                runtimeContext.context,
                                vo.url,
                                false,
                                object : WeexTemplateHelper.TaskListener {
                                    override fun onFinish(url: String) {
                                        // The fetched text and the URL from the callback overwrite
                                        // vo, so the events and monitor records that follow report
                                        // this URL.
                                        vo.data = mTemplateHelper.getMemTpl(url)
                                        vo.url = url
                                        dispatchStart(vo)
                                        JSIManager.excuteJS(
                                            result,
                                            vo.data,
                                            vo.url,
                                            object :JSICallback<EngineScope>{
                                                override fun onSuccess(result: EngineScope) {
                                                    dispatchSuccess(vo)
                                                    mEngineScope = result
                                                    MsgAsyncMonitor.commitSuccess("MessageJSI", "JSLoadRate", vo.url)
                                                }


                                                override fun onFail(
                                                    errCode: String,
                                                    errMsg: String
                                                ) {
                                                    dispatchFail(errCode, errMsg, vo)
                                                    MsgAsyncMonitor.commitFail(
                                                        "MessageJSI",
                                                        "JSLoadRate",
                                                        vo.url,
                                                        errCode,
                                                        errMsg
                                                    )
                                                }
                                            }
                                        )
                                    }

                                    // A failed template fetch dispatches code "010" but commits
                                    // nothing to MsgAsyncMonitor.
                                    override fun onFail() {
                                        MessageLog.w(TAG, "JSI renderRemote fail: " + vo.url)
                                        dispatchFail(
                                            "010", "fail renderRemote:+", vo)
                                    }
                                }
                            )
                        }
                    }

                    override fun onFail(
                        errCode: String,
                        errMsg: String
                    ) {
                        dispatchFail(errCode, errMsg, vo)
                        MsgAsyncMonitor.commitFail(
                            "MessageJSI",
                            "JSLoadRate",
                            vo.url,
                            errCode,
                            errMsg)
                    }
                }, injectCookie(props.ext))
            }
            override fun onFail(
                errCode: String,
                errMsg: String
            ){
                dispatchFail(errCode, errMsg, vo)
                MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
            }

        })

        // Runs right after initialize is called; the load outcome is reported only through the
        // callbacks above.
        MessageLog.d(TAG + "renderUrl: ", vo.url)
    }

    /**
     * Null before the first start.
     */
    override fun getUIView(): View? {
        return mRoot
    }


    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 1
    }


}
