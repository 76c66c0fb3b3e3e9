package com.alibaba.wireless.newsearch.result.view.manager

/**
 * Dynamic card listener of SyriBexManager —
 * returns the search model's layout style, the layout type the queue inserts cards for.
 */
val SyriBexManager.SyriBexTitleProvider: (() -> String)
    get() = call@{
        // The style is read when the provider is invoked, not when the getter builds it.
        return@call this.searchModel.getLayoutStyleValue()
    }
