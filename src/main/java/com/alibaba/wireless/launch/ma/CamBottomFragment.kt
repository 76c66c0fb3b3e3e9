/*
 * Hosts the camera screen's bottom panel with an album tab and a history tab, each a child
 * fragment in bottom_fg_container tagged "album" or "history". The album child is found by tag or
 * created as soon as the view exists. The history child is created on the first history-tab click,
 * and later tab switches hide one child and show the other in a single transaction. The host
 * drives the panel through setBottomSheetExpendViewChange, setJumpViewAlphaAndViable and the
 * history update methods. The expand controls call back into the host through ICamInterface.
 * registerMediaCallBack must come before onViewCreated, because the callback is passed on only
 * when the album child is first obtained.
 */
package com.alibaba.wireless.launch.ma

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.history.ImageSearchHistoryFragment
import com.alibaba.wireless.mediabrowser.interceptor.MediaBrowserCallBack
import com.alibaba.wireless.mediabrowser.page.gallery.custom.CamAlbumFragment
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import java.util.HashMap

class CamBottomFragment : Fragment(), View.OnClickListener {
    private var tabAlbum: TextView? = null
    private var tabHistory: TextView? = null
    
    // 展开收起 区域
    private var tabExpand: TextView? = null
    private var ivExpand: ImageView? = null
    private var headGapView: View? = null
    
    /**
     * Cached child references stay null until a child is created or found by tag; every use goes
     * through a null check or safe call.
     */
    private var albumFragment: CamAlbumFragment? = null
    private var historyFragment: ImageSearchHistoryFragment? = null

