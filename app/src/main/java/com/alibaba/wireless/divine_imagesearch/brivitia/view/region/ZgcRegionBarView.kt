/*
 * Shows a horizontal strip of region thumbnails driven by the activity-scoped
 * SimilarSearchViewModel. Its rect list fills the adapter, its local bitmap is the crop source,
 * and its selected index scrolls to and highlights a row. Observers are registered in init and
 * removed on detach. A thumbnail tap reads the holder's rect and passes it to
 * viewModel.selectRect. The back arrow gets its click handler in onUpdate, which logs a navBack
 * click and finishes the hosting activity.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil
import imagesearch.viewmodel.SimilarSearchViewModel
import app.imagesearch3.ImageSearchErrorReporter
import app.searchlist.HostContext

class ZgcRegionBarView @JvmOverloads constructor(
    context: HostContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    /**
     * The view model is scoped to the hosting activity, so other views in that activity share
     * these LiveData values.
     */
    private val viewModel: SimilarSearchViewModel by lazy {
        ViewModelProviders.of(context.context as FragmentActivity, null).get(SimilarSearchViewModel::class.java)
    }
    private val root: View by lazy {
        // The layout is inflated straight into this FrameLayout, and the first lazy access, from
        // init through thumbnailList, performs the inflation.
        LayoutInflater.from(context.context).inflate(R.layout.layout_region_bar_zgc, this, true)
    }
    private val thumbnailList: RecyclerView by lazy {
        root.findViewById(R.id.region_bar_thumbnail_list)
    }
    private val thumbnailAdapter by lazy {
        ThumbnailAdapter("zgc").apply {
            itemClickListener = ItemClickListener {
                handleThumbnailClick(it)
            }
        }
    }

    private val thumbnailIndexObserver = androidx.lifecycle.Observer<Int?> {
        // No index means no selection, which the adapter keeps as -1.
        val index = it ?: -1
        thumbnailList.scrollToPosition(index)
        thumbnailAdapter.selectedIndex = index
    }

    private val thumbnailRegionObserver = androidx.lifecycle.Observer<List<Rect>?> {
        // Null or empty region lists are reported but still handed to the adapter.
        if (it.isNullOrEmpty()) {
            ImageSearchErrorReporter.reportHeaderRegionInvalid(
                linkedMapOf(
                    "errorCode" to "202002",
                    "msg" to "缩略图View层消费数据错误"
                )
            )
        }
        thumbnailAdapter.submitRects(it)
    }


    private val bitmapSourceObserver = androidx.lifecycle.Observer<Bitmap?> { bitmap ->
        if (bitmap != null) {
            thumbnailAdapter.bitmap = bitmap
        }
    }

    private val backBtn by lazy {
        root.findViewById<View>(R.id.region_bar_arrow) as ImageView
    }

    /**
     * The observer properties declared above are initialized before this block runs, so they are
     * non-null when registered here, with the HostContext as the lifecycle owner.
     */
    init {
        thumbnailList.adapter = thumbnailAdapter
        thumbnailList.layoutManager = LinearLayoutManager(context.context, LinearLayoutManager.HORIZONTAL, false)
        thumbnailList.addItemDecoration(
            SpacingItemDecoration(DensityUtil.dp(1f))
        )

        viewModel.rects.observe(context, thumbnailRegionObserver)
        viewModel.selectedIndex.observe(context, thumbnailIndexObserver)
        viewModel.localBitmap.observe(context, bitmapSourceObserver)

    }

    private fun clean() {
        // Undoes the three registrations made in init.
        viewModel.rects.removeObserver(thumbnailRegionObserver)
        viewModel.selectedIndex.removeObserver(thumbnailIndexObserver)
        viewModel.localBitmap.removeObserver(bitmapSourceObserver)
    }

    private fun handleThumbnailClick(holder: ThumbnailViewHolder) {
        val rect = holder.getSelectedRect()
        // Rows bound without a rect give null, which is ignored.
        if (rect != null) {
            viewModel.selectRect(rect)
        }
    }

    private fun initBackAction() {
        // Back arrow finishes the hosting activity
        backBtn?.setOnClickListener {
            DataTrack.getInstance().viewClick("navBack")
            ((context as? HostContext)?.context as? FragmentActivity)?.finish()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clean()
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Setting the listener on each update replaces the previous one rather than adding
        // another.
        initBackAction()

    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

}
