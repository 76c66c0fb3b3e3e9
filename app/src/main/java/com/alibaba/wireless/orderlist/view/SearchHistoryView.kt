/*
 * Shows a vertical header-plus-tags block listing search history words and forwards taps on a tag
 * or the clear icon to callbacks set by the host. initView builds the header and a
 * CartSearchTagView once at construction; setHistoryList fills the tags later, and the two setters
 * store the callbacks those clicks invoke. Every method first checks surgeonFlag through
 * InstrumentAPI and, when supported, hands the call to it and skips its own body.
 */
package com.alibaba.wireless.orderlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.orderlist.view.history.CartSearchTagView
import com.alibaba.wireless.orderlist.view.history.SearchTag
import com.alibaba.wireless.util.DensityUtil2

class SearchHistoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Null until initView assigns them, so later code reaches them through safe calls.
     */
    private var tvTitle: TextView? = null
    private var tagView: CartSearchTagView? = null
    private var ivClear: ImageView? = null
    /**
     * Null until a setter runs, so a click before then does nothing.
     */
    private var onHistoryItemClickListener: ((String) -> Unit)? = null
    private var onClearClickListener: (() -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        // When InstrumentAPI.support accepts surgeonFlag for this method's id, the call goes to
        // its dispatch with this and the arguments, and the body below does not run.
        var surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", this)
            return
        }
        orientation = LinearLayout.VERTICAL

        val padding = DensityUtil2.dp2px(16.0f)
        setPadding(padding, 0, padding, 0)

        // Inflated with attachToRoot false and then added once; adding it before the tag view puts
        // the header above the tags in the vertical layout.
        val mView = LayoutInflater.from(context).inflate(R.layout.cart_layout_history_search_header, this, false)
        this.tvTitle = mView.findViewById(R.id.tv_history_title)
        this.ivClear = mView.findViewById(R.id.iv_clear_history)
        addView(mView)

        val searchTagView = CartSearchTagView(getContext())
        searchTagView.setMaxLine(2, Int.Companion.MAX_VALUE)
        searchTagView.setExpandable(true)
        searchTagView.setTagClickListener(object : CartSearchTagView.OnClickListener {

            private var surgeonFlag: ISurgeon? = null

            override fun onExpandClick(isExpand: Boolean) {
                var surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon!!.`surgeon$dispatch`("3", this, isExpand)
                    return
                }
            }

            override fun onTagClick(tag: SearchTag) {
                var surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", this, tag)
                    return
                }

                // Prefers text, then secondaryText, then an empty string; since setHistoryList
                // sets both to the same word, tapping the tag for "shoes" passes "shoes".
                onHistoryItemClickListener?.invoke(tag.text ?: (tag.secondaryText ?: ""))
            }

            override fun onTagLongClick(tag: SearchTag) {
                var surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", this, tag)
                    return
                }
            }
        })
        tagView = searchTagView
        addView(searchTagView)

        // If the layout has no iv_clear_history view, ivClear is null and no click handler is
        // attached.
        ivClear?.setOnClickListener { view ->
            var clickSurgeon = surgeonFlag
            if (InstrumentAPI.support(clickSurgeon, "7")) {
                clickSurgeon!!.`surgeon$dispatch`("7", this, view)
                return@setOnClickListener
            }
            onClearClickListener?.invoke()
        }
    }

    fun setHistoryList(historyList: List<String>) {
        var surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", this, historyList)
            return
        }

        // An empty list hides the whole view and leaves the tags from any earlier call inside
        // tagView unchanged.
        if (historyList.isEmpty()) {
            visibility = GONE
            return
        }

        visibility = View.VISIBLE
        // Builds one SearchTag per word, keeping list order and any duplicates.
        val tags = historyList.map { word ->
            val tag = SearchTag()
            tag.secondaryText = word
            tag.text = word
            tag
        }
        tagView?.setWord(tags)

    }

    /**
     * Replaces any earlier callback; only the latest one is kept.
     */
    fun setOnClearClickListener(listener: () -> Unit) {
        var surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", this, listener)
            return
        }
        this.onClearClickListener = listener
    }


    fun setOnHistoryItemClickListener(listener: (String) -> Unit) {
        var surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", this, listener)
            return
        }
        this.onHistoryItemClickListener = listener
    }


    companion object {

        // Patch dispatch hook checked through InstrumentAPI.
        private var surgeonFlag: ISurgeon? = null

    }

}
