package com.alibaba.wireless.newsearch.result.view.title

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.aisearch.AiSearchUtils
import com.alibaba.wireless.newsearch.result.view.manager.SearchResultIntentHandler

/**
 * The title bar's row of AI search keyword capsules: the query keyword followed by its extra keys.
 * It is active while shown with keywords; the title view switches between it and the extended
 * keyword list by tab. A tapped capsule clicks the bar, so the host's click listener handles it.
 */
class AISearchResultKeywordBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var tabCode: String? = null
    private var keywords: String? = null
    private var extraKeys: List<String> = emptyList()
    private var isLight = true
    private var aiLightStyle = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setTabCode(tabCode: String?) {
        this.tabCode = tabCode
    }

    /** New keywords from the AI search; the bar's visibility is left to the title view. */
    fun updateAIKeyword(keywords: String?, extraKeys: List<String>?) {
        this.keywords = keywords
        this.extraKeys = extraKeys.orEmpty()
        renderCapsules()
    }

    /** Fills the bar from an AI search intent; it shows only when the intent carries keywords. */
    fun bindFromIntent(intent: Intent?) {
        val reader = SearchResultIntentHandler.reader
        val aiSearch = intent != null && AiSearchUtils.isTrueValue(reader.getDecodedExtra(intent, "aiSearch"))
        if (aiSearch && intent != null) {
            updateAIKeyword(
                reader.getDecodedExtra(intent, "keywords"),
                AiSearchUtils.parseKeywordList(reader.getDecodedExtra(intent, "extraKeys")),
            )
        } else {
            updateAIKeyword(null, null)
        }
        visibility = if (hasCapsuleData()) VISIBLE else GONE
    }

    fun hasCapsuleData(): Boolean = !keywords.isNullOrBlank()

    fun isActive(): Boolean = visibility == VISIBLE && hasCapsuleData()

    fun getKeywords(): String? = keywords

    fun changeTheme(isLight: Boolean) {
        if (this.isLight == isLight) return
        this.isLight = isLight
        renderCapsules()
    }

    fun setAiLightStyleEnabled(enabled: Boolean) {
        if (aiLightStyle == enabled) return
        aiLightStyle = enabled
        renderCapsules()
    }

    private fun renderCapsules() {
        removeAllViews()
        val words = listOfNotNull(keywords?.takeIf { it.isNotBlank() }) + extraKeys.filter { it.isNotBlank() }
        val density = resources.displayMetrics.density
        val padding = (8 * density).toInt()
        words.forEach { word ->
            val capsule = TextView(context).apply {
                text = word
                tag = word
                maxLines = 1
                textSize = 13f
                setPadding(padding, 0, padding, 0)
                gravity = Gravity.CENTER
                setTextColor(if (isLight || aiLightStyle) Color.parseColor("#333333") else Color.WHITE)
                background = GradientDrawable().apply {
                    cornerRadius = 12 * density
                    setColor(
                        when {
                            aiLightStyle -> Color.WHITE
                            isLight -> Color.parseColor("#F2F2F2")
                            else -> Color.parseColor("#33FFFFFF")
                        }
                    )
                }
                setOnClickListener { view -> onKeywordClick(this@AISearchResultKeywordBar, view) }
            }
            addView(capsule, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                marginEnd = (4 * density).toInt()
            })
        }
    }

    companion object {
        @JvmStatic
        fun onKeywordClick(bar: AISearchResultKeywordBar, view: View) {
            bar.performClick()
        }
    }
}
