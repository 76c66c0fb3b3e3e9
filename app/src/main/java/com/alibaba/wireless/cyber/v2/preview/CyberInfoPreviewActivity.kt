/*
 * Shows a cached template, data payload or page protocol as plain text in a scrolling view, with a
 * debounced search that highlights every match and lets the user step between matches. The strings
 * come from the "cyber_info_cache" cache, which onCreate reads and onDestroy clears of its three
 * entries. Cache reads, span building and text-layout precomputation run on the render thread
 * pool, and each result is posted back to the content view. Search results go into
 * highlightIndices and currentHighlightPosition; the prev/next buttons walk these, and
 * scrollToHighlight turns each one into a scroll offset.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * These are the intent-extra and cache keys the screen uses. onCreate and onDestroy write the same
 * literal strings instead of these constants, so renaming a constant here does not change what
 * they read.
 */
const val KEY_NAME = "name"
const val KEY_VERSION = "version"
const val KEY_DATA = "data"
const val KEY_TEMPLATE = "protocol"
const val KEY_PROTOCOL = "page_protocol"
const val KEY_MODE = "mode"
const val KEY_CYBER_INFO_CACHE = "cyber_info_cache"

class CyberInfoPreviewActivity : FragmentActivity() {
    lateinit var tvContent: AppCompatTextView
    lateinit var scrollView: ScrollView
    /**
     * Index into highlightIndices of the match currently scrolled to. Each search result with at
     * least one match resets it to 0, and the prev/next handlers keep it within 0..size-1.
     */
    var currentHighlightPosition = 0
    /**
     * Start offsets of each match in ascending order. The list is replaced as a whole on the
     * view's thread after each search.
     */
    val highlightIndices: ArrayList<Int> = ArrayList()
    /**
     * These three buttons act like tabs: each click handler restyles all three so that only the
     * clicked one has the primary style.
     */
    lateinit var btnTemplate: TextView
    lateinit var btnData: TextView
    lateinit var btnProtocol: TextView

