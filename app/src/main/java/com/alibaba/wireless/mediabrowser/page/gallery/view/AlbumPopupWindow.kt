/*
 * Shows a drop-down list of media albums under an anchor view and fills it from an album loader.
 * The constructor builds the popup, inflates the list layout, attaches an AlbumAdapter that has no
 * cursor yet, and creates an AlbumLoaderHelper for the media type read from params. Each
 * showAsDropDown starts a load with this object as the callback, and onLoadFinished or
 * onLoaderReset swaps the resulting cursor into the adapter. Dismissing, whether through dismiss()
 * or a touch outside, releases the loader and then forwards to any listener set with
 * setOnDismissListener.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.view

import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener

import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.mediabrowser.helper.AlbumLoaderHelper
import com.alibaba.wireless.mediabrowser.helper.AlbumLoaderHelper.LoaderCallback
import com.alibaba.wireless.mediabrowser.page.gallery.adapter.AlbumAdapter
import com.alibaba.wireless.mediabrowser.utils.MediaUtils
import com.taobao.taopai.business.common.model.TaopaiParams
import com.taobao.taopai.business.image.album.view.AnimationPopupWindow

class AlbumPopupWindow(activity: FragmentActivity, params: TaopaiParams?) : LoaderCallback {
    private val mPopupWindow: PopupWindow
    private var mOnDismissListener: OnDismissListener? = null
    private var mContentView: View? = null
    private val mListView: ListView?
    val mAlbumAdapter: AlbumAdapter
    private val mAlbumLoaderHelper: AlbumLoaderHelper

    init {
        mPopupWindow = AnimationPopupWindow(activity)
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_pop_window, null)
        mPopupWindow.contentView = mContentView
        // Safe cast: if the layout has no ListView under R.id.list, mListView stays null and the
        // adapter and item-click setters then have no effect.
        mListView = mContentView?.findViewById<View>(R.id.list) as? ListView
        mAlbumAdapter = AlbumAdapter(activity, null, false)
        mListView?.adapter = mAlbumAdapter
        // The media type follows MediaUtils.getMediaType: "video" loads videos, "image" or "photo"
        // loads images, and anything else, including null params, loads all media.
        mAlbumLoaderHelper = AlbumLoaderHelper(activity, MediaUtils.getMediaType(params))
        mContentView?.resources?.let {
            val colorDrawable = ColorDrawable(it.getColor(R.color.taopai_white_70percent))
            mPopupWindow.setBackgroundDrawable(colorDrawable)
        }
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which runs the
        // dismiss listener below.
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.isFocusable = true
        mPopupWindow.setOnDismissListener {
            // The loader is released before the external listener runs, on every dismissal path.
            mAlbumLoaderHelper.release()
            mOnDismissListener?.onDismiss()
        }
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        mOnDismissListener = onDismissListener
    }

    fun setHeight(height: Int) {
        mPopupWindow.height = height
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListView?.onItemClickListener = listener
    }

    fun showAsDropDown(anchor: View?) {
        // Loading starts before the window shows, so the list stays empty until onLoadFinished
        // delivers a cursor.
        mAlbumLoaderHelper.loadAlbums(this)
        mPopupWindow.showAsDropDown(anchor, 0, 0)
    }

    fun dismiss() {
        mPopupWindow.dismiss()
    }

    override fun onLoadFinished(cursor: Cursor?) {
        mAlbumAdapter.swapCursor(cursor)
    }

    override fun onLoaderReset() {
        // A null cursor empties the list when the loader's data is no longer available.
        mAlbumAdapter.swapCursor(null)
    }

    fun setLastSelectAlbum(mediaAlbums: MediaAlbums?) {
        mAlbumAdapter.setSelectMediaAlbum(mediaAlbums)
    }
}
