/*
 * Shows a pager of media items for preview and lets the user check items up to a limit, toggle an
 * original-size flag and open a picture editor, then hands the selection back to the host activity
 * as its result. onViewCreated reads the full list, the checked list and the start position from
 * the arguments, then wires up the pager, a CheckedBottomFragment strip and the bottom buttons.
 * Page changes update mCurrentPosition and mCurrentBean, and the check, edit and original-size
 * handlers act on those two fields. Confirm returns RESULT_OK with the checked list as JSON, while
 * back returns RESULT_CANCELED with the checked and edited lists as parcelables.
 */
package com.alibaba.wireless.mediabrowser.page.preview.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.page.gallery.view.CheckableView
import com.alibaba.wireless.mediabrowser.page.preview.adapter.MediaPreviewAdapter
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.android.pissarro.external.AspectRatio
import com.taobao.android.pissarro.external.Config
import com.taobao.android.pissarro.external.ServiceImpl

import support.AppInitializer
import com.alibaba.wireless.mediabrowser.utils.MediaUtils
import app.support.WindowUtils

import app.dlog.DLog
import app.mediabrowser.ui.LoadingViewHolder
import app.mediabrowser.ui.MediaImportChecker
import app.mediabrowser.ui.SendButtonText
import logging.AppLog

import java.util.ArrayList
import java.util.HashMap

/**
 * 媒体预览Fragment
 */
