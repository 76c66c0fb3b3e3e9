/*
 * Describes the remote request the flipper data comes from, built only through Builder. The two
 * parameter setters merge into what was set before, isFCService(true) overwrites the API name and
 * version, and build() copies the Builder's values into a new config.
 */
package com.alibaba.wireless.flipper.config

class FlipperRepoConfig private constructor() : IEngineConfig {
    var apiName: String? = null
    var apiParams: Map<String, String>? = null
    var dataParams: Map<String, String>? = null

    var isFCService: Boolean = false

    var isMethodPost: Boolean = false

    var apiVersion: String = "1.0"

    override fun getName(): String = "FlipperRepoConfig"

    class Builder {
        private var _apiName: String? = null
        private var _apiParams: Map<String, String>? = null
        private var _dataParams: Map<String, String>? = null
        private var _isFCService: Boolean = false
        private var _isMethodPost: Boolean = false
        private var _apiVersion: String = "1.0"

        fun setApiName(name: String): Builder {
            _apiName = name
            return this
        }

        fun setApiParams(params: Map<String, String>): Builder {
            // Maps combine with +, so later keys win: {a=1} then {a=2, b=3} gives {a=2, b=3}.
            _apiParams = if (_apiParams == null) {
                params
            } else {
                _apiParams!! + params
            }
            return this
        }

        fun setApiVersion(version: String): Builder {
            _apiVersion = version
            return this
        }

        fun setDataParams(params: Map<String, String>): Builder {
            // Merged the same way as apiParams, with later calls winning on shared keys.
            _dataParams = if (_dataParams == null) {
                params
            } else {
                _dataParams!! + params
            }
            return this
        }

        fun isMethodPost(post: Boolean): Builder {
            _isMethodPost = post
            return this
        }

        fun isFCService(fcService: Boolean): Builder {
            _isFCService = fcService
            // Call order matters: setApiName or setApiVersion after this call replaces the fixed
            // values, while passing false later leaves them in place.
            if (_isFCService) {
                _apiName = "mtop.mbox.fc.common.gateway"
                _apiVersion = "2.0"
            }
            return this
        }

        /**
         * apiName and both maps stay null if never set.
         */
        fun build(): FlipperRepoConfig {
            return FlipperRepoConfig().also {
                it.apiName = _apiName
                it.apiParams = _apiParams
                it.apiVersion = _apiVersion
                it.isMethodPost = _isMethodPost
                it.isFCService = _isFCService
                it.dataParams = _dataParams
            }
        }
    }

}
