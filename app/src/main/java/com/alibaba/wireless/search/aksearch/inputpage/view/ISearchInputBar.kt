/*
 * Defines the contract for the search page's input bar. It covers the typed text and placeholder,
 * keyboard control, the input listener, AI keywords with promo activity ids, business tags and the
 * main-query state. The text can be read in three ways: inputKeyword, getTypingKeyword and
 * getOriginalMainKeyword. isMainQueryChanged is documented as the flag that markMainQueryChanged
 * sets.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view

import android.content.Intent
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel
import com.alibaba.wireless.newsearch.result.common.OnSearchInputListener

interface ISearchInputBar {

    /** 当前输入框中用户实际输入的文字 */
    val inputKeyword: String

    /** Placeholder 当前展示的文字 */
    val placeholderText: String

    /** 设置输入框文字 */
    fun setInputKeyword(keyword: String?)

    /** 注册输入状态变化监听 */
    fun setOnSearchInputListener(listener: OnSearchInputListener?)

    /** 移除输入状态监听 */
    fun removeOnSearchInputListener()

    /** 设置 / 更新 placeholder */
    fun setPlaceholder(intent: Intent?)

    /** 显示或隐藏软键盘 */
    fun showKeyboard(show: Boolean)

    /** 设置 AI 关键词 */
    fun setAIKeywordRaw(keyword: String?, promoActivityIds: List<String>?)

    /** 更新当前场景 */
    fun updateScene()

    /** 当前的业务标签模型 */
    val curTagModel: BusinessTagModel?

    /** 设置业务标签 */
    fun setBusinessTag(tagModel: BusinessTagModel?)

    /**
     * AI 关键词原始值。
     */
    fun getAIKeywords(): String?

    /**
     * 额外的关键词列表。
     */
    val extraKeys: List<String>?

    /**
     * 用户是否已手动修改过主搜索词。
     */
    val isMainQueryChanged: Boolean

    /** 标记用户已修改主搜索词 */
    fun markMainQueryChanged()

    /** 获取原始主搜索词 */
    fun getOriginalMainKeyword(): String?

    /**
     * 获取当前正在输入的关键词。
     */
    fun getTypingKeyword(): String

    /**
     * 是否为普通关键词输入模式。
     */
    val isPlainKeywordMode: Boolean
}
