/*
 * Drives a horizontal row of diverge option tabs in a RecyclerView. Options are appended one at a
 * time with addOption, the first one added becomes selected, and each bind styles a tab by whether
 * it is selected and where it sits next to the selected tab. New tabs can play a rise-and-fade
 * entry animation. While an entry animation is running or pending, a selection change only updates
 * selectedPosition and records the affected indices, and flushDeferred rebinds them once the
 * adapter is idle. Because spacing and dividers depend on the selected index, a selection change
 * rebinds the neighbours of both the old and new tab.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

class AiSummaryDivergeOptionsAdapter(private val onItemSelected: (AiSummaryOption.Diverge) -> Unit,
                                     private val onIndexChanged: (Int) -> Unit = {},
                                     private val canSelect: () -> Boolean = { true },
                                     private val imageBinder: (AlibabaImageView, String) -> Unit = AlibabaImageView::bindImage) : RecyclerView.Adapter<AiSummaryDivergeOptionsAdapter.TabViewHolder>() {

    companion object {
        /**
         * Click path for enabled tabs. Does nothing when canSelect returns false or the tab is
         * already selected; otherwise it updates the selection before it reports the item through
         * onItemSelected.
         */
        private fun onOptionClick(adapter: AiSummaryDivergeOptionsAdapter, item: AiSummaryOption.Diverge, view: View) {
            if (!adapter.canSelect.invoke()) {
                return
            }
            val isSelected = adapter.selectedPosition == item.position
            if (isSelected) {
                return
            }
            adapter.selectOption(item)
            adapter.onItemSelected(item)
        }
    }

    private var items: List<AiSummaryOption.Diverge> = emptyList()
    // Holds the option's own position value, not an adapter index; selectedIndex maps it back to
    // an index in items.
    private var selectedPosition: Int? = null
    // Set when a selection change arrives while busy, so that flushDeferred knows there are
    // postponed rebinds to run.
    private var animating = false
    // Adapter indices whose next bind should play the entry animation; each index is removed when
    // its animation starts.
    private val enteringPositions = mutableSetOf<Int>()
    // One entry AnimatorSet per holder. A holder present here keeps its alpha and translation
    // untouched on rebind.
    internal val runningAnimators = LinkedHashMap<TabViewHolder, AnimatorSet>()
    private var onAnimationsFinished: (() -> Unit)? = null
    // Adapter indices whose rebind was postponed by selectOption while busy.
    private val deferredPositions = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_summary_diverge_option, parent, false)
        return TabViewHolder(
            root = view,
            background = view.findViewById(R.id.ai_summary_diverge_option_content),
            imageView = view.findViewById(R.id.ai_summary_diverge_option_image),
            textView = view.findViewById(R.id.ai_summary_diverge_option_text),
            divider = view.findViewById(R.id.ai_summary_diverge_option_divider)
        )
    }

    override fun onViewRecycled(holder: TabViewHolder) {
        // Stops any entry animation and restores the view properties, so a recycled view never
        // comes back half-faded or offset. Clearing boundPosition makes the next bind treat the
        // holder as bound to a new item.
        cancelHolder(holder)
        holder.boundPosition = null
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val item = items[position]
        val previousBoundPosition = holder.boundPosition
        // A holder rebound to a different option drops its running animation. A rebind of the same
        // option, such as a notifyItemChanged during the entry, lets the animation continue.
        if (previousBoundPosition != item.position) {
            cancelHolder(holder)
        }
        holder.boundPosition = item.position
        val isSelected = item.position == selectedPosition
        val action = item.action
        val imageUrl = when {
            // The first tab never shows an image and gets the FIRST edge variant of the selected
            // drawable.
            position == 0 -> ""
            isSelected -> item.selectedImageUrl
            else -> item.unselectedImageUrl
        }
        holder.root.background = if (isSelected) {
            AiSummaryDivergeSelectedTabDrawable(
                holder.root.resources,
                if (position == 0) AiSummaryDivergeSelectedTabDrawable.Edge.FIRST else AiSummaryDivergeSelectedTabDrawable.Edge.MIDDLE
            )
        } else {
            null
        }
        val contentSpacing = contentSpacing(position, isSelected)
        holder.background.setHorizontalMargins(contentSpacing.startDp, contentSpacing.endDp)
        // Cleared first so a reused view does not show the previous option's image while the new
        // one loads or when the URL is blank.
        holder.imageView.setImageDrawable(null)
        if (position == 0) {
            holder.imageView.visibility = View.GONE
        } else {
            holder.imageView.visibility = View.VISIBLE
            if (imageUrl.isNotBlank()) {
                imageBinder(holder.imageView, imageUrl)
            }
        }
        holder.textView.typeface = Typeface.create("sans-serif", if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        holder.textView.text = if (isSelected) {
            SpannableString(item.text).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            item.text
        }
        if (isSelected) {
            holder.textView.applyGradient(item.text)
        } else {
            holder.textView.clearGradient()
        }
        holder.divider.visibility = if (showsDivider(position)) View.VISIBLE else View.GONE
        // Options without an action are disabled, shown at 40% alpha, and get no click listener.
        holder.root.isEnabled = action != null
        if (!runningAnimators.containsKey(holder)) {
            holder.root.alpha = if (action != null) 1f else 0.4f
        }
        holder.root.isSelected = isSelected
        holder.root.contentDescription = item.text
        holder.root.setOnClickListener(if (action != null) View.OnClickListener { view -> onOptionClick(this, item, view) } else null)
        // Entry animation: the root starts 6dp below its place at alpha 0, then rises over 380ms
        // and fades in over 260ms, played together. At density 3 the rise is 18px. Child view
        // animations are cancelled and the background reset first so that earlier offsets do not
        // combine with the new ones.
        if (enteringPositions.remove(position)) {
            cancelHolder(holder)
            val rise = 6f * holder.root.resources.displayMetrics.density
            holder.background.animate().cancel()
            holder.root.animate().cancel()
            holder.divider.animate().cancel()
            holder.background.translationY = 0f
            holder.background.alpha = 1f
            holder.root.translationY = rise
            holder.root.alpha = 0f
            val movement = ObjectAnimator.ofFloat(holder.root, View.TRANSLATION_Y, rise, 0f).apply {
                duration = 380L
                interpolator = EASE_OUT_EXPO
            }
            val alpha = ObjectAnimator.ofFloat(holder.root, View.ALPHA, 0f, 1f).apply {
                duration = 260L
                interpolator = EASE_OUT_CUBIC
            }
            AnimatorSet().apply {
                playTogether(movement, alpha)
                addListener(DivergeTabAnimatorListener(this@AiSummaryDivergeOptionsAdapter, holder))
            }.also { animator ->
                runningAnimators[holder] = animator
                animator.start()
            }
            // The divider fade runs on its own ViewPropertyAnimator and is not tracked in
            // runningAnimators, so it does not count toward isBusy.
            if (holder.divider.visibility == View.VISIBLE) {
                holder.divider.translationY = 0f
                holder.divider.alpha = 0f
                holder.divider.animate().alpha(1f).setDuration(320L).setInterpolator(EASE_OUT_CUBIC).start()
            } else {
                holder.divider.alpha = 1f
            }
        } else if (!runningAnimators.containsKey(holder)) {
            cancelHolder(holder)
            holder.root.alpha = if (action != null) 1f else 0.4f
        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int, payloads: MutableList<Any>) {
        // Divider-only payloads just refresh the divider of an already bound item.
        if (payloads.isNotEmpty() && payloads.all { it == "divider" } && holder.boundPosition == items[position].position) {
            holder.divider.visibility = if (showsDivider(position)) View.VISIBLE else View.GONE
            return
        }
        onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int = items.size

    fun setOnAnimationsFinished(callback: (() -> Unit)?) {
        onAnimationsFinished = callback
    }

    fun setSuspended(suspended: Boolean) {}

    fun isBusy(): Boolean {
        // Pending entry indices count as busy even before their views are bound, so a selection
        // made right after addOption is deferred too.
        return runningAnimators.isNotEmpty() || enteringPositions.isNotEmpty()
    }

    fun addOption(item: AiSummaryOption.Diverge, animate: Boolean) {
        if (items.isEmpty()) {
            // The first option added becomes the selected one.
            selectedPosition = item.position
        }
        val index = items.size
        items = items + item
        if (animate) {
            enteringPositions += index
        }
        notifyItemInserted(index)
        if (index > 0) {
            // The previous last tab may now need a divider, because showsDivider never shows one
            // on the last item. Example: with tabs 0 to 2 and none of them selected near the end,
            // adding tab 3 lets tab 2 show its divider.
            notifyItemChanged(index - 1, "divider")
        }
    }

    fun clearOptions() {
        enteringPositions.clear()
        animating = false
        deferredPositions.clear()
        // Iterates over a copy of the keys because entries are removed inside the loop.
        for (holder in runningAnimators.keys.toList()) {
            val animator = runningAnimators.remove(holder)
            animator?.cancel()
            resetHolder(holder)
        }
        // The callback is invoked before the items are dropped and the list is fully rebound.
        onAnimationsFinished?.invoke()
        enteringPositions.clear()
        items = emptyList()
        selectedPosition = null
        notifyDataSetChanged()
    }

    fun releaseOffscreen(recyclerView: DirectionalHorizontalRecyclerView) {
        val visibleHolders = buildSet {
            for (index in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(index)
                // A child counts as visible when any part of it overlaps the area inside the left
                // and right padding.
                val inViewport = child.right > recyclerView.paddingLeft && child.left < recyclerView.width - recyclerView.paddingRight
                (if (!inViewport) null else recyclerView.getChildViewHolder(child) as? TabViewHolder)?.let { holder ->
                    add(holder)
                }
            }
        }
        val visiblePositions = visibleHolders.mapTo(mutableSetOf()) { holder -> holder.adapterPosition }
        // Entry animations pending for tabs outside the viewport are dropped, so those tabs appear
        // without animating when they are bound later.
        enteringPositions.retainAll(visiblePositions)
        for (holder in runningAnimators.keys.toList()) {
            if (holder !in visibleHolders) {
                cancelHolder(holder)
            }
        }
        flushDeferred()
    }

    private fun cancelHolder(holder: TabViewHolder) {
        val active = runningAnimators.remove(holder)
        active?.let {
            // Listeners are removed before cancel so the cancellation does not fire the holder's
            // animator listener.
            it.removeAllListeners()
            it.cancel()
        }
        resetHolder(holder)
        // Removing an animator may end the busy state, so postponed selection rebinds get a chance
        // to run.
        if (active != null) {
            flushDeferred()
        }
    }

    private fun resetHolder(holder: TabViewHolder) {
        holder.background.animate().cancel()
        holder.root.animate().cancel()
        holder.divider.animate().cancel()
        holder.background.translationY = 0f
        holder.background.alpha = 1f
        holder.root.translationY = 0f
        holder.root.alpha = 1f
        holder.divider.translationY = 0f
        holder.divider.alpha = 1f
    }

    // Rebinds the tabs whose selection change was postponed while animations were running.
    internal fun flushDeferred() {
        // Rebinds only when nothing is running or pending and a selection was deferred. With no
        // recorded indices but a valid selection, it rebinds the selected tab and its neighbours.
        // onAnimationsFinished is invoked on every call, whether or not the adapter is still busy.
        if (!isBusy() && animating) {
            animating = false
            val selected = selectedIndex()
            val changed = deferredPositions
            if (changed.isEmpty() && selected >= 0) {
                changed += neighbourIndices(selected, selected)
            }
            val pending = changed.toList()
            changed.clear()
            for (position in pending) {
                notifyItemChanged(position)
            }
        }
        onAnimationsFinished?.invoke()
    }

    fun selectOption(item: AiSummaryOption.Diverge) {
        val oldIndex = selectedIndex()
        // A selection whose option is not in items is ignored, and onIndexChanged is not called.
        val newIndex = items.indexOfFirst { it.position == item.position }
        if (newIndex < 0) {
            return
        }
        // Reselecting the current option causes no rebind but still reports its index.
        if (selectedPosition == item.position) {
            onIndexChanged(newIndex)
            return
        }

        selectedPosition = item.position
        if (isBusy()) {
            animating = true
            deferredPositions.addAll(neighbourIndices(oldIndex, newIndex))
            onIndexChanged(newIndex)
            return
        }

        // Spacing and dividers of the neighbouring tabs depend on the selected index, so the tabs
        // on each side of both the old and new selection are rebound. With no prior selection,
        // oldIndex is -1 and only index 0 from that side survives the filter.
        val changed = listOf(
            oldIndex - 1,
            oldIndex,
            oldIndex + 1,
            newIndex - 1,
            newIndex,
            newIndex + 1
        ).filter { it in items.indices }.distinct()
        changed.forEach(::notifyItemChanged)
        onIndexChanged(newIndex)
    }

    // Returns the adapter index of the option with this position, or null when none matches.
    fun selectByPosition(position: Int): Int? {
        val index = items.indexOfFirst { it.position == position }
        if (index < 0) {
            return null
        }
        selectOption(items[index])
        return index
    }

    fun selectedIndex(): Int {
        return items.indexOfFirst { it.position == selectedPosition }
    }

    private fun contentSpacing(position: Int, isSelected: Boolean): ContentSpacing {
        // Spacing in dp is 25 on each side for the selected tab and 10 otherwise. A tab just
        // before the selected one has its end set to 3, and a tab just after it has its start set
        // to 3. Example with index 2 selected: tab 1 gets (10, 3), tab 2 gets (25, 25) and tab 3
        // gets (3, 10).
        val base = when {
            isSelected -> 25
            else -> 10
        }
        var start = base
        var end = base
        val selected = selectedIndex()
        if (position == selected - 1) {
            end = 3
        }
        if (position == selected + 1) {
            start = 3
        }
        // A selected first tab is shifted toward the end, from (25, 25) to (18, 32).
        if (isSelected && position == 0) {
            start -= 7
            end += 7
        }
        return ContentSpacing(start, end)
    }

    // Returns each of the two indices with its direct neighbours, limited to valid indices and
    // without duplicates. Example with 5 items: (0, 3) gives [0, 1, 2, 3, 4], because -1 is
    // dropped.
    fun neighbourIndices(firstA: Int, indexA: Int): List<Int> {
        return listOf(
            firstA - 1,
            firstA,
            firstA + 1,
            indexA - 1,
            indexA,
            indexA + 1
        ).filter { it in items.indices }.distinct()
    }

    private fun showsDivider(position: Int): Boolean {
        // The last tab never has a divider. Otherwise a divider shows only when neither this tab
        // nor the next is selected. With index 2 selected, the dividers at 1 and 2 are hidden.
        if (position !in 0 until items.lastIndex) {
            return false
        }
        val current = items[position].position == selectedPosition
        val next = items[position + 1].position == selectedPosition
        return !current && !next
    }

    class TabViewHolder(
        val root: View,
        val background: View,
        val imageView: AlibabaImageView,
        val textView: TextView,
        val divider: View
    ) : RecyclerView.ViewHolder(root) {
        /**
         * The position value of the option currently bound, or null after recycling. It is
         * compared with an option's position to detect rebinding to a different option.
         */
        var boundPosition: Int? = null
    }

    private data class ContentSpacing(
        val startDp: Int,
        val endDp: Int
    )
}
