/*
 * Hosts the scan screen's bottom drawer, where two tabs swap an album child and a history child
 * inside one container and an expand control asks the host to toggle the sheet. Callbacks stored
 * through the setters are handed to each child when it is found or created, so the setters may be
 * called before the views exist. Children are looked up by the tags "album" and "history" first,
 * so ones the system restored are reused instead of being added twice. The host pushes slide
 * offset and expanded state down through public methods, which reach only the children that exist.
 */
package com.alibaba.wireless.scan.album

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.mediabrowser.interceptor.MediaBrowserCallBack
import com.alibaba.wireless.mediabrowser.page.gallery.custom.CamAlbumFragment
import com.alibaba.wireless.scan.album.history.ImageSearchHistoryFragment
import com.alibaba.wireless.scan.album.history.OnHistoryItemClickListener
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

/**
 * 扫一扫底部抽屉
 */
@Keep
class CameraCaptureBottomFragment : Fragment(), View.OnClickListener {

    /**
     * Both stay null until found by tag or created, and tab clicks use that to choose between
     * showing and adding a child.
     */
    private var historyFragment: ImageSearchHistoryFragment? = null
    private var albumFragment: CamAlbumFragment? = null

    // 回调
    private var mediaCallback: MediaBrowserCallBack? = null
    /**
     * Supplies the mode read on a history tab click; when it is absent the mode counts as 0.
     */
    private var bottomCallback: BottomFragmentCallback? = null
    private var historyItemClickListener: OnHistoryItemClickListener? = null

