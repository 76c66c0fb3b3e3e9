/*
 * Connects a configured container, repository and paging data manager into one engine, then relays
 * data results to the container and to an optional callback. setup must run first: it stores the
 * three configs, validates them, observes the lifecycle when the context is a LifecycleOwner, and
 * initializes the event center, container, repository and data manager in that order before firing
 * onSetup. Results from the data manager arrive through the ICallback methods and go into the
 * container's bind, refresh and reload calls. Selection and load-more requests come back from the
 * container's page hook. ON_CREATE starts the first load unless initWithData already supplied
 * data, and ON_DESTROY unregisters and releases everything.
 */
package com.alibaba.wireless.flipper

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.config.FlipperBaseConfig
import com.alibaba.wireless.flipper.config.FlipperRenderConfig
import com.alibaba.wireless.flipper.config.FlipperRepoConfig
import com.alibaba.wireless.flipper.container.FlipperContainer
import com.alibaba.wireless.flipper.container.pagehook.PageChangeHook
import com.alibaba.wireless.flipper.event.FlipperEvent
import com.alibaba.wireless.flipper.event.FlipperEventCenter
import com.alibaba.wireless.flipper.event.RenderResultEvent
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.protocol.ILifecycle
import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.flipper.viewmodel.IPagingDataManager

/**
 * engine entrance
 */
