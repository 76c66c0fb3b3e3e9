/*
 * Shows a cursor of media albums as list rows, each with the album's name, item count, cover image
 * and a check mark for the selected album. bindView turns each cursor row into MediaAlbums and
 * picks a cover source by target SDK: a URI, a file path with thumbnail options, or else a video
 * cover path. The selection lives in mLastSelectAlbum, which setSelectMediaAlbum sets before it
 * logs the change and redraws every row.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.adapter

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.ImageView
import android.widget.TextView

import media.album.AlbumImageLoader

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.mediabrowser.helper.VideoCoverHelper
import com.alibaba.wireless.mediabrowser.log.AdapterType
import com.alibaba.wireless.mediabrowser.page.gallery.view.IconFontTextView
import com.alibaba.wireless.util.AppUtil

import params.JsonParams
import app.support.SdkVersionChecker
import support.AppContextHolder

import mediabrowser.tracking.MediaBrowserTracker

import com.taobao.taopai.business.image.adaptive.image.ImageOptions

class AlbumAdapter(private val mContext: Context?, c: Cursor?, autoRequery: Boolean) : CursorAdapter(mContext, c, autoRequery) {
    /**
     * Null means nothing has been chosen yet, so bindView checks only the row whose bucketId
     * equals ALL_ALBUM_ID.
     */
    private var mLastSelectAlbum: MediaAlbums? = null
    private var mOptions: ImageOptions

    init {
        mOptions = ImageOptions.Builder()
                .asThembnail()
                .override(300, 300)
                .build()
        // The 300x300 options set above are replaced here by a size taken from
        // AlbumImageLoader.getThumbnailSize.
        initImageLoadOptions()
    }

    private fun initImageLoadOptions() {
        // Uses the application when the constructor got a null context; the !! throws if that is
        // null too.
        val context = this.mContext ?: AppUtil.getApplication()!!
        val thumbnailSize = (AlbumImageLoader.getThumbnailSize(context))
        mOptions = ImageOptions.Builder()
                .asThembnail()
                .override(thumbnailSize, thumbnailSize)
                .build()
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val albums = MediaAlbums.fromCursor(cursor)
        //设置文件夹名称
        val tvDirname = view.findViewById<View>(R.id.album_display_name) as TextView
        tvDirname.text = albums.getDisplayName(mContext)
        //设置文件夹中图集的数量
        val tvCount = view.findViewById<View>(R.id.album_total) as TextView
        tvCount.text = albums.count.toString()
        //设置文件夹封面
        val ivCover = view.findViewById<View>(R.id.album_cover) as? ImageView
        // On target SDK 29 and above the cover comes from the album URI, so the path and mOptions
        // are not used.
        if (SdkVersionChecker.instance.isTargetSdkAtLeast29()) {
            AppContextHolder.displayUri(albums.uri, ivCover)
        } else {
            val albumPath = albums.path
            if (JsonParams.isValidPath(albumPath)) {
                AppContextHolder.displayPath(ivCover, albumPath, mOptions)
            } else if (mContext != null) {
                // Reached only for a path that fails JsonParams.isValidPath; a null path becomes
                // an empty string, and width and height are cut to Int.
                val videoCoverPath = VideoCoverHelper.getVideoCoverPath(mContext, albums.path
                        ?: "", albums.id, albums.width.toInt(), albums.height.toInt())
                AppContextHolder.displayUri(Uri.parse(videoCoverPath), ivCover)
            }
        }
        //设置文件夹是否被选中的打勾图标
        if (mLastSelectAlbum == null) {
            //初始态：全部 打勾
            val check = view.findViewById<IconFontTextView>(R.id.album_arrow_selected)
            check.visibility = if (albums.bucketId == MediaAlbums.ALL_ALBUM_ID) View.VISIBLE else View.GONE
        } else {
            // After a selection, rows match on id, not bucketId, so the all-albums row is checked
            // only if its id equals the selected one.
            val checked = albums.id == mLastSelectAlbum?.id
            val check = view.findViewById<IconFontTextView>(R.id.album_arrow_selected)
            check.visibility = if (checked) View.VISIBLE else View.GONE
        }
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.taopai_album_item_message_version, parent, false)
        return view
    }

    /**
     * 设置选中项
     */
    fun setSelectMediaAlbum(albums: MediaAlbums?) {
        // Passing null brings back the initial state where the all-albums row is checked.
        mLastSelectAlbum = albums
        MediaBrowserTracker.trackDataDisplay(AdapterType.ALBUM_ADAPTER, mapOf("mediaAlbum" to JSON.toJSONString(albums)))
        // Rebinds the visible rows so the check mark moves to the new selection.
        notifyDataSetChanged()
    }
}