    private var tabAlbum: TextView? = null
    private var tabHistory: TextView? = null
    private var tabExpand: TextView? = null
    private var ivExpand: ImageView? = null
    private var headGapView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.camera_capture_bottom_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabAlbum = view.findViewById<View>(R.id.tv_tab_album) as TextView
        tabAlbum?.setOnClickListener(this)
        tabHistory = view.findViewById<View>(R.id.tv_tab_history) as TextView
        tabHistory?.setOnClickListener(this)
        tabExpand = view.findViewById<View>(R.id.tv_expend) as TextView
        tabExpand?.setOnClickListener(this)
        ivExpand = view.findViewById<View>(R.id.iv_expend) as ImageView
        ivExpand?.setOnClickListener(this)
        // A history child restored by the system is tracked again, so no second one is added.
        if (historyFragment == null) {
            historyFragment = childFragmentManager.findFragmentByTag("history") as? ImageSearchHistoryFragment
            // Passes the stored listener to a found child; it is null if no listener was set yet.
            historyFragment?.setOnHistoryItemClickListener(historyItemClickListener)
        }
        // The album tab is the default each time the view is created.
        showAlbumFragment()
    }

    private fun showAlbumFragment() {
        tabAlbum?.typeface = Typeface.DEFAULT_BOLD
        if (albumFragment == null) {
            // Prefers a restored album child before creating a new one.
            albumFragment = childFragmentManager.findFragmentByTag("album") as? CamAlbumFragment
            albumFragment?.registerCallBack(mediaCallback)
        }
        if (albumFragment == null) {
            albumFragment = CamAlbumFragment.newInstance()
            albumFragment?.registerCallBack(mediaCallback)
            val transaction = childFragmentManager.beginTransaction()
            albumFragment?.let {
                // Added without hiding anything, so it is the first visible child;
                // commitAllowingStateLoss lets the add run even after state is saved, though such
                // an add may not survive restoration.
                transaction.add(R.id.bottom_fg_container, it, "album")
            }?.commitAllowingStateLoss()
        }
    }

    private fun handleAlbumTabClick() {
        updateTabSelection(tabAlbum, tabHistory)
        // With no history child, this returns after restyling the tabs and commits nothing,
        // because the album child is still the visible one.
        if (albumFragment == null) return
        val transaction = childFragmentManager.beginTransaction()
        historyFragment?.let {
            transaction.hide(it)
        } ?: return
        // The non-null assertion rests on the check above.
        transaction.show(albumFragment!!).commitAllowingStateLoss()
    }

    private fun handleHistoryTabClick() {
        updateTabSelection(tabHistory, tabAlbum)
        // For example, mode 0 gives QR_SCAN and fromWhere "scan", while mode 1 gives TAKE_PICTURE
        // and "searchpic"; any other value gets TAKE_PICTURE with no fromWhere entry.
        val mode = bottomCallback?.onGetCurrentMode() ?: 0
        val captureType = activity?.intent?.getStringExtra("captureType") ?: ""
        val modeStr = if (mode == 0) "QR_SCAN" else "TAKE_PICTURE"

        // Initial capacity 1, since at most one entry is put.
        val fragmentParams: HashMap<String, String> = HashMap(1)
        when (mode) {
            0 -> {
                fragmentParams["fromWhere"] = "scan"
            }
            1 -> {
                fragmentParams["fromWhere"] = "searchpic"
            }
        }
        UTLog.pageButtonClick("photoSearchHistoryClick")
        DataTrack.getInstance().viewClick("", "fromhistory", fragmentParams)

        val transaction = childFragmentManager.beginTransaction()
        // On the first visit, the history child is built from the mode and the intent's
        // captureType and schemeParams, and album is hidden and history added in one transaction.
        if (historyFragment == null) {
            historyFragment =
                ImageSearchHistoryFragment.newInstance(modeStr, captureType,
                    activity?.intent?.getSerializableExtra("schemeParams") as? InteractionModel)
            historyFragment?.setOnHistoryItemClickListener(historyItemClickListener)
            albumFragment?.let {
                transaction.hide(it)
            }
            historyFragment?.let {
                transaction.add(R.id.bottom_fg_container, it, "history").commitAllowingStateLoss()
            }
        } else {
            // Hide and show run only when an album child exists; otherwise the transaction is left
            // uncommitted.
            albumFragment?.let {
                transaction.hide(it)
                transaction.show(historyFragment!!).commitAllowingStateLoss()
            }
        }
    }

    /**
     * The left argument is the selected tab, bold and opaque white; the right becomes regular and
     * white with alpha 0x99, about 60%.
     */
    private fun updateTabSelection(tvTabLeft: TextView?, tvTabRight: TextView?) {
        tvTabLeft?.apply {
            this.typeface = Typeface.DEFAULT_BOLD
            this.setTextColor(Color.parseColor("#FFFFFFFF"))
        }
        tvTabRight?.apply {
            this.typeface = Typeface.DEFAULT
            this.setTextColor(Color.parseColor("#99FFFFFF"))
        }
    }

    @Keep
    fun registerMediaCallBack(act: MediaBrowserCallBack) {
        this.mediaCallback = act
    }

    fun setBottomFragmentCallback(callback: BottomFragmentCallback) {
        this.bottomCallback = callback
    }

    /**
     * Kept for a history child created later, and forwarded at once to one that already exists.
     */
    fun setHistoryItemClickListener(listener: OnHistoryItemClickListener?) {
        this.historyItemClickListener = listener
        historyFragment?.setOnHistoryItemClickListener(listener)
    }

    fun updateHistorySource(source: String) {
        historyFragment?.setHistorySource(source)
    }

    fun updateHistoryFragment() {
        historyFragment?.refreshRecyclerViewByHistoryUpdate()
    }

    /**
     * The offset is forwarded to each child that exists; a missing one is skipped.
     */
    fun setJumpViewAlphaAndViable(slideOffset: Float) {
        (albumFragment)?.setSlideOffset(slideOffset)
        historyFragment?.setSlideOffset(slideOffset)
    }

    private fun handleBottomSheetStateClick() {
        bottomCallback?.onToggleBottomSheetState()
    }

    /**
     * When expanded, the child toolbars show and the label offers to collapse; when collapsed, the
     * toolbars hide and the label offers to expand.
     */
    fun setBottomSheetExpendViewChange(isExpended: Boolean) {
        if (isExpended) {
            headGapView?.visibility = View.VISIBLE
            albumFragment?.setToolBarVisibility(true)
            historyFragment?.setToolBarVisibility(true)
            tabExpand?.text = "收起"
            ivExpand?.setBackgroundResource(R.drawable.icon_collapsed_arrow)
        } else {
            headGapView?.visibility = View.GONE
            albumFragment?.setToolBarVisibility(false)
            historyFragment?.setToolBarVisibility(false)
            tabExpand?.text = "展开"
            ivExpand?.setBackgroundResource(R.drawable.icon_expend_arrow)
        }
    }

    /**
     * Both the expand text and the arrow icon toggle the sheet.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tab_album -> handleAlbumTabClick()
            R.id.tv_tab_history -> handleHistoryTabClick()
            R.id.tv_expend -> handleBottomSheetStateClick()
            R.id.iv_expend -> handleBottomSheetStateClick()
        }
    }
}