    override fun onDestroy() {
        super.onDestroy()
        // Removes the three entries that onCreate reads, so they are not left in the cache after
        // this screen closes.
        ContainerCacheFacade("cyber_info_cache").run {
            //清理缓存
            removeObject("page_protocol")
            removeObject("protocol")
            removeObject("data")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cyber_info)
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.WHITE)
        }
        // One cache handle is shared by every click handler below. Each click reads its entry
        // again instead of keeping the string.
        val cache = ContainerCacheFacade("cyber_info_cache")
        scrollView = findViewById<ScrollView>(R.id.scrollview)
        findViewById<TextView>(R.id.tv_template_name).apply {
            text = intent.getStringExtra("name")
            setOnLongClickListener {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // Copies the displayed name.
                clipboard.setText(this.text)
                ToastUtils.showToastSafe(0, "复制成功", false)
                true
            }
        }
        findViewById<TextView>(R.id.tv_template_version).apply {
            val version = intent.getStringExtra("version")
            // A null or empty version leaves the view's text as the layout set it, but the
            // long-click copy is still installed.
            if (version != null && version.isNotEmpty()) {
                try {
                    // Values longer than 8 digits are treated as an epoch-millisecond timestamp
                    // and shown with a readable date; a value that is not numeric is shown
                    // as it is.
                    if (version.length > 8) {
                        val timestamp = version.toLong()
                        val date = Date(timestamp)
                        // For example, a 13-digit value is parsed as milliseconds and shown as two
                        // lines: the raw value, then the date formatted in the default locale and
                        // time zone.
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                        text = "$version\n${formatter.format(date)}"
                    }else {
                        text = version
                    }
                } catch (e: Exception) {
                    // A value longer than 8 characters that is not a number makes toLong throw, so
                    // it falls through here and is shown unchanged.
                    e.printStackTrace()
                    text = version
                }
            }
            setOnLongClickListener {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // Copies the raw extra, not the two-line text that may include the formatted date.
                clipboard.setText(intent.getStringExtra("version"))
                ToastUtils.showToastSafe(0, "复制成功", false)
                true
            }
        }
        tvContent = findViewById<AppCompatTextView>(R.id.content).apply {
            setOnLongClickListener{
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setText(this.text)
                ToastUtils.showToastSafe(0, "复制成功", false)
                true
            }
        }

        //模板
        btnTemplate = findViewById<TextView>(R.id.btn_template)
        // This listener uses btnData and btnProtocol, which are assigned further down. A click can
        // only arrive after onCreate returns, so both are set by then.
        btnTemplate.setOnClickListener {
            // The cache is read off the view's thread, and setText is posted back so that only the
            // view's own thread touches it.
            CyberRenderThreadPool.runInRenderThread {
                val protocol = cache.getObject<Any?>("protocol") as String
                tvContent.post {
                    tvContent.setText(protocol)
                }
            }
            btnTemplate.setTextColor(getResources().getColor(R.color.color_ffffff))
            btnTemplate.setBackgroundResource(R.drawable.cyber_info_btn_primary_selector)
            btnData.setTextColor(getResources().getColor(R.color.color_666666))
            btnData.setBackgroundResource(R.drawable.cyber_info_btn_secondary_selector)
            btnProtocol.setTextColor(getResources().getColor(R.color.color_666666))
            btnProtocol.setBackgroundResource(R.drawable.cyber_info_btn_secondary_selector)
        }
        //数据
        btnData = findViewById<TextView>(R.id.btn_data)
        btnData.setOnClickListener {
            CyberRenderThreadPool.runInRenderThread {
                val data = cache.getObject<Any?>("data") as String
                tvContent.post {
                    tvContent.setText(data)
                }
            }
            btnTemplate.setTextColor(getResources().getColor(R.color.color_666666))
            btnTemplate.setBackgroundResource(R.drawable.cyber_info_btn_secondary_selector)
            btnData.setTextColor(getResources().getColor(R.color.color_ffffff))
            btnData.setBackgroundResource(R.drawable.cyber_info_btn_primary_selector)
            btnProtocol.setTextColor(getResources().getColor(R.color.color_666666))
            btnProtocol.setBackgroundResource(R.drawable.cyber_info_btn_secondary_selector)
        }

        //协议
        btnProtocol = findViewById<TextView>(R.id.btn_protocol)
        // Read on the calling thread during onCreate. The protocol button is made visible and
        // wired only when this entry exists; otherwise it keeps its layout visibility.
        val pageProtocol = cache.getObject<Any?>("page_protocol") as String?
        pageProtocol?.let {
            btnProtocol.visibility = View.VISIBLE
            btnProtocol.setOnClickListener {
                CyberRenderThreadPool.runInRenderThread {
                    val protocol = cache.getObject<Any?>("page_protocol") as String
                    // Line breaking and measuring are done here on the worker thread, using the
                    // view's current text metrics, so the view's thread only applies the result.
                    val tempTextFuture: PrecomputedTextCompat = PrecomputedTextCompat.create(
                        protocol,
                        TextViewCompat.getTextMetricsParams(tvContent)
                    )
                    tvContent.post {
                        tvContent.setPrecomputedText(tempTextFuture)
                    }
                }
                btnTemplate.setTextColor(getResources().getColor(R.color.color_666666))
                btnTemplate.setBackgroundResource(R.drawable.cyber_info_btn_secondary_selector)
                btnData.setTextColor(getResources().getColor(R.color.color_666666))
                btnData.setBackgroundResource(R.drawable.cyber_info_btn_secondary_selector)
                btnProtocol.setTextColor(getResources().getColor(R.color.color_ffffff))
                btnProtocol.setBackgroundResource(R.drawable.cyber_info_btn_primary_selector)
            }
        }
        // In page-protocol mode the page protocol is shown directly and the info card and switch
        // buttons are hidden. In any other mode the data entry is shown first, though no button is
        // restyled as selected.
        if (intent.getStringExtra("mode") == "page_protocol") {
            tvContent.setText(pageProtocol)
            findViewById<ViewGroup>(R.id.template_info_card).visibility = View.GONE
            findViewById<ViewGroup>(R.id.data_switch_container).visibility = View.GONE
        } else {
            val jsonStr = cache.getObject<Any?>("data") as CharSequence?
            tvContent.setText(jsonStr)
        }

        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // Each change passes the whole current query to the debounced function, not just the
            // edited part.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.let {
                    debounceAction(it)
                }
            }

            // Created once for this watcher, so all keystrokes share one pending task. For
            // example, typing "abc" within 500 ms runs a single search, for "abc". An empty query
            // or empty view skips the search; spans are then removed by resetting the text to a
            // plain string.
            private val debounceAction: (String) -> Unit = debounce(500, TimeUnit.MILLISECONDS) {text ->
                if (text.isNotEmpty() && tvContent.text != null) {
                    // 正文高亮
                    // The text and metrics are read on the view's thread before the task is
                    // queued, and what the view holds at that moment is what gets searched.
                    val fullText = tvContent.text.toString()
                    // The metrics are captured together with the text so the precomputed result
                    // matches the view when it is applied.
                    val metricsParams = TextViewCompat.getTextMetricsParams(tvContent)
                    CyberRenderThreadPool.runInRenderThread {
                        // The whole highlighted text is rebuilt from the plain string each time,
                        // so spans from an earlier query do not carry over.
                        val (highlightedText, indices) = highlightSubstring(fullText, text)
                        val tempTextFuture: PrecomputedTextCompat = PrecomputedTextCompat.create(
                            highlightedText,
                            metricsParams
                        )
                        tvContent.post {
                            tvContent.setPrecomputedText(tempTextFuture)
                            // The indices are replaced on the same thread that runs the prev/next
                            // handlers, so those handlers never see a half-filled list.
                            highlightIndices.clear()
                            highlightIndices.addAll(indices)
                            // With no match, the list stays empty and the position is left
                            // unchanged. Prev/next then do nothing, because their size check
                            // fails.
                            if (indices.size > 0) {
                                currentHighlightPosition = 0
                                scrollToHighlight(indices[currentHighlightPosition])
                            }
                        }
                    }
                } else if (tvContent.text is Spanned) {
                    // 解除特殊span
                    tvContent.setText(tvContent.text.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Stops at the first match; it does not wrap around.
        findViewById<Button>(R.id.btn_prev).setOnClickListener {
            if (highlightIndices.size > 0) {
                if (currentHighlightPosition > 0) {
                    currentHighlightPosition--
                    val prevIndex = highlightIndices[currentHighlightPosition]
                    scrollToHighlight(prevIndex)
                }
            }
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (highlightIndices.size > 0) {
                // Stops at the last match; it does not wrap around.
                if (currentHighlightPosition < highlightIndices.size - 1) {
                    currentHighlightPosition = currentHighlightPosition + 1
                    val nextIndex = highlightIndices[currentHighlightPosition]
                    scrollToHighlight(nextIndex)
                }
            }
        }
    }



    /**
     * Turns a character offset into the pixel top of its line and smooth-scrolls the ScrollView to
     * that y. Before the first layout pass the layout is null and the call does nothing.
     */
    fun scrollToHighlight(index: Int) {
        val layout = tvContent.layout
        if(layout != null) {
            val line = layout.getLineForOffset(index)
            val scrolly = layout.getLineTop(line)
            scrollView.smoothScrollTo(0, scrolly)
        }
    }

    /**
     * Marks each match with red text, a yellow background and bold, then returns the spanned text
     * with the match start offsets. Matching is case-sensitive and does not overlap: searching
     * "aa" in "aaaa" gives offsets [0, 2].
     */
    fun highlightSubstring(originalText: String, highlightText: String): Pair<SpannableString, ArrayList<Int>> {
        val spannableString = SpannableString(originalText)
        var startIndex = 0
        val indices = ArrayList<Int>()
        while (true) {
            // ignoreCase is false, so "A" does not match "a".
            val fromIndex = originalText.indexOf(highlightText, startIndex, false)
            if (fromIndex == -1) {
                break
            }

            // 前景色 🔴
            spannableString.setSpan(
                ForegroundColorSpan(Color.RED),
                fromIndex,
                fromIndex + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 背景色 🟡
            spannableString.setSpan(
                BackgroundColorSpan(0xFFFFFF00.toInt()),  // 黄色
                fromIndex,
                fromIndex + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 粗体
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                fromIndex,
                fromIndex + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            indices.add(fromIndex)
            // Jumping past the match keeps matches from overlapping. Callers pass a non-empty
            // query, because with an empty one the index would not advance.
            startIndex = fromIndex + highlightText.length
        }
        return Pair(spannableString, indices)
    }

    /**
     * 模拟防抖动
     */
    fun debounce(delay: Long, timeUnit: TimeUnit, action: (String) -> Unit): (String) -> Unit {
        // Each call to debounce gets its own lastRunnable, captured by the returned lambda and
        // shared by every call of that lambda.
        var lastRunnable: Runnable? = null
        return { text: String ->
            lastRunnable?.let {
                // Cancels the task still waiting from the previous input, so only the last input
                // within the delay runs.
                Handler_.getHandler().removeCallbacks(it)
            }
            lastRunnable = Runnable {
                action(text)
            }
            // The delay is converted to milliseconds, and action runs later on Handler_'s handler,
            // with the text captured at this call.
            Handler_.getHandler().postDelayed(lastRunnable!!, timeUnit.toMillis(delay))
        }
    }
}