    /**
     * Given to the album child only at the moment albumFragment is first assigned; registering
     * later does not reach a child that already exists.
     */
    private var mediaCallback: MediaBrowserCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cam_bottom_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabAlbum = (view.findViewById<View>(R.id.tv_tab_album) as TextView).apply {
            setOnClickListener(this@CamBottomFragment)
        }
        tabHistory = (view.findViewById<View>(R.id.tv_tab_history) as TextView).apply {
            setOnClickListener(this@CamBottomFragment)
        }
        tabExpand = (view.findViewById<View>(R.id.tv_expend) as TextView).apply {
            setOnClickListener(this@CamBottomFragment)
        }
       ivExpand = (view.findViewById<View>(R.id.iv_expend) as ImageView).apply {
            setOnClickListener(this@CamBottomFragment)
        }
        // A history child restored by the system is tracked again, so no second one is added.
        if (historyFragment == null) {
            historyFragment = childFragmentManager.findFragmentByTag("history") as? ImageSearchHistoryFragment
        }
        // Runs on each view creation. Because it first looks up the "album" tag, a recreated view
        // reuses the existing child instead of adding a second one.
        showAlbumFragment()
    }

    // Typeface Helper methods
    private fun updateTabSelection(selectedTab: TextView?, unselectedTab: TextView?) {
        selectedTab?.apply {
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#FFFFFFFF"))
        }
        unselectedTab?.apply {
            typeface = Typeface.DEFAULT
            setTextColor(Color.parseColor("#99FFFFFF"))
        }
    }

    // Showing fragments
    private fun showAlbumFragment() {
        tabAlbum?.setTypeface(Typeface.DEFAULT_BOLD)
        if (albumFragment == null) {
            albumFragment = childFragmentManager.findFragmentByTag("album") as? CamAlbumFragment
            albumFragment?.registerCallBack(mediaCallback)
        }
        // Reached only when the tag lookup found nothing. commitAllowingStateLoss lets the add go
        // through even after the host has saved its state.
        if (albumFragment == null) {
            albumFragment = CamAlbumFragment.newInstance()
            albumFragment?.registerCallBack(mediaCallback)
            val fragmentTransaction = this.childFragmentManager.beginTransaction()
            albumFragment?.apply {
                fragmentTransaction.add(R.id.bottom_fg_container, this, "album")
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun handleAlbumTabClick() {
        updateTabSelection(tabAlbum, tabHistory)
        // The children are switched only once a history child exists. Before the first history
        // click, the album is the only child, so restyling the tabs is all that is needed.
        if (albumFragment == null) return
        val fragmentTransaction = this.childFragmentManager.beginTransaction()
        if (historyFragment != null) {
            fragmentTransaction.hide(historyFragment!!).show(albumFragment!!)
                .commitAllowingStateLoss()
        }
    }

    private fun handleHistoryTabClick() {
        updateTabSelection(tabHistory, tabAlbum)
        // The mode falls back to 0, scan, when the host is not a CamActivity or its currentModel
        // is null.
        val currentMode = (requireActivity() as? CamActivity)?.currentModel ?: 0
        val captureType = activity?.intent?.getStringExtra("captureType") ?: ""
        //埋点
        UTLog.pageButtonClick("photoSearchHistoryClick")
        // fromWhere is "scan" for mode 0 and "searchpic" for mode 1; any other mode sends an empty
        // map.
        val map = HashMap<String?, String?>(1)
        when (currentMode) {
            MODE_SCAN -> map.put("fromWhere", "scan")
            MODE_IMAGE_SEARCH -> map.put("fromWhere", "searchpic")
        }
        DataTrack.getInstance().viewClick("", "fromhistory", map)
        val fragmentTransaction = this.childFragmentManager.beginTransaction()
        // On the first history click, the child is built with "QR_SCAN" for mode 0 and
        // "TAKE_PICTURE" otherwise. For example, mode 1 gives "TAKE_PICTURE". It also gets the
        // intent's captureType ("" if absent) and schemeParams. The album is hidden and the
        // history child added in the same transaction.
        if (historyFragment == null) {
            val schemeParams = activity?.intent?.getSerializableExtra("schemeParams") as? InteractionModel
            historyFragment = ImageSearchHistoryFragment.newInstance(
                if (currentMode == MODE_SCAN) 
                    "QR_SCAN" 
                else 
                    "TAKE_PICTURE",
                captureType,
                schemeParams
            )
            if (albumFragment != null) {
                fragmentTransaction.hide(albumFragment!!)
            }
            historyFragment?.apply {
                fragmentTransaction.add(R.id.bottom_fg_container, this, "history")
                    .commitAllowingStateLoss()
            }
        } else {
            // The show step is tied to the album child existing; with no album child, nothing is
            // committed.
            if (albumFragment != null) {
                fragmentTransaction.hide(albumFragment!!).show(historyFragment!!)
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun handleBottomSheetStateClick() {
        // Toggles by reading the host's current state and asking for the opposite. The cast throws
        // ClassCastException if the host does not implement ICamInterface.
        val isExpanded = (requireActivity() as ICamInterface).getCurrentBottomExpendState()
        (requireActivity() as ICamInterface).setBottomSheetState(!isExpanded)
    }

    override fun onClick(v: View) {
        val viewId = v.id
        // The text label and the arrow both toggle the sheet; clicks from any other id are
        // ignored.
        when {
            viewId == R.id.tv_tab_album -> handleAlbumTabClick()
            viewId == R.id.tv_tab_history -> handleHistoryTabClick()
            viewId == R.id.tv_expend -> handleBottomSheetStateClick()
            viewId == R.id.iv_expend -> handleBottomSheetStateClick()
        }
    }


    fun registerMediaCallBack(act: MediaBrowserCallBack) {
        this.mediaCallback = act
    }

    /**
     * Called by BottomSheetCallback when the sheet settles. Expanded shows the header gap and both
     * children's toolbars and switches the label and arrow to the collapse action; collapsed does
     * the reverse.
     */
    fun setBottomSheetExpendViewChange(isExpand:Boolean){
        if(isExpand){
            headGapView?.setVisibility(View.VISIBLE)
            albumFragment?.setToolBarVisibility(true)
            historyFragment?.setToolBarVisibility(true)
            tabExpand?.setText("收起")
            ivExpand?.setBackgroundResource(R.drawable.icon_collapsed_arrow)

        }else{
            headGapView?.setVisibility(View.GONE)
            albumFragment?.setToolBarVisibility(false)
            historyFragment?.setToolBarVisibility(false)
            tabExpand?.setText("展开")
            ivExpand?.setBackgroundResource(R.drawable.icon_expend_arrow)
        }
    }


    /**
     * Passes the raw onSlide offset to whichever children exist.
     */
    fun setJumpViewAlphaAndViable(slideOffset: Float) {
        albumFragment?.setSlideOffset(slideOffset)
        historyFragment?.setSlideOffset(slideOffset)
    }

    /**
     * Does nothing until the history tab has been opened once, since historyFragment stays null
     * until then.
     */
    fun updateHistoryFragment(){
        historyFragment?.refreshRecyclerViewByHistoryUpdate()
    }

    fun updateHistorySource(source:String){
        historyFragment?.setHistorySource(source)
    }

    companion object {
        private var RESULT_NAV_BASE_URL = "http://photosearch.example/index.htm"

        private const val TAB_TYPE = "tabType"

        /**
         * These values are matched against the host's currentModel in handleHistoryTabClick.
         */
        private const val MODE_SCAN = 0

        private const val MODE_IMAGE_SEARCH = 1
    }
}
