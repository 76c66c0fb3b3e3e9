/*
 * Carries the rendering options a flipper engine reads, including an optional ViewPager2 page
 * transformer. Only Builder can create it, and build() copies the Builder's current fields into a
 * fresh instance, so each call yields a separate config that shares only the transformer object.
 */
package com.alibaba.wireless.flipper.config

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.flipper.types.DumpingLevel
import com.alibaba.wireless.flipper.types.ItemType
import com.alibaba.wireless.flipper.types.RenderType

class FlipperRenderConfig private constructor() : IEngineConfig {

    override fun getName(): String = "FlipperRenderConfig"

    /**
     * Nullable here, but a config from Builder always holds a string, empty when setRenderUrl was
     * never called.
     */
    var renderUrl: String? = null
    var renderType: RenderType = RenderType.UNDEFINED
    var fullScreen: Boolean = true
    var dampingLevel: DumpingLevel = DumpingLevel.NORMAL
    var itemType: ItemType = ItemType.UNDEFINED
    var pageTransformer: ViewPager2.PageTransformer? = null

    class Builder {
        /**
         * Stays null unless setPageTransformer is called, leaving the built config without a
         * transformer.
         */
        private var _pageTransformer: ViewPager2.PageTransformer? = null
        private var _renderUrl: String = ""
        private var _renderType: RenderType = RenderType.UNDEFINED
        /**
         * Defaults to PAGE, unlike the UNDEFINED default on the config itself, so a built config
         * has PAGE unless setItemType chose another value.
         */
        private var _itemType: ItemType = ItemType.PAGE
        private var _fullScreen: Boolean = true
        private var _dampingLevel: DumpingLevel = DumpingLevel.NORMAL

        fun setRenderUrl(url: String): Builder {
            _renderUrl = url
            return this
        }

        fun setRenderType(type: RenderType): Builder {
            _renderType = type
            return this
        }

        fun setItemType(type: ItemType): Builder {
            _itemType = type
            return this
        }

        fun setFullScreen(b: Boolean): Builder {
            _fullScreen = b
            return this
        }

        fun setDampingLevel(level: DumpingLevel): Builder {
            _dampingLevel = level
            return this
        }

        fun setPageTransformer(transformer: ViewPager2.PageTransformer): Builder {
            _pageTransformer = transformer
            return this
        }

        fun build(): FlipperRenderConfig {
            val config = FlipperRenderConfig()
            config.renderUrl = _renderUrl
            config.renderType = _renderType
            config.fullScreen = _fullScreen
            config.dampingLevel = _dampingLevel
            config.itemType = _itemType
            config.pageTransformer = _pageTransformer

            return config
        }
    }

}
