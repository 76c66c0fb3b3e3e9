/*
 * Shows a screenshot's detected regions as a horizontal strip of thumbnails, plus a keyword search
 * box and a close button, all driven by the activity-scoped HalfSimilarViewModel. Four observers
 * are registered when the view attaches to a window and removed by clean on detach or on
 * onDestroy. The bitmap, region list and selected index flow from the view model into the
 * thumbnail adapter, while text from the search view flows back as a new keyword search. Tapping a
 * thumbnail also flows back, marking that region checked in the view model.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imagesearch3.ImageSearchErrorReporter
import app.imagesearch3.SimilarSearchReporter
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.divine_imagesearch.halfsimilar.HalfSimilarViewModel
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.ItemClickListener
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarSearchView
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.SpacingItemDecoration
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.ThumbnailAdapter
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import region.RegionEditor
import app.searchlist.HostContext

class ScreenshotRegionBar(private val renderContext: HostContext) : FrameLayout(renderContext), INativeComponent {
    /**
     * The host context must be a FragmentActivity, or this cast fails while the view is
     * constructed. The activity also scopes the view model, so it is shared with other views of
     * the same activity.
     */
    private val activity: FragmentActivity = renderContext.context as FragmentActivity
    private val viewModel: HalfSimilarViewModel = ViewModelProviders.of(activity).get(HalfSimilarViewModel::class.java)
    private val adapter = ThumbnailAdapter("in_app_screenshot")
    private val thumbnails: RecyclerView by lazy { findViewById<RecyclerView>(R.id.region_bar_thumbnail_list) }
    /**
     * A null screenshot, or one rejected by isBitmapValid, empties the strip. In the rejected case
     * the screenshot is first reported with this view's source tag.
     */
    private val bitmapObserver = Observer<Bitmap?> { screenshot ->
        if (screenshot == null) {
            clearThumbnails()
            return@Observer
        }
        if (!SimilarSearchReporter.isBitmapValid(screenshot)) {
            SimilarSearchReporter.searchFromIntent(activity, screenshot, "View_ScreenshotRegionBar")
            clearThumbnails()
            return@Observer
        }
        adapter.bitmap = screenshot
        // The identity check re-attaches the adapter only after clearThumbnails has detached it,
        // so a new bitmap on an attached strip causes no adapter swap.
        if (thumbnails.adapter !== adapter) thumbnails.adapter = adapter
    }
    private val regionObserver = Observer<RegionBean?> { regionData ->
        if (regionData?.yoloCropRegionList.isNullOrEmpty()) {
            ImageSearchErrorReporter.reportHeaderRegionInvalid(
                hashMapOf(
                    "errorCode" to "202002",
                    "msg" to "screenshot:缩略图View层消费数据错误"
                )
            )
        }
        val regionList = regionData?.yoloCropRegionList?.toList()
        // Each region is converted with RegionEditor.convertRegion, and indexes stay aligned with
        // regionList, so checkedIndex can serve as an adapter position.
        adapter.submitList(regionList?.map { RegionEditor.convertRegion(it.region) }) {
            // 列表提交完成后，选中并滚动到 checked 为 true 的区域
            val checkedIndex = regionList?.indexOfFirst { it.checked == "true" } ?: -1
            adapter.selectedIndex = checkedIndex
            if (checkedIndex >= 0) {
                thumbnails.scrollToPosition(checkedIndex)
            }
        }
    }
    private val selectedIndexObserver = Observer<Int?> { index ->
        val selectedRegionIndex = index ?: -1
        adapter.selectedIndex = selectedRegionIndex

        // With 3 items, index 3 sets selectedIndex but does not scroll. A null index becomes -1.
        if (selectedRegionIndex >= 0 && selectedRegionIndex < adapter.itemCount) {
            thumbnails.scrollToPosition(selectedRegionIndex)
        }
    }
    private val searchObserver = Observer<String?> { searchText ->
        val currentKeyWords = viewModel.getKeyWords().orEmpty()
        val newKeyWords = searchText.orEmpty()

        // Because both sides fall back to empty text, null and "" count as equal, so clearing an
        // already empty box starts no search and logs no click.
        if (currentKeyWords != newKeyWords) {
            viewModel.searchWithKeyWords(searchText)
            DataTrack.getInstance().viewClick(
                "",
                "similar_result_do_search_click",
                mapOf("keyWords" to newKeyWords)
            )
        }
    }
    private val searchView: RegionBarSearchView

    init {
        LayoutInflater.from(renderContext).inflate(R.layout.layout_screenshot_region_bar, this, true)
        isFocusableInTouchMode = true

        thumbnails.layoutManager = LinearLayoutManager(renderContext, LinearLayoutManager.HORIZONTAL, false)
        thumbnails.adapter = adapter
        thumbnails.addItemDecoration(SpacingItemDecoration(DensityUtil2.dp2px(4f)))
        // The checked region changes only when getRegionByIndex returns a region for the tapped
        // holder's position.
        adapter.itemClickListener = ItemClickListener { itemView ->
            viewModel.getRegionByIndex(itemView.adapterPosition)?.run {
                viewModel.updateRegionChecked(this)
            }
        }

        searchView = findViewById(R.id.region_bar_search)
        val editText: EditText = searchView.findViewById(R.id.search_edit_text)
        editText.setHint(R.string.screenshot_image_search_hint)
        // Seeds the search box with the view model's current keywords, the same value
        // searchObserver compares against before searching.
        searchView.onSearchTextChanged(viewModel.getKeyWords())

        // Closing finishes the whole hosting activity, not just this bar.
        findViewById<View>(R.id.screenshot_region_bar_close).setOnClickListener { activity.finish() }
    }

    /**
     * Runs from both onDetachedFromWindow and onDestroy, so it may run twice. It only unregisters
     * and empties.
     */
    private fun clean() {
        viewModel.getScreenshotBitmap().removeObserver(bitmapObserver)
        viewModel.getRegionBean().removeObserver(regionObserver)
        viewModel.selectedRegionIndex.removeObserver(selectedIndexObserver)
        searchView.editText.removeObserver(searchObserver)

        clearThumbnails()
    }

    private fun clearThumbnails() {
        // Detaching the adapter and clearing the pool drops recycled cells bound to earlier data.
        // bitmapObserver re-attaches the adapter on the next valid screenshot.
        thumbnails.adapter = null
        thumbnails.recycledViewPool.clear()
        adapter.bitmap = null
        adapter.submitRects(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the adapter that clean removed on an earlier detach, then registers every
        // observer with renderContext as lifecycle owner.
        thumbnails.adapter = adapter
        viewModel.getScreenshotBitmap().observe(renderContext, bitmapObserver)
        viewModel.getRegionBean().observe(renderContext, regionObserver)
        viewModel.selectedRegionIndex.observe(renderContext, selectedIndexObserver)
        searchView.editText.observe(renderContext, searchObserver)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        clean()
    }

    override fun onDetachedFromWindow() {
        clean()

        super.onDetachedFromWindow()
    }

    /**
     * Component updates are ignored. Content comes only from the view model observers.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {

    }
}
