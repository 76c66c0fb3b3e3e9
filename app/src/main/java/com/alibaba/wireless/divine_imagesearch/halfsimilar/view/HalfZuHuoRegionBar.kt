/*
 * Shows a horizontal strip of thumbnails for the crop regions held by an activity-scoped
 * HalfSimilarViewModel. Two LiveData observers feed it: the screenshot bitmap goes to the adapter,
 * and the region list either fills the adapter or triggers an error report. A thumbnail click
 * tells the view model which region is checked, then redraws the strip. The observers are
 * registered at construction, removed on detach and registered again on attach, so updates are not
 * delivered while the view is off the window.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.divine_imagesearch.halfsimilar.HalfSimilarViewModel
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.util.DensityUtil2

import app.imagesearch3.ImageSearchErrorReporter
import app.imagesearch3.SimilarSearchReporter
import app.searchlist.HostContext

class HalfZuHuoRegionBar @JvmOverloads constructor(
    context: HostContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    /**
     * The view model comes from the activity's store, so components under the same
     * FragmentActivity share one instance. The wrapped context must be a FragmentActivity.
     */
    private val viewModel by lazy {
        val activity = context.context
        ViewModelProviders.of((activity as FragmentActivity), null).get(
            HalfSimilarViewModel::class.java
        )
    }

    // Thumbnail adapter; a click on a thumbnail selects its region
    private val halfRegionBarAdapter by lazy {
        HalfThumbnailAdapter().also {
            it.listener = object : HalfItemClickListener {
                override fun onClick(holder: HalfThumbnailViewHolder) {
                    handleThumbnailClick(holder)
                }
            }
        }
    }

    /**
     * An invalid bitmap is only reported under this view's tag. Any non-null bitmap is still
     * handed to the adapter.
     */
    private val bitmapSourceObserver: Observer<Bitmap?> = Observer { bitmap ->
        if (!SimilarSearchReporter.isBitmapValid(bitmap)) {
            SimilarSearchReporter
                .searchFromIntent(context.context, bitmap, "View_HalfZuHuoRegionBar")
        }
        bitmap?.let {
            halfRegionBarAdapter.bitmap = it
        }
    }

    /**
     * This is assigned once in init, after the layout is inflated.
     */
    private var recyclerView: RecyclerView

    // Owner used to register the observers again when the bar is reattached
    private val hostContext: HostContext = context

    // Detaches the observers from the view model's live data
    private fun clean() {
        viewModel.getScreenshotBitmap().removeObserver(bitmapSourceObserver)

        viewModel.getRegionBean().removeObserver(regionListDataObserver)
    }

    /**
     * Property initializers run in source order together with init. This observer and
     * bitmapSourceObserver must stay above the init block, or they are still null when init
     * registers them.
     */
    private val regionListDataObserver: Observer<RegionBean?> =
        Observer { onRegionListData(it) }

    init {
        LayoutInflater.from(context)
            .inflate(
                R.layout.layout_region_bar_outfit_region_list,
                this,
                true
            )
        // This id must exist in the layout inflated above, or the lookup and cast fail.
        recyclerView = findViewById<View>(R.id.region_bar_thumbnail_outfit_region_list) as RecyclerView
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = halfRegionBarAdapter
        // Adds a 10 dp gap between thumbnails, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(SpacingDecoration(DensityUtil2.dp2px(10f)))

        // The HostContext acts as the LifecycleOwner, so the view model delivers data only while
        // that owner is active.
        viewModel.getRegionBean().observe(context, regionListDataObserver)

        viewModel.getScreenshotBitmap().observe(context, bitmapSourceObserver)

    }

    // Shows the region list, or reports an error when it is missing or empty
    private fun onRegionListData(
        regionBean: RegionBean?
    ) {

        // Both a null RegionBean and a null or empty list take the error branch. The adapter keeps
        // whatever data it had before.
        if (regionBean?.yoloCropRegionList.isNullOrEmpty()) {
            ImageSearchErrorReporter.reportHeaderRegionInvalid(
               mapOf("errorCode" to  "202002","msg" to "halfSimilar:缩略图View层消费数据错误")
            )
        } else {
            // The else branch runs only for a non-empty list, so the !! cannot fail here.
            halfRegionBarAdapter.updateData(regionBean?.yoloCropRegionList!!)
        }
    }

    // Marks the clicked thumbnail's region as the checked one
    internal fun handleThumbnailClick(holder: HalfThumbnailViewHolder) {
        val item = holder.regionItem
        if (item != null) {
            // A region of null is sent as an empty string.
            viewModel.updateRegionChecked(item.region ?: "")
            // A full refresh lets every thumbnail redraw its checked state, not just the one that
            // was clicked.
            halfRegionBarAdapter.notifyDataSetChanged()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops LiveData from calling into the view while it is detached.
        clean()
    }

    // Registers the observers again after a detach; registering an already registered one is a no-op
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.getRegionBean().observe(hostContext, regionListDataObserver)
        viewModel.getScreenshotBitmap().observe(hostContext, bitmapSourceObserver)
    }

    /**
     * Data arrives through the view model observers, so no component update is used here.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }
}