class MediaPreviewFragment : ActionBarFragment(), ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private var mViewPager: ViewPager? = null

    /** 所有的图片 */
    internal var mAllMediaBeans: MutableList<MediaBean>? = null

    /** 已经选中的图片 */
    private var mCheckedMediaBeans: MutableList<MediaBean>? = null

    /** 是否是原图 */
    private var mIsOrigin: Boolean = false

    /**
     * Internal so that EditResultCallback can refresh the pager after an edit.
     */
    internal var mPreviewAdapter: MediaPreviewAdapter? = null

    /** 底部控件是否展开 */
    private var mIsExpand = true

    private var mSureButton: TextView? = null

    private var mEditButton: TextView? = null

    private var mBottomBar: View? = null

    private var mCheckableView: CheckableView? = null

    private var mOriginButton: CheckBox? = null

    private var mLoadingViewHelper: LoadingViewHolder? = null

    /**
     * Holds beans changed by the editor, with one entry per equal bean. Only backGalleryActivity
     * sends this list back.
     */
    private val mEditedList = ArrayList<MediaBean>()

    /** 当前item */
    internal var mCurrentBean: MediaBean? = null

    /**
     * Holds the index last passed to onPageSelected. It can point past the end of mAllMediaBeans,
     * so code that reads it checks the bounds first.
     */
    internal var mCurrentPosition: Int = 0

    /**
     * Created together with the fragment and added to preview_bar_container in onViewCreated. It
     * shows the checked list as a strip, and taps on the strip move the pager.
     */
    private val mCheckedBottomFragment: CheckedBottomFragment = CheckedBottomFragment.newInstance()

    /**
     * Read from the pissaro_taopai_param argument. A null value keeps editing hidden and is passed
     * unchanged to the limit checks.
     */
    private var mParams: MediaBrowserParams? = null

    override fun getLayoutResId(): Int = R.layout.taopai_media_preview_fragment

    /**
     * Order matters here. The strip and listeners are set up first, then the lists are loaded, the
     * adapter is attached and the start page is set. The page listener is added only after that,
     * so the first page is applied by calling onPageSelected directly.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mParams = this.arguments?.getSerializable("pissaro_taopai_param") as? MediaBrowserParams
        setHasOptionsMenu(true)
        WindowUtils.setTransparentStatusBar(activity)
        activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.preview_bar_container, mCheckedBottomFragment)
                ?.commitAllowingStateLoss()
        mCheckedBottomFragment.setOnCheckedChangeListener(object : CheckedBottomFragment.OnCheckedChangeListener {
            override fun onCheckedChange(mediaBean: MediaBean?) {
                // indexOf gives -1 when the tapped bean is not in mAllMediaBeans, and a null list
                // gives 0.
                mViewPager?.currentItem = mAllMediaBeans?.indexOf(mediaBean) ?: 0
            }

        })

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.taopai_white_back_icon)
        mBottomBar = view.findViewById(R.id.bottom_container)
        val params = mParams
        mEditButton = view.findViewById(R.id.edit)
        mEditButton!!.setOnClickListener(this)
        // This first visibility ignores the media type; onPageSelected narrows it for each page.
        // isTaoPaiDownload can start a module install as a side effect.
        mEditButton!!.visibility = if (isTaoPaiDownload() && params?.supportEdit == true) View.VISIBLE else View.GONE

        mSureButton = view.findViewById(R.id.ensure)
        mSureButton!!.isEnabled = true
        mSureButton!!.setOnClickListener(this)
        mOriginButton = view.findViewById(R.id.original)
        mIsOrigin = this.arguments?.getBoolean("IS_ORIGIN") ?: false
        mOriginButton!!.isChecked = mIsOrigin
        mOriginButton!!.setOnCheckedChangeListener(this)
        mOriginButton!!.compoundDrawablePadding = DensityUtil2.dip2px(5f)
        setOriginButton(if (mIsOrigin) R.drawable.icon_album_bottom_origin_select else R.drawable.icon_album_bottom_origin_unselect)
        mCheckableView = view.findViewById(R.id.media_check)
        mCheckableView!!.setOnClickListener(this)
        mViewPager = view.findViewById(R.id.viewpager)
        val bundle = this.arguments
        // The full list comes from the PREVIEW_ALL JSON first, then from the static list set by
        // setShareMemoryList, and last from an empty list, so it is not null after these steps.
        mAllMediaBeans = JSON.parseArray(bundle?.getString("PREVIEW_ALL"), MediaBean::class.java)
        if (mAllMediaBeans == null) {
            mAllMediaBeans = mShareMemoryList as? MutableList<MediaBean>
        }
        mCheckedMediaBeans = bundle?.getParcelableArrayList("PREVIEW_CHECKED")
        if (mCheckedMediaBeans == null) {
            mCheckedMediaBeans = arrayListOf()
        }
        if (mAllMediaBeans == null) {
            mAllMediaBeans = arrayListOf()
        }
        // getInt returns 0 for a missing key, so position is null only when there are no
        // arguments.
        val position = bundle?.getInt("PREVIEW_POSITION")
        mPreviewAdapter = MediaPreviewAdapter(activity, mAllMediaBeans ?: ArrayList())
        mViewPager?.adapter = mPreviewAdapter
        // 点击预览内容时切换标题栏和底部栏的显示
        mPreviewAdapter?.setItemClickListener(View.OnClickListener { changeExpandState(!mIsExpand) })
        mPreviewAdapter?.setVideoPreviewListener(object : MediaPreviewAdapter.VideoPreviewListener {
            override fun onStart() {
                changeExpandState(false)
            }

            override fun onStop() {
                changeExpandState(true)
            }
        })
        // The page is set before the listener is attached, so no callback fires here, and
        // onPageSelected is called by hand just below.
        mViewPager?.currentItem = position ?: 0
        mViewPager?.addOnPageChangeListener(this)
        if (position != null) {
            onPageSelected(position)
        }
        updateBottomBar(mCheckedMediaBeans)
        mCheckedBottomFragment.setCheckedList(mCheckedMediaBeans)
        mOriginButton?.text = MediaUtils.getFileShowSize(mCheckedMediaBeans, mIsOrigin)
        actionBar?.title = ""

        setupToolbar()
    }

    /**
     * mCurrentPosition is stored before the bounds check. An out-of-range index is therefore kept,
     * while mCurrentBean keeps its previous value.
     */
    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        if (position >= (mAllMediaBeans?.size ?: 0)) return
        val mediaBean = mAllMediaBeans?.get(position)
        mEditButton?.let {
            // The edit button shows only when the module is loaded, the bean's mediaType is 1 and
            // the params allow editing.
            val editOpen = isTaoPaiDownload() && mediaBean != null && mediaBean.mediaType == 1 && mParams?.supportEdit == true
            it.visibility = if (editOpen) View.VISIBLE else View.GONE
        }

        // A checked bean shows its 1-based place in the checked list; for example, the third
        // checked item shows 3.
        if (mCheckedMediaBeans?.contains(mediaBean) == true) {
            mCheckableView?.setNumber(mCheckedMediaBeans?.indexOf(mediaBean)?.plus(1) ?: 1)
        } else {
            mCheckableView?.setChecked(false)
        }
        // indexOf gives -1 for an unchecked bean, and that value is still passed to the strip.
        mCheckedMediaBeans?.indexOf(mediaBean)?.let {
            mCheckedBottomFragment.setCheckedPosition(it)
        }
        // Pauses any playing video when the page changes.
        mPreviewAdapter?.pausePlayback()
        mCurrentBean = mediaBean
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private fun setupToolbar() {
        val toolbar = toolbar
        // 覆盖actionBar设置全屏
        val visibility = activity?.window?.decorView?.systemUiVisibility
        // Keeps the existing UI flags and adds layout-fullscreen and layout-stable so content
        // draws under the status bar. The toolbar then gets a top margin equal to the status bar
        // height so it stays below the bar.
        activity?.window?.decorView?.systemUiVisibility = (visibility ?: View.SYSTEM_UI_FLAG_VISIBLE) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val statusBarHeight = DensityUtil2.getStatusBarHeight()

        val marginLayoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin = statusBarHeight
        toolbar.layoutParams = marginLayoutParams
    }

    /**
     * Does nothing when already in the requested state. Hiding moves the toolbar up by its height
     * and the bottom bar down by its height, passing false. Showing passes each view's current
     * translation with true. A null bottom bar uses 0.
     */
    private fun changeExpandState(isExpand: Boolean) {
        if (mIsExpand == isExpand) return
        mIsExpand = isExpand
        if (isExpand) {
            AppInitializer.animateTranslation(toolbar, toolbar.translationY, true)
            AppInitializer.animateTranslation(mBottomBar, if (mBottomBar == null) 0f else mBottomBar!!.translationY, true)
        } else {
            AppInitializer.animateTranslation(toolbar, (-toolbar.height).toFloat(), false)
            AppInitializer.animateTranslation(mBottomBar, if (mBottomBar == null) 0f else mBottomBar!!.height.toFloat(), false)
        }
    }

    /**
     * Turning the original-size switch on also checks the current bean, unless that bean is a
     * video over the limit. Turning it off unchecks nothing. The label shows the size of the
     * checked list using the new flag.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        mIsOrigin = isChecked
        val map = HashMap<String, String>()
        map["switch"] = if (isChecked) "on" else "off"
        setOriginButton(if (isChecked) R.drawable.icon_album_bottom_origin_select else R.drawable.icon_album_bottom_origin_unselect)
        mOriginButton?.text = MediaUtils.getFileShowSize(mCheckedMediaBeans, isChecked)

        if (isChecked && mCurrentBean != null && !MediaImportChecker.isVideoOverLimit(mCurrentBean, mParams)) {
            addMedia(mCurrentBean)
            updateBottomBar(mCheckedMediaBeans)
        }
    }

    private fun setOriginButton(drawableRes: Int) {
        // Sets the bounds to 16dp square, because setCompoundDrawables draws using the drawable's
        // own bounds.
        val drawable = resources.getDrawable(drawableRes)
        drawable.setBounds(0, 0, DensityUtil2.dip2px(16f), DensityUtil2.dip2px(16f))
        mOriginButton?.setCompoundDrawables(drawable, null, null, null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.media_check -> handleCheckedState(v)
            R.id.edit -> {
                toImageEditActivity()
            }
            R.id.ensure -> {
                val map = HashMap<String, String>()
                map["count"] = mCheckedMediaBeans?.size.toString()
                // Confirm does nothing when the checked list is empty, but a null list falls
                // through to returnAndExit.
                if (mCheckedMediaBeans?.isEmpty() == true) {
                    return
                }
                returnAndExit()
            }
        }
    }

    /**
     * Returns true only when the sdk_dynamic_taopai module is loaded. Otherwise each call starts
     * its install and records a tracking event, so callers get false until the install completes.
     */
    private fun isTaoPaiDownload(): Boolean {
        if (!CigsawInstaller.INSTANCE.moduleLoaded(listOf<String>("sdk_dynamic_taopai"))) {
            CigsawInstaller.INSTANCE.startInstall(listOf<String>("sdk_dynamic_taopai"))
            DataTrack.getInstance().customEvent("sdk_dynamic_taopai_media_browser_download_fail")
            return false
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static share list so a later preview does not pick up this one's items. The
        // adapter's holders are released last.
        mViewPager?.clearOnPageChangeListeners()
        mShareMemoryList = null
        hideLoadingView()
        mPreviewAdapter?.releaseHolders()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            backGalleryActivity()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The hardware back key and the toolbar home button both return the current selection with
     * RESULT_CANCELED.
     */
    fun onBackPressed() {
        backGalleryActivity()
    }

    /**
     * 处理选中
     */
    private fun handleCheckedState(v: View) {
        val checkView = v as CheckableView
        // Guards against a page index past the end of the list, which onPageSelected can store.
        if (mCurrentPosition >= (mAllMediaBeans?.size ?: 0)) return
        val mediaBean = mAllMediaBeans?.get(mCurrentPosition)
        val isChecked = checkView.isChecked
        // The photo limit is checked only when adding an item; unchecking always goes ahead.
        if (!isChecked) {
            //如果没选中，需要判定一下大小，如果为选中的话，没必要判定
            val reach = MediaImportChecker.isPhotoLimitReached(mCheckedMediaBeans?.size, mParams)
            if (reach) {
                MediaImportChecker.showMaxPhotosToast(context, mParams)
                return
            }
        }
        // The video limit is checked both when checking and when unchecking. A video over the
        // limit shows the checker's message and ends up unchecked.
        if (MediaImportChecker.isVideoOverLimit(mediaBean, mParams)) {
            MediaImportChecker.checkImportedVideo(context, mediaBean, mParams)
            mCheckableView?.setChecked(false)
            return
        }
        if (!checkView.isChecked) {
            addMedia(mediaBean)
        } else {
            // Unchecking goes through the strip's removeItem; this method does not remove the bean
            // from mCheckedMediaBeans itself.
            mCheckedBottomFragment.removeItem(mediaBean)
            mCheckableView?.setChecked(false)
        }
        updateBottomBar(mCheckedMediaBeans)
    }

    /**
     * Called by the check button, the original-size switch and EditResultCallback. A bean that is
     * already checked is ignored, and a full list is refused with a toast.
     */
    internal fun addMedia(mediaBean: MediaBean?) {
        if (mCheckedMediaBeans?.contains(mediaBean) == true) {
            return
        }
        if (MediaImportChecker.isPhotoLimitReached(mCheckedMediaBeans?.size, mParams)) {
            MediaImportChecker.showMaxPhotosToast(context, mParams)
            return
        }

        mCheckedBottomFragment.addItem(mediaBean)
        // The strip's selected position is read after addItem, as the checked list's size minus
        // one.
        mCheckedBottomFragment.setCheckedPosition((mCheckedMediaBeans?.size ?: 0) - 1)
        mCheckableView?.let {
            var number = 1
            // The badge number is 1 plus the bean's index in the checked list, so a bean at index
            // 2 shows 3. An empty or null list leaves the badge at 1.
            if (mCheckedMediaBeans?.isEmpty() != true) {
                number += mCheckedMediaBeans?.indexOf(mediaBean) ?: 0
            }

            it.setNumberWithAnimation(number)
        }
    }

    private fun showCheckedListView() {
        activity?.supportFragmentManager?.beginTransaction()
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.show(mCheckedBottomFragment)
                ?.commitAllowingStateLoss()
    }

    /**
     * An empty list shows the zero-count text at half opacity. A non-empty or null list shows full
     * opacity with its size. The strip is shown on every call.
     */
    private fun updateBottomBar(checkedMediaBeans: List<MediaBean>?) {
        if (checkedMediaBeans?.isEmpty() == true) {
            mSureButton?.text = SendButtonText.buildFinishButtonText(context, mParams, 0)
            mSureButton?.alpha = 0.50f
        } else {
            mSureButton?.alpha = 1.00f
            mSureButton?.text = SendButtonText.buildFinishButtonText(context, mParams, checkedMediaBeans?.size)
        }
        mOriginButton?.text = MediaUtils.getFileShowSize(checkedMediaBeans, mOriginButton?.isChecked ?: false)
        showCheckedListView()
    }

    /**
     * Replaces the equal entry in the checked list with the given bean and refreshes the strip. A
     * bean not in the list is ignored.
     */
    internal fun updateCheckedList(mediaBean: MediaBean) {
        val index = mCheckedMediaBeans?.indexOf(mediaBean) ?: 0
        if (index >= 0) {
            mCheckedMediaBeans?.set(index, mediaBean)
            mCheckedBottomFragment.notifyDataSetChanged()
        }
    }

    /**
     * On confirm, the checked list is serialized with fastjson under MEDIA_LIST, together with the
     * original-size flag read from the button.
     */
    private fun returnAndExit() {
        val intent = Intent()
        val jsonString = JSON.toJSONString(mCheckedMediaBeans)
        intent.putExtra("MEDIA_LIST", jsonString)
        intent.putExtra("IS_ORIGIN", mOriginButton?.isChecked)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun backGalleryActivity() {
        val intent = Intent()
        // The cast holds because mCheckedMediaBeans always comes from getParcelableArrayList or
        // arrayListOf.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", mCheckedMediaBeans as ArrayList<out Parcelable>?)
        intent.putParcelableArrayListExtra("PREVIEW_EDITED", mEditedList)
        intent.putExtra("IS_ORIGIN", mIsOrigin)
        activity?.setResult(Activity.RESULT_CANCELED, intent)
        activity?.finish()
    }

    /**
     * Opens the editor on the current page's path with a fixed config, and EditResultCallback
     * takes the result along with the service. If there is no current item, the method returns
     * before tracking. Any throwable is logged and swallowed.
     */
    private fun toImageEditActivity() {
        try {
            val pissarroService = ServiceImpl(context)
            val builder = Config.a_2()
            builder.a = true
            builder.c = AspectRatio(1, 1)
            builder.f = 2
            builder.b = true
            builder.d = true
            builder.g = true
            builder.h = true
            builder.i = true
            builder.e = true
            val config = Config(builder)
            val current = currentItem ?: return
            DataTrack.getInstance().viewClick("media_browser_to_edit")
            pissarroService.editPicture(config, current.path, EditResultCallback(pissarroService, this))
        } catch (throwable: Throwable) {
            DLog.logErrorMessage("MediaPreviewFragment", "toImageEditActivity", throwable.toString(), "", null)
        }

    }

    /**
     * 获取当前item
     */
    private val currentItem: MediaBean?
        get() {
            // The range check and the caught IndexOutOfBoundsException both return null, which
            // covers an empty list or a stale pager index.
            val currentItem = mViewPager?.currentItem ?: 0
            if (currentItem < 0 || currentItem >= (mAllMediaBeans?.size ?: 0)) {
                return null
            }
            val mediaBean: MediaBean?
            try {
                mediaBean = mAllMediaBeans?.get(currentItem)
            } catch (e: IndexOutOfBoundsException) {
                return null
            }

            return mediaBean
        }

    /**
     * Replaces an equal entry or appends a new one, so editing the same bean twice leaves a single
     * entry with the latest path.
     */
    internal fun addToEditedList(mediaBean: MediaBean) {
        val index = mEditedList.indexOf(mediaBean)
        if (index >= 0) {
            mEditedList[index] = mediaBean
        } else {
            mEditedList.add(mediaBean)
        }
    }

    /**
     * Creates the holder on first use and binds it to the activity.
     */
    private fun showLoadingView() {
        if (mLoadingViewHelper == null) {
            mLoadingViewHelper = LoadingViewHolder()
        }
        mLoadingViewHelper?.bindLoadingView(activity)
    }

    private fun hideLoadingView() {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper!!.postHideLoadingView()
        }
    }

    companion object {

        const val TAG = "MediaPreviewFragment"

        /**
         * Static and shared by all instances. It must be set before onViewCreated to act as the
         * fallback when PREVIEW_ALL is absent, and onDestroy clears it.
         */
        private var mShareMemoryList: List<MediaBean>? = null

        fun newInstance(args: Bundle?): MediaPreviewFragment {
            val mediaPreviewFragment = MediaPreviewFragment()
            mediaPreviewFragment.arguments = args
            return mediaPreviewFragment
        }

        fun setShareMemoryList(list: List<MediaBean>?) {
            mShareMemoryList = list
        }
    }

    /**
     * Calls the static no-argument method relase on TPControllerInstance through reflection, so
     * this code has no compile-time link to that class. If the class or method is missing, the
     * error is only logged.
     */
    fun tPControllerInstanceRelase() {
        try {
            val clazz = Class.forName("com.taobao.taopai.business.bizrouter.TPControllerInstance")
            val method = clazz.getDeclaredMethod("relase")
            method.isAccessible = true
            method.invoke(null)
        } catch (throwable: Throwable) {
            AppLog.errorThrowable(TAG, "TPControllerInstanceRelase", throwable)
        }

    }

}
