/*
 * Holds the collaborators and paging settings a flipper engine uses. The constructor is private,
 * so instances come from Builder: its fields start at defaults, chained setters each overwrite one
 * field and return the same Builder, and build() copies the current values into a new config. The
 * properties stay mutable vars, so holders of the config can change them after build.
 */
package com.alibaba.wireless.flipper.config

import com.alibaba.wireless.flipper.FlipperEngineCallback
import com.alibaba.wireless.flipper.adapter.DefaultAdapterFactory
import com.alibaba.wireless.flipper.adapter.IAdapterFactory
import com.alibaba.wireless.flipper.components.PageViewFactoryConfig
import com.alibaba.wireless.flipper.container.FlipperContainer
import com.alibaba.wireless.flipper.repository.BasePagingDataRepository
import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.flipper.viewmodel.BasePagingDataManager
import com.alibaba.wireless.flipper.viewmodel.IPagingDataManager
import com.alibaba.wireless.flipper.viewmodel.ResponseDataParser

/**
 * Readers should treat container and engineCallback as possibly null; Builder passes non-null
 * values for every other property.
 */
class FlipperBaseConfig private constructor(
    var bizScene: String,
    var adapterFactory: IAdapterFactory,
    var dataManager: IPagingDataManager,
    var repository: IPagingDataRepository,
    var pageViewFactoryConfig: PageViewFactoryConfig,
    var loadMoreOffset: Int = 1,
    var offscreenPageLimit: Int = -1,
    var container: FlipperContainer?,
    var responseDataParser: ResponseDataParser,
    var engineCallback: FlipperEngineCallback?
) : IEngineConfig {

    override fun getName(): String = "FlipperBaseConfig"

    /**
     * Default collaborators are created once per Builder, so every config built from the same
     * Builder shares those instances unless a setter replaces them.
     */
    class Builder {

        private var _container: FlipperContainer? = null
        private var _engineCallback: FlipperEngineCallback? = null
        private var _bizScene: String = "flipper"
        private var _adapterFactory: IAdapterFactory = DefaultAdapterFactory()
        private var _dataManager: IPagingDataManager = BasePagingDataManager()
        private var _repository: IPagingDataRepository = BasePagingDataRepository()
        private var _pageViewFactoryConfig: PageViewFactoryConfig = PageViewFactoryConfig()
        private var _loadMoreOffset: Int = 1
        private var _offscreenPageLimit: Int = -1
        private var _responseDataParser = ResponseDataParser()

        fun setBizScene(bizScene: String): Builder {
            _bizScene = bizScene
            return this
        }

        /**
         * Accepts null, which clears a container set earlier.
         */
        fun setContainer(container: FlipperContainer?): Builder {
            _container = container
            return this
        }

        fun setAdapterFactory(adapterFactory: IAdapterFactory): Builder {
            _adapterFactory = adapterFactory
            return this
        }

        fun setDataManager(dataManager: IPagingDataManager): Builder {
            _dataManager = dataManager
            return this
        }

        fun setRepository(repository: IPagingDataRepository): Builder {
            _repository = repository
            return this
        }

        /**
         * Stored as given, with no range check.
         */
        fun setLoadMoreOffset(offset: Int): Builder {
            _loadMoreOffset = offset
            return this
        }

        fun setOffscreenPageLimit(limit: Int): Builder {
            // Any non-positive limit collapses to -1: 0 or -5 both store -1, while 3 stays 3.
            _offscreenPageLimit = if (limit <= 0) -1 else limit
            return this
        }

        fun setResponseDataParser(parser: ResponseDataParser): Builder {
            _responseDataParser = parser
            return this
        }

        fun setPageViewFactoryConfig(pageViewFactoryConfig: PageViewFactoryConfig): Builder {
            _pageViewFactoryConfig = pageViewFactoryConfig
            return this
        }

        /**
         * Takes a non-null callback, but without this call the config's engineCallback stays null.
         */
        fun setEngineCallback(callback: FlipperEngineCallback): Builder {
            _engineCallback = callback
            return this
        }

        /**
         * Can be called repeatedly; each call makes a new config from the Builder's current
         * values, so later setter calls do not change configs already built.
         */
        fun build(): FlipperBaseConfig {
            return FlipperBaseConfig(
                    _bizScene,
                    _adapterFactory,
                    _dataManager,
                    _repository,
                    _pageViewFactoryConfig,
                    _loadMoreOffset,
                    _offscreenPageLimit,
                    _container,
                    _responseDataParser,
                    _engineCallback
            )
        }
    }
}
