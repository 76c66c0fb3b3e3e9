/*
 * Hosts an album grid and a bottom bar with preview, ensure and original-size controls, and
 * returns the selection to the calling activity. MediaBrowserParams read from the arguments decide
 * which controls appear, and the same arguments are passed to the grid. The grid reports checks,
 * taps and load completion back through callbacks, and each check refreshes the bottom bar. A tap
 * either finishes at once in "direct" mode or opens the preview screen. A preview result either
 * finishes with its data or, on cancel, restores the checked items and the original flag.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.interceptor.MediaBrowserCallBack
import com.alibaba.wireless.mediabrowser.log.ReflowType
import com.alibaba.wireless.mediabrowser.page.gallery.adapter.AlbumMediaAdapter
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryFragment
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryGridFragment
import com.alibaba.wireless.mediabrowser.page.preview.MediaPreviewActivity
import com.alibaba.wireless.mediabrowser.page.preview.fragment.MediaPreviewFragment
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.mediabrowser.utils.MediaUtils
import app.mediabrowser.ui.SendButtonText
import mediabrowser.tracking.MediaBrowserTracker
import java.util.HashMap

open class AlbumFragment : BaseGalleryFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, AlbumMediaAdapter.OnAlbumMediaCallback {

    private var mTextPreview: TextView? = null
    private var mTextEnsure: TextView? = null
    private var mArtworkCheckBox: CheckBox? = null
    private var mCallBack: MediaBrowserCallBack? = null
    private var mParams: MediaBrowserParams? = null

    /**
     * Collects edited beans that come back from a cancelled preview; an entry is matched by equals
     * and replaced in place, otherwise appended.
     */
    private val mEditedImageSet: MutableList<MediaBean> = ArrayList()

    /**
     * Created with the fragment, so it exists before onViewCreated hands it the arguments and
     * registers this fragment as its callback.
     */
    private val mGridFragment = AlbumGridFragment()
    override val contentFragment: BaseGalleryGridFragment
        get() = mGridFragment

    override fun getLayoutResId(): Int {
        return R.layout.layout_fragment_media_gallery
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        val serializable =
            arguments?.getSerializable("pissaro_taopai_param")
        // Any other or missing value leaves mParams null, so every supportX check below is false
        // and the preview, ensure and original controls are all hidden.
        mParams = if (serializable is MediaBrowserParams) serializable else null
        mGridFragment.arguments = arguments
        mGridFragment.setCallback(this)

        mTextPreview = view.findViewById<View>(R.id.preview) as? TextView
        mTextPreview?.run {
            if (mParams?.supportPreview == true) {
                visibility = View.VISIBLE
                setOnClickListener(this@AlbumFragment)
                // stays disabled until an item is checked
                alpha = 0.5f
                isClickable = false
            } else {
                visibility = View.GONE
            }
        }

        mTextEnsure = view.findViewById<View>(R.id.ensure) as TextView
        if (mParams?.supportEnsure == true) {
            mTextEnsure?.run {
                visibility = View.VISIBLE
                // Starts at a count of 0 because nothing is checked yet; updateBottomBar rewrites
                // the label with the checked size.
                text = SendButtonText.buildFinishButtonText(context, mParams, 0)
                setOnClickListener(this@AlbumFragment)
            }
        } else {
            mTextEnsure?.visibility = View.GONE
        }

        mArtworkCheckBox = view.findViewById<View>(R.id.original) as CheckBox
        if (mParams?.supportOriginal == true) {
            mArtworkCheckBox?.run {
                visibility = View.VISIBLE
                setOnCheckedChangeListener(this@AlbumFragment)
                compoundDrawablePadding = DensityUtil2.dpToPx(5f)
                // The checkbox starts with the unselected icon; onCheckedChanged swaps it on each
                // toggle.
                setOriginButton(R.drawable.icon_album_bottom_origin_unselect)
            }
        } else {
            mArtworkCheckBox?.visibility = View.GONE
        }

        view.findViewById<View>(R.id.bottom_bar)?.run {
            // Hides the bar only when params exist and all three features are off; null params
            // give false, so the bar stays visible but empty.
            val hide = mParams?.run {
                !supportPreview && !supportEnsure && !supportOriginal
            } ?: false
            visibility = if (hide) View.GONE else View.VISIBLE
        }

        (view.findViewById<View>(R.id.toolbar) as Toolbar).setNavigationIcon(null)
        (view.findViewById<View>(R.id.button_album_close) as ImageView).run {
            setOnClickListener {
                activity?.finish()
            }
        }

        // Stays until the grid calls onDataLoadFinished, which hides it.
        showLoadingView()
    }

    fun registerCallBack(callBack: MediaBrowserCallBack?) {
        mCallBack = callBack
    }

    private fun setOriginButton(res: Int) {
        val drawable1 = resources.getDrawable(res)
        // Bounds must be set for setCompoundDrawables to draw the icon; it is sized to 16dp
        // square.
        drawable1.setBounds(0, 0, DensityUtil2.dpToPx(16f), DensityUtil2.dpToPx(16f))
        mArtworkCheckBox?.setCompoundDrawables(drawable1, null, null, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity ?: return
        when (resultCode) {
            Activity.RESULT_OK -> {
                // An OK result is acted on only when it answers the preview request; other request
                // codes are ignored.
                if (PREVIEW_CODE == requestCode) {
                    activity.setResult(Activity.RESULT_OK, data)
                    MediaBrowserTracker.trackDataReflow(ReflowType.SET_RESULT_FOR_ACTIVITY,
                        mapOf("Code" to Activity.RESULT_OK.toString()))
                    returnAndBroadcast(data)
                    activity.finish()
                }
            }

            // Handled for any request code; the activity result carries no data, but the data is
            // still broadcast before finishing.
            Activity.RESULT_FIRST_USER -> {
                activity.setResult(Activity.RESULT_FIRST_USER)
                MediaBrowserTracker.trackDataReflow(ReflowType.SET_RESULT_FOR_ACTIVITY,
                    mapOf("Code" to Activity.RESULT_FIRST_USER.toString()))
                returnAndBroadcast(data)
                activity.finish()
            }

            Activity.RESULT_CANCELED -> {
                if (requestCode == PREVIEW_CODE) {
                    // A cancel with no data leaves the current checks and the original flag
                    // unchanged.
                    data ?: return
                    val checked = data.getParcelableArrayListExtra<MediaBean>(
                        "PREVIEW_CHECKED")
                    val previewBeans = data.getParcelableArrayListExtra<MediaBean>(
                        "PREVIEW_EDITED")
                    replaceOrAdd(mEditedImageSet, previewBeans)
                    // The preview's checked list replaces the grid's checks, and the bottom bar is
                    // refreshed from that same list.
                    mGridFragment.setChecked(checked)
                    updateBottomBar(checked)
                    if (mParams?.supportOriginal == true) {
                        mArtworkCheckBox?.isChecked = data.getBooleanExtra(
                            "IS_ORIGIN", false)
                    }
                }
            }

            else -> Unit
        }

    }

    /**
     * Example: result [A, B] and incoming [B2, C], where B2 equals B, gives [A, B2, C]; a null
     * incoming list changes nothing.
     */
    private fun replaceOrAdd(result: MutableList<MediaBean>, checked: List<MediaBean>?) {
        checked?.forEach { media ->
            val index = result.indexOf(media)
            if (index >= 0) {
                result[index] = media
            } else {
                result.add(media)
            }
        }
    }

    private fun returnAndBroadcast(data: Intent?) {
        data ?: return
        val broadcastActionName = mParams?.broadcastActionName ?: ""
        // Overwrites the action of the caller's intent in place before sending it through
        // LocalBroadcastManager.
        data.action = broadcastActionName
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(data)
        MediaBrowserTracker.trackDataReflow(ReflowType.SEND_BROADCAST,
            mapOf(
                "actionName" to broadcastActionName,
            ))
    }

    /**
     * Does nothing unless params exist and preview is supported. The list to browse is handed over
     * through MediaPreviewFragment.setShareMemoryList rather than the bundle, while the checked
     * items, the params, the start position and the original flag go into the extras.
     */
    private fun toPreviewActivity(list: List<MediaBean>?, current: Int) {
        val params = mParams ?: return
        if (params.supportPreview) {
            MediaPreviewFragment.setShareMemoryList(list)
            val bundle = Bundle()
            bundle.putParcelableArrayList("PREVIEW_CHECKED",
                mGridFragment.getChecked() as java.util.ArrayList<out Parcelable>?)
            bundle.putSerializable("pissaro_taopai_param",
                arguments?.getSerializable(
                    "pissaro_taopai_param"))
            bundle.putInt("PREVIEW_POSITION", current)
            val isOrigin = if (mParams?.supportOriginal == true) mArtworkCheckBox?.isChecked
                ?: false else false
            bundle.putBoolean("IS_ORIGIN", isOrigin)
            val intent = Intent(context, MediaPreviewActivity::class.java)
            intent.putExtras(bundle)

            // PREVIEW_CODE is the request code that onActivityResult matches to tell preview
            // results apart.
            activity?.startActivityForResult(intent, PREVIEW_CODE)
        }
    }

    private fun returnAndExit() {
        // In sync-upload mode this only marks the grid as not needing a refresh; no result is set
        // and the activity stays open.
        if (mParams?.syncUpload == true) {
            mGridFragment.setNoNeedRefreshAlbum(true)
            return
        }

        val taopaiMedias: MutableList<MediaBean> = ArrayList()
        // Null entries in the checked list are dropped before serialising.
        taopaiMedias.addAllNotNull(mGridFragment.getChecked())

        val intent = Intent()
        // The selection travels as one JSON string, alongside the IS_ORIGIN flag.
        intent.putExtra("MEDIA_LIST", JSON.toJSONString(taopaiMedias))
        val isOriginal = if (mParams?.supportOriginal == true) {
            mArtworkCheckBox?.isChecked
        } else false
        intent.putExtra("IS_ORIGIN", isOriginal)
        activity?.run {
            setResult(Activity.RESULT_OK, intent)
        }
        MediaBrowserTracker.trackDataReflow(ReflowType.SET_RESULT_FOR_ACTIVITY,
            mapOf("Code" to Activity.RESULT_OK.toString()))
        returnAndBroadcast(intent)
        activity?.finish()
    }

    private fun handleEnsureClick() {
        // Stops only for a non-null empty list; a null checked list still goes on to
        // returnAndExit.
        if (mGridFragment.getChecked()?.isEmpty() == true) {
            return
        }
        returnAndExit()
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.preview -> {
                mGridFragment.getChecked()?.run {
                    if (!isEmpty()) {
                        // Preview of a selection always opens at its first item.
                        toPreviewActivity(mGridFragment.getChecked(), 0)
                    }
                }
            }
            R.id.ensure -> {
                handleEnsureClick()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?,
                             view: View?,
                             position: Int,
                             id: Long) {
        // In "direct" mode a tap replaces the selection with just that item and finishes at once.
        // Otherwise it previews every item, starting at the tapped position.
        if ("direct" == mParams?.browserMode) {
            val selected = mGridFragment.getItem(position)
                ?: return
            mGridFragment.setChecked(listOf(selected))
            handleEnsureClick()
        } else {
            toPreviewActivity(mGridFragment.getAll(), position)
        }
    }

    override fun onCheckedChanged(media: MediaBean?, checked: List<MediaBean>?) {
        updateBottomBar(checked)
    }

    override fun onDataLoadFinished() {
        hideLoadingView()
    }

    private fun updateBottomBar(checked: List<MediaBean>?) {
        // Only a non-null empty list counts as "nothing checked". A null list takes the else
        // branch, which enables the buttons and passes checked?.size, null, as the count.
        val noChecked = checked?.isEmpty() ?: false
        if (noChecked) {
            mTextPreview?.run {
                if (mParams?.supportPreview == true) {
                    isEnabled = false
                    alpha = 0.5f
                    isClickable = false
                }
            }
            mTextEnsure?.run {
                if (mParams?.supportEnsure == true) {
                    isEnabled = false
                    text = SendButtonText.buildFinishButtonText(this@AlbumFragment.context, mParams, 0)
                    setTextColor(this@AlbumFragment.resources.getColor(R.color.taopai_white_50percent))
                }
            }
        } else {
            mTextPreview?.run {
                if (mParams?.supportPreview == true) {
                    isEnabled = true
                    alpha = 1f
                    isClickable = true
                }
            }
            mTextEnsure?.run {
                if (mParams?.supportEnsure == true) {
                    isEnabled = true
                    text = SendButtonText.buildFinishButtonText(this@AlbumFragment.context, mParams, checked?.size)
                    setTextColor(this@AlbumFragment.resources.getColor(R.color.white))
                }
            }
        }
        mArtworkCheckBox?.run {
            if (mParams?.supportOriginal == true) {
                // Recomputes the size label from the checked items and the checkbox state, so it
                // tracks every change in the selection.
                text = MediaUtils.getFileShowSize(checked, isChecked)
            }
        }
    }

    // Adds every non-null element of value to this list.
    private fun MutableList<MediaBean>.addAllNotNull(value: List<MediaBean>?) {
        value?.run {
            forEach {
                it?.run {
                    add(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Toggling the original option swaps the icon and recomputes the size label from the grid's
     * current checks.
     */
    override fun onCheckedChanged(button: CompoundButton?,
                                  isChecked: Boolean) {
        val params = HashMap<String, String?>()
        params.put("switch", if (isChecked) "on" else "off")
        setOriginButton(if (isChecked) R.drawable.icon_album_bottom_origin_select else R.drawable.icon_album_bottom_origin_unselect)
        mArtworkCheckBox?.run {
            text = MediaUtils.getFileShowSize(mGridFragment.getChecked(), isChecked)
        }
    }

    companion object {
        /**
         * Passed to startActivityForResult by toPreviewActivity and compared in onActivityResult.
         */
        private const val PREVIEW_CODE = 2453
    }
}
