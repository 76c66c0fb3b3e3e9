/*
 * Routes configuration fetches and removals for one identifier to the ResourceRepository that
 * ModuleManager returns for that identifier. Call init first: it registers the remote fetcher,
 * default fetcher and open-point processor with ConfigurableModule, then has the repository check
 * its models. Each fetch and remove method looks the repository up again on every call. When the
 * lookup returns null, the async methods emit an error, fetchSync returns an empty list, and the
 * remove methods only log.
 */
package com.taobao.message.container.config.facade

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.adapter.impl.PageConfigAdapter
import com.taobao.message.container.config.base.ConfigurableModule
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.MessageLog
import io.reactivex.Observable
import kotlin.jvm.JvmStatic
import org.greenrobot.greendao.query.WhereCondition

class ConfigurableFacade(val identifier: String) {


    /*=用configurable前必须要先完成初始化工作*/
    public fun init(
        defaultFetcher: IDefaultFetcher,
        remoteFetcher: IRemoteFetcher = PageConfigAdapter.RemoteFetcher(identifier),
        openPointProcessor: OpenPointProcessor? = PageConfigAdapter.ChatOpenPointProcessor()
    ) {
        // Registration runs before the repository lookup below; if that lookup still returns null,
        // init only logs and does not throw.
        ConfigurableModule.init(
            identifier,
            remoteFetcher,
            defaultFetcher,
            openPointProcessor
        );
        // 检查模型
        ModuleManager.get(
            ResourceRepository::class.java, identifier
        )?.checkModels() ?: MessageLog.e(
            TAG,
            "check model fail"
        );
    }


    /**
     * 异步拉取
     */
    public fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
        // A missing repository surfaces through the subscriber's onError, not as an exception at
        // call time.
        return ModuleManager.get(
            ResourceRepository::class.java, identifier
        )?.fetchAsync(request)
            ?: Observable.error(RuntimeException("fetchAsync fail"));
    }

    /**
     * 同步拉取
     */
    public fun fetchSync(request: ResourceRequest): List<ResourceModel> {
        // An empty list here can mean either no matching resources or no repository for this
        // identifier.
        return ModuleManager.get(
            ResourceRepository::class.java, identifier
        )?.fetchSync(request)
            ?: listOf()
    }

    /**
     * 预拉取
     */
    public fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        return ModuleManager.get(
            ResourceRepository::class.java, identifier
        )?.preFetch(request)
            ?: Observable.error(RuntimeException("preFetchAsync fail"));
    }

    /**
     * A missing repository is only logged, so the caller gets no signal that nothing was removed.
     */
    public fun removeConfig(sceneList: List<Scene>) {
        return ModuleManager.get(
            ResourceRepository::class.java, identifier
        )?.removeStore(sceneList)
            ?: MessageLog.e(
                TAG,
                "remove config fail"
            )
    }

    /**
     * The greenDAO conditions are handed to the repository unchanged.
     */
    public fun removeConfigByConditions(conditions: List<WhereCondition>) {
        return ModuleManager.get(
            ResourceRepository::class.java, identifier
        )?.removeByConditions(conditions)
            ?: MessageLog.e(
                TAG,
                "remove config fail"
            )
    }

    companion object {
        private const val TAG = "ConfigurableFacade";

        /**
         * Each call builds a new facade that holds only the identifier it passes to ModuleManager.
         */
        @JvmStatic
        public fun identifier(
            identifier: String
        ): ConfigurableFacade {
            return ConfigurableFacade(identifier);
        }
    }
}
