/*
 * Shows a drop-down list of media albums under a toolbar, filled from AlbumLoaderHelper as a
 * cursor. Each showAsDropDown starts a load with this object as the callback, and the loaded
 * cursor is swapped into AlbumAdapter, which backs the ListView inside the popup. Dismissing the
 * popup releases the loader and then calls the stored dismiss listener, so the next show loads the
 * albums again.
 */
package album.popup

import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.mediabrowser.bean.TaopaiParams
import com.alibaba.wireless.mediabrowser.helper.AlbumLoaderHelper
import com.alibaba.wireless.mediabrowser.page.gallery.adapter.AlbumAdapter
import com.alibaba.wireless.mediabrowser.page.gallery.popupwindow.AnimationPopupWindow

import gallery.AlbumDismissListener

import gallery.AlbumItemClickListener

import app.support.AlbumParamsResolver

@SuppressLint("InflateParams")
class AlbumPopup(activity: FragmentActivity?, params: TaopaiParams?) : AlbumLoaderHelper.LoaderCallback {

    val popupWindow = AnimationPopupWindow(activity)
    val adapter = AlbumAdapter(activity, null, false)
    val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_pop_window, null)
    val listView = contentView?.findViewById<ListView>(R.id.list)

    /**
     * Read inside the popup's own dismiss callback only when a dismissal happens, so it may be set
     * before or after the popup is shown.
     */
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private val loaderHelper: AlbumLoaderHelper = AlbumLoaderHelper(activity, AlbumParamsResolver.instance.getMediaTypeCode(params))

    fun setHeight(height: Int) {
        popupWindow.height = height
    }

    fun setOnDismissListener(listener: AlbumDismissListener?) {
        this.dismissListener = listener
    }

    fun setOnItemClickListener(listener: AlbumItemClickListener?) {
        listView?.onItemClickListener = listener
    }

    fun showAsDropDown(toolbar: Toolbar?) {
        // Loading starts before the popup shows, and rows appear once onLoadFinished swaps the
        // cursor into the adapter.
        loaderHelper.loadAlbums(this)
        popupWindow.showAsDropDown(toolbar, 0, 0)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setSelectedAlbum(albums: MediaAlbums?) {
        adapter.setSelectMediaAlbum(albums)
    }

    /**
     * Runs after the properties above are initialised, so contentView, listView and adapter
     * already exist here. Being focusable and outside-touchable lets a tap outside the popup close
     * it.
     */
    init {
        //set normal params
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setContentView(contentView)
        contentView?.run {
            listView?.adapter = adapter
            popupWindow.setBackgroundDrawable(ColorDrawable(contentView.resources.getColor(R.color.taopai_white_70percent)))
        }
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Releases the loader before notifying the caller, so every dismissal, whether through
        // dismiss() or an outside tap, releases the loader used by showAsDropDown.
        popupWindow.setOnDismissListener {
            loaderHelper.release()
            dismissListener?.onDismiss()
        }
    }

    override fun onLoadFinished(cursor: Cursor?) {
        adapter.swapCursor(cursor)
    }
    override fun onLoaderReset() {
        // Clears the adapter's cursor so the list keeps no reference to the cursor being reset.
        adapter.swapCursor(null)
    }
}