class FlipperEngine(private val context: Context) : LifecycleObserver,
        IPagingDataManager.ICallback<List<FlipperComponentData>>,
        ILifecycle {

    companion object {
        const val TAG = "FlipperEngine"
    }

    // managers
    private lateinit var mDataManger: IPagingDataManager

    /**
     * Assigned only in setup; reading these fields or the public getters before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRepoConfig: FlipperRepoConfig
    private lateinit var mRenderConfig: FlipperRenderConfig
    private lateinit var mBaseConfig: FlipperBaseConfig

    private var mContainer: FlipperContainer? = null

    /**
     * Resolved on first use from mBaseConfig, so it must not be read before setup; the value is
     * cached, so a later change to baseConfig.engineCallback is not seen. NONE mode assumes
     * single-thread access.
     */
    private val mEngineCallback: FlipperEngineCallback? by lazy(LazyThreadSafetyMode.NONE) { mBaseConfig.engineCallback }

    // event center
    private val mEventCenter: FlipperEventCenter by lazy(LazyThreadSafetyMode.NONE) { FlipperEventCenter() }

    private var mRepository: IPagingDataRepository? = null

    /**
     * 配置引擎，结合各个模块的配置生成引擎实例
     */
    fun setup(baseConfig: FlipperBaseConfig,
              renderConfig: FlipperRenderConfig,
              repoConfig: FlipperRepoConfig) {

        // step 1. 保存各模块配置
        mBaseConfig = baseConfig
        mRenderConfig = renderConfig
        mRepoConfig = repoConfig

        // step 2.检查基础信息
        checkEngineConfig()

        // step 3.添加生命周期管理
        if (context is LifecycleOwner) {
            // Without a LifecycleOwner context nothing here calls onCreate, so the first load does
            // not start on its own.
            context.lifecycle.addObserver(this)
        }

        // step 4.初始化事件中心
        initEventCenter()

        // step 5.初始化container
        initContainer()

        // step 6.初始化数据仓库
        initRepository()

        // step 7.初始化数据管理器
        initDataManager()

        // step 8.callback：注册完成
        mEngineCallback?.onSetup(this)
    }

    val baseConfig: FlipperBaseConfig
        get() = mBaseConfig

    val renderConfig: FlipperRenderConfig
        get() = mRenderConfig

    val repoConfig: FlipperRepoConfig
        get() = mRepoConfig

    fun getContainer(): FlipperContainer? {
        return mContainer
    }

    private fun initEventCenter() {
        mEventCenter.init()
        // This handler is what turns render results from the event center into onRenderSuccess and
        // onRenderFailed callbacks.
        mEventCenter.registerEventHandler(mRenderEventHandler)
    }

    /**
     * 初始化数据仓库
     */
    private fun initRepository() {
        mRepository = mBaseConfig.repository

    }

    /**
     * 初始化数据管理器
     */
    private fun initDataManager() {
        mDataManger = mBaseConfig.dataManager
        // This engine implements the ICallback methods below and is handed over under the key
        // "FlipperEngine".
        mDataManger.setup(mapOf("FlipperEngine" to this))
    }

    /**
     * 检查engine 配置信息
     */
    private fun checkEngineConfig() {
        // Runs before any observer or handler is registered, so a rejected config leaves nothing
        // attached.
        if (mBaseConfig.container == null) {
            throw NullPointerException("${mBaseConfig.getName()}.container is null.")
        }

        // Throws when dataParams is null or empty; the later !! reads in onCreate and onLoadMore
        // rely on this check having passed.
        if (mRepoConfig.dataParams == null || mRepoConfig.dataParams!!.isNullOrEmpty()) {
            throw NullPointerException("${mRenderConfig.getName()}.dataParams is null or empty.")
        }
    }

    /**
     * 初始化容器
     */
    private fun initContainer() {
        mContainer = mBaseConfig.container
        mContainer?.setup(this)

        mContainer?.setPageChangeCallback(object : PageChangeHook.Callback {
            override fun onSelected(position: Int, itemData: Any?) {
                mEngineCallback?.onPageSelected(this@FlipperEngine, itemData, position)
            }

            override fun onLoadMore() {
                // Every page request reuses the same dataParams that the first load used.
                mDataManger.loadMore(mRepoConfig.dataParams!!)
            }

            /**
             * 通过selector选中时，是否命中
             */
            override fun onSelectHintChange(hintPosition: Int, inHint: Boolean) {
                Log.d(TAG, "onSelectHintChange: hintPosition=${hintPosition} inHint=$inHint")
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        // initWithData sets this flag, and it takes effect only if called before ON_CREATE reaches
        // this observer; otherwise init also runs.
        if (!isInitializedWithData) {
            mDataManger.init(mRepoConfig.dataParams!!)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        // 取消生命周期监听
        if (context is LifecycleOwner) {
            context.lifecycle.removeObserver(this)
        }
        // 事件中心解除注册和事件监听
        mEventCenter.unregisterEventHandler(mRenderEventHandler)
        mEventCenter.release()
        // 容器释放
        mContainer?.release()
    }

    fun reload(params: Map<String, String>) {
        mDataManger.reload(params)
    }

    /**
     * Never reset, so once initWithData is called, no later ON_CREATE will call init.
     */
    private var isInitializedWithData = false

    fun initWithData(jsonInfo: JSONObject) {
        isInitializedWithData = true
        mDataManger.initWithData(jsonInfo)
    }

    /**
     * Initial data reaches the container first, and only then does the callback learn of success.
     */
    override fun onInitSuccess(data: List<FlipperComponentData>) {
        mContainer?.bindData(data)
        mEngineCallback?.onInitSucceed(this)
    }

    override fun onInitFail(errCode: String?, msg: String?) {
        mEngineCallback?.onInitFailed(this, errCode.orEmpty(), msg.orEmpty())
    }


    override fun onRefresh(position: Int, data: List<FlipperComponentData>) {
        mContainer?.refreshData(position, data)
    }

    override fun onLoadMoreSuccess(data: List<FlipperComponentData>) {
        mContainer?.bindData(data)
        mEngineCallback?.onLoadMoreSucceed(this)
    }

    override fun onLoadMoreFail(errCode: String?, msg: String?) {
        // String?.equals is null-safe, so a null errCode gives false. Only the exact code
        // "NO_MORE_DATA" turns load-more off; other failures leave it on so paging can be retried.
        if (errCode.equals("NO_MORE_DATA")) {
            mContainer?.loadMoreEnabled = false
        }
        mEngineCallback?.onLoadMoreFailed(this, errCode.orEmpty(), msg.orEmpty())
    }

    /**
     * reload时，触发重新绑定
     */
    override fun onReloadSuccess(data: List<FlipperComponentData>) {
        // A reload reports through onInitSucceed, since the callback has no separate reload hook.
        mContainer?.reloadData(data)
        mEngineCallback?.onInitSucceed(this)
    }

    /**
     * event handler
     */
    private val mRenderEventHandler = object : FlipperEventCenter.IEventHandler {
        override val key: String
            get() = "RenderEventHandlerInEngine"

        override fun handle(event: FlipperEvent): Boolean {
            if (event is RenderResultEvent) {
                // A missing "index" falls back to "-1", and toInt throws NumberFormatException on
                // a non-numeric value. For example, the payload {"index":"3"} on success gives
                // onRenderSuccess(engine, 3).
                val index: String = event.getPayload()["index"] ?: "-1"
                if (event.isSuccess) {
                    mEngineCallback?.onRenderSuccess(this@FlipperEngine, index.toInt())
                } else {
                    mEngineCallback?.onRenderFailed(this@FlipperEngine, index.toInt())
                }
            }
            // Returns false for every event, including the render results it has just handled.
            return false
        }
    }
}
