/*
 * Shows a horizontal strip of thumbnails cut from a search image, a search box and a radar toggle,
 * all kept in step with a SimilarSearchViewModel taken from the hosting FragmentActivity.
 * Observers registered in init push the rectangles, the selected index and the source bitmap into
 * ThumbnailAdapter. Thumbnail clicks and edited search text flow back into the view model.
 * onUpdate wires the radar and back buttons and subscribes to EventBus, and detaching from the
 * window removes the three view model observers and that subscription.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.uikit.findActivity
import com.alibaba.wireless.util.DensityUtil2
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import imagesearch.bitmap.PriceRadarConfig
import imagesearch.viewmodel.SimilarSearchViewModel
import app.imagesearch3.ImageSearchErrorReporter
import app.searchlist.HostContext

/**
 * The HostContext itself is the lifecycle owner for the LiveData observers, while its inner
 * context is used for inflation and as the FragmentActivity.
 */
class RegionBarView @JvmOverloads constructor(
    context: HostContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    /**
     * Scoped to the activity, so every view built on the same activity shares one instance and its
     * data.
     */
    private val viewModel: SimilarSearchViewModel by lazy {
        ViewModelProviders.of(context.context as FragmentActivity, null).get(SimilarSearchViewModel::class.java)
    }

    /**
     * Inflating with attachToRoot true adds the layout as this FrameLayout's child; the first
     * access, from init, performs it and later view lookups reuse the result.
     */
    private val root: View by lazy {
        LayoutInflater.from(context.context).inflate(R.layout.layout_region_bar, this, true)
    }

    private val thumbnailList: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.region_bar_thumbnail_list)
    }

    private val thumbnailAdapter: ThumbnailAdapter by lazy {
        ThumbnailAdapter().apply {
            itemClickListener = ItemClickListener {
                handleThumbnailClick(it)
            }
        }
    }

    private val ivRadar: ImageView by lazy {
        root.findViewById<ImageView>(R.id.region_bar_radar)
    }

    private val searchView: RegionBarSearchView by lazy {
        root.findViewById<RegionBarSearchView>(R.id.region_bar_search)
    }

    private val thumbnailIndexObserver = Observer<Int?> {
        // No index means no selection, which the adapter keeps as -1.
        val index = it ?: -1
        // Scrolling comes before the selection change so the chosen thumbnail is brought into
        // view.
        thumbnailList.scrollToPosition(index)
        thumbnailAdapter.selectedIndex = index
    }
    private val thumbnailRegionObserver = Observer<List<Rect>?> {
        /*
        ErrorCode:202002 , 消息:缩略图View层,消费数据错误
        描述：当消费【缩略图】数据的时，如果该值为空或者未空数组，上报该错误
        */
        if (it == null || it.isEmpty()) {
            ImageSearchErrorReporter.reportHeaderRegionInvalid(linkedMapOf("errorCode" to "202002", "msg" to "缩略图View层消费数据错误"))
        }
        // Null or empty lists still reach the adapter after the report, so the strip always
        // reflects the latest value.
        thumbnailAdapter.submitRects(it)
    }
    private val bitmapSourceObserver = Observer<Bitmap?> {
        // A null bitmap is ignored, keeping the image the adapter already has.
        it?.let {
            thumbnailAdapter.bitmap = it
        }
    }
    private val backBtn: ImageView by lazy {
        root.findViewById<ImageView>(R.id.region_bar_arrow)
    }

    /**
     * The adapter, the horizontal layout and the 5 dp spacing are set before the observers attach,
     * so any value delivered at once lands in a configured list.
     */
    init {
        thumbnailList.setAdapter(thumbnailAdapter)
        thumbnailList.setLayoutManager(LinearLayoutManager(context.context, RecyclerView.HORIZONTAL, false))
        thumbnailList.addItemDecoration(SpacingItemDecoration(DensityUtil2.dp2px(5.toFloat())))

        viewModel.rects.observe(context, thumbnailRegionObserver)
        viewModel.selectedIndex.observe(context, thumbnailIndexObserver)
        viewModel.localBitmap.observe(context, bitmapSourceObserver)

        // The box starts from the current keywords, and handleSearchWordUpdate searches only when
        // the text differs from viewModel.keyWords.
        searchView.onSearchTextChanged(viewModel.keyWords)
        searchView.editText.observeForever(Observer<String> {
            handleSearchWordUpdate(it)
        })
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        initRadar()
        initBackAction()
        // onUpdate can run more than once, and this check keeps the view from being registered
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clean()
    }

    private fun clean() {
        viewModel.rects.removeObserver(thumbnailRegionObserver)
        viewModel.selectedIndex.removeObserver(thumbnailIndexObserver)
        viewModel.localBitmap.removeObserver(bitmapSourceObserver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun handleSearchWordUpdate(keywords: String?) {
        // TextUtils.equals treats two nulls as equal, so a null edit against null keywords starts
        // no search.
        if (!TextUtils.equals(keywords, viewModel.keyWords)) {
            viewModel.search(keywords)
        }
    }

    private fun handleThumbnailClick(viewHolder: ThumbnailViewHolder) {
        // Clicks that yield no rectangle are ignored.
        viewHolder.getSelectedRect()?.let {
            viewModel.selectRect(it)
        }
    }

    private fun initBackAction() {
        backBtn.setOnClickListener {
            (context as? HostContext)?.context?.let {
                return@let it as? FragmentActivity
            }?.finish()
        }
    }

    private fun initRadar() {
        if (PriceRadarConfig.isSwitchOn()) {
            ivRadar.setImageDrawable(resources.getDrawable(R.drawable.region_bar_radar_open))
        } else {
            ivRadar.setImageDrawable(resources.getDrawable(R.drawable.region_bar_radar_close))
        }
        ivRadar.setOnClickListener {
            // Requests the opposite of the current switch state; the icon changes only through
            // initRadar or onFloatingBallEvent, not here.
            PriceRadarConfig.toggleFloatingService(findActivity(), "bridge", !PriceRadarConfig.isSwitchOn())
        }
    }

    /**
     * Runs on the main thread because it changes ivRadar. bridgeOpen, camOpen, permissionAllow and
     * settingOpen show the open icon, close and dragClose show the closed one, and any other type
     * leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFloatingBallEvent(event: EventMessage?) {
        // A null event also lands here, because the safe call yields null and isNullOrEmpty is
        // true for it.
        if (event?.getType().isNullOrEmpty()) {
            return
        }

        if (TextUtils.equals(event?.getType(), "bridgeOpen")
            || TextUtils.equals(event?.getType(), "camOpen")
            || TextUtils.equals(event?.getType(), "permissionAllow")
            || TextUtils.equals(event?.getType(), "settingOpen")) {
            setRadarIconState(true)
        } else if (TextUtils.equals(event?.getType(), "close") || TextUtils.equals(event?.getType(), "dragClose")) {
            setRadarIconState(false)
        }
    }

    private fun setRadarIconState(open: Boolean) {
        if (open) {
            ivRadar.setImageDrawable(resources.getDrawable(R.drawable.region_bar_radar_open))
        } else {
            ivRadar.setImageDrawable(resources.getDrawable(R.drawable.region_bar_radar_close))
        }
    }

}
