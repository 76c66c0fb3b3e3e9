package com.alibaba.wireless.newsearch.result.view.manager

/**
 * Dynamic card listener of SyriBexManager —
 * returns a string from the search model.
 */
val SyriBexManager.SyriBexTitleProvider: (() -> String)
    get() = call@{
        // The title is read when the provider is invoked, not when the getter builds it.
        return@call this.searchModel.getTitle()
    }
