/*
 * Shows a camera-side image album that hands the grid to a CamAlbumGridFragment and sends a tapped
 * picture to a registered MediaBrowserCallBack. newInstance builds the parameters and bundles
 * them. onViewCreated reads them back, gives the same arguments to the grid and registers itself
 * as the grid's callback. It then shows a loading view, which stays until onDataLoadFinished. In
 * direct mode a tap checks one item, and the result path puts the checked items into an Intent as
 * JSON. The callback is called null-safely, so a selection made before registerCallBack is never
 * delivered.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.custom

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.interceptor.MediaBrowserCallBack
import com.alibaba.wireless.mediabrowser.log.LaunchType
import com.alibaba.wireless.mediabrowser.log.ReflowType
import com.alibaba.wireless.mediabrowser.page.gallery.adapter.AlbumMediaAdapter
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryFragment
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryGridFragment

import app.support.MainThreadHelper
import mediabrowser.tracking.MediaBrowserTracker

@Keep
class CamAlbumFragment : BaseGalleryFragment(), AlbumMediaAdapter.OnAlbumMediaCallback {
    private var mParams: MediaBrowserParams? = null

    private var mCallBack: MediaBrowserCallBack? = null

    /**
     * 加载图库的Grid
     */
    private val mGridFragment: CamAlbumGridFragment = CamAlbumGridFragment()

    private var previousSlideOffset = 0f

    private var toolbar: Toolbar? = null

    override val contentFragment: BaseGalleryGridFragment
        get() = mGridFragment

    override fun getLayoutResId(): Int {
        return R.layout.layout_fragment_media_gallery_cam
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = getArguments()
        // The key must match the one newInstance writes. A missing value, or one that is not a
        // MediaBrowserParams, leaves mParams null, and then onItemClick ignores every tap.
        mParams = arguments?.getSerializable("pissaro_taopai_param") as? MediaBrowserParams
        // The grid gets the same bundle, so both fragments see the same parameters.
        mGridFragment.setArguments(getArguments())
        mGridFragment.setCallback(this)
        toolbar = view.findViewById<View>(R.id.toolbar) as? Toolbar
        toolbar?.setNavigationIcon(null)
        showLoadingView()
        shouldAnimateTextUnfold = false
    }

    fun registerCallBack(callBack: MediaBrowserCallBack?) {
        mCallBack = callBack
    }

    /**
     * The direction of change decides the result. Going from 0.2 to 0.5 makes the toolbar visible
     * with alpha 0.5. Going on to 0.3 sets it to GONE. An equal value changes nothing but is still
     * stored.
     */
    fun setSlideOffset(slideOffset: Float) {
        if (slideOffset > previousSlideOffset) {
            if (toolbar != null && toolbar?.getVisibility() == View.VISIBLE) {
                //visible,return
            } else {
                //visible
                toolbar?.setVisibility(View.VISIBLE)
            }
            toolbar?.setAlpha(slideOffset)
        } else if (slideOffset < previousSlideOffset) {
            if (toolbar != null && toolbar?.getVisibility() == View.VISIBLE) {
                //no visible
                toolbar?.setVisibility(View.GONE)
            } else {
                //no visible return
            }
        }
        previousSlideOffset = slideOffset
    }

    fun setToolBarVisibility(visibility: Boolean) {
        if (visibility) {
            toolbar?.setVisibility(View.VISIBLE)
        } else {
            toolbar?.setVisibility(View.GONE)
        }
    }

    override fun onDataLoadFinished() {
        hideLoadingView()
    }

    override fun onCheckedChanged(item: MediaBean?, checked: List<MediaBean>?) {
    }

    /**
     * 处理选择图片结束
     */
    private fun handleEnsureClick() {
        val checked = mGridFragment.getChecked()
        // Only an empty non-null list stops here. A null result goes on, and returnImageMessage
        // then sends an empty list.
        if (checked != null && checked.isEmpty()) {
            return
        }
        returnImageMessage()
    }

    private fun returnData() {
        MainThreadHelper.removeCallbacks(mHideAndReturnTask)
        MainThreadHelper.postDelayed(mHideAndReturnTask)
    }

    private val mHideAndReturnTask = Runnable {
        hideLoadingView()
        returnImageMessage()
    }

    private fun returnImageMessage() {
        // 如果需要同步更新库
        if (mParams != null && mParams!!.syncUpload) {
            // 不继续发送
            mGridFragment.setNoNeedRefreshAlbum(true)
            // With syncUpload set, no result is sent at all; the grid is only told not to refresh
            // the album.
            return
        }
        // Null entries are dropped. For example, checked items [a, null] are sent as [a].
        val mediaBeanList = ArrayList<MediaBean>()
        addAllNotNull(mediaBeanList, mGridFragment.getChecked())
        val intent = Intent()
        val jsonStr = JSON.toJSONString(mediaBeanList)
        intent.putExtra("MEDIA_LIST", jsonStr)
        // With no registered callback the result is dropped, but the reflow tracking below still
        // runs.
        mCallBack?.onResult(intent)
        MediaBrowserTracker.trackDataReflow(ReflowType.CALLBACK, mapOf(Pair("data", mediaBeanList.toString())))
    }

    private fun addAllNotNull(sub: MutableList<MediaBean>, source: List<MediaBean?>?) {
        if(source!=null&&source.isNotEmpty()){
            for(it in source){
                if(it!=null)sub.add(it)
            }
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // newInstance always sets "direct", so a tap on any item with a non-null getItem result
        // ends the selection at once.
        if ("direct" == mParams?.browserMode) {
            val item = mGridFragment.getItem(position)
            if (item != null) {
                mGridFragment.setChecked(listOf(item))
                handleEnsureClick()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Turns off original, edit, ensure and preview, limits the album to images, and records
         * the launch before the fragment exists.
         */
        fun newInstance(): CamAlbumFragment {
            val mediaParams = MediaBrowserParams()
            mediaParams.supportOriginal = false
            mediaParams.supportEdit = false
            mediaParams.supportEnsure = false
            mediaParams.supportPreview = false
            mediaParams.mediaType = "image"
            mediaParams.browserMode = "direct"
            MediaBrowserTracker.trackLaunch(LaunchType.CAM, mediaParams)
            val fragment = CamAlbumFragment()
            val args = Bundle()
            args.putSerializable("pissaro_taopai_param", mediaParams)
            fragment.setArguments(args)
            return fragment
        }
    }


}
