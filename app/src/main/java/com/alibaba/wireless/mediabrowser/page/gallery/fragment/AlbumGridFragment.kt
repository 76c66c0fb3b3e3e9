/*
 * Shows the device album as a four-column grid of media and exposes its selection to the host.
 * onViewCreated builds the RecyclerView and adapter, then starts an AlbumCursorHelper that calls
 * back into onLoadFinished with the loaded MediaBean list. restart asks the same helper to load
 * again with new arguments. Each onViewCreated retains BitmapDrawableCache, and a later
 * onViewCreated or onDestroy releases it, so retain and release stay paired. Selection reads and
 * writes go straight to the adapter, and setNoNeedRefreshAlbum can make load results be ignored.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.helper.AlbumCursorHelper
import com.alibaba.wireless.mediabrowser.page.gallery.adapter.AlbumMediaAdapter
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryGridFragment

import decoration.SpaceItemDecoration

import app.support.AlbumParamsResolver
import app.support.BitmapDrawableCache

open class AlbumGridFragment : BaseGalleryGridFragment(), AlbumCursorHelper.LoaderCallback {

    private var mLoaderHelper: AlbumCursorHelper? = null

    private var mCallback: AlbumMediaAdapter.OnAlbumMediaCallback? = null

    private var mMediaAdapter: AlbumMediaAdapter? = null

    private lateinit var mNoMediaView: TextView

    private var mRecyclerView: RecyclerView? = null

    private var mTaopaiParams: MediaBrowserParams? = null

    private var mIsNoNeedRefreshAlbum = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment has no arguments or no value under this key; the adapter and the
        // media type lookup both receive it as is.
        mTaopaiParams = arguments?.getSerializable("pissaro_taopai_param") as MediaBrowserParams?
        mRecyclerView = view.findViewById<View>(R.id.grid) as RecyclerView
        mRecyclerView?.setBackgroundColor(Color.WHITE)
        mNoMediaView = view.findViewById<View>(R.id.no_image_textview) as TextView
        mRecyclerView?.setHasFixedSize(true)
        val spaceDecoration =
            SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.taopai_media_gallery_grid_spacing))
        mRecyclerView?.addItemDecoration(spaceDecoration)
        mMediaAdapter = AlbumMediaAdapter(activity, mRecyclerView, mTaopaiParams)
        mRecyclerView?.adapter = mMediaAdapter
        mRecyclerView?.layoutManager = GridLayoutManager(view.context, 4)
        // The adapter only sees the callback held at this moment, so setCallback must run before
        // the view is created for item events to reach it.
        mMediaAdapter?.callback = mCallback
        // On a re-created view the previous helper and its cache hold are dropped first. For
        // example, two view creations then onDestroy give retain, then release plus retain, then
        // release.
        mLoaderHelper?.let {
            it.destroy()
            BitmapDrawableCache.release()
        }
        mLoaderHelper = AlbumCursorHelper(activity, this)
        mLoaderHelper?.setMediaType(AlbumParamsResolver.instance.getMediaTypeCode(mTaopaiParams))
        // Loading continues from here and its results arrive in onLoadFinished.
        mLoaderHelper?.startLoad(arguments)
        BitmapDrawableCache.retain()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_fragment_album_grid
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoaderHelper?.destroy()
        BitmapDrawableCache.release()
    }

    override fun onLoadFinished(info: List<MediaBean>?) {

        //用户对照片/视频作出处理操作，不需要刷新当前相册
        if (mIsNoNeedRefreshAlbum) {
            return
        }

        // Runs for every accepted result, empty or not, before the grid state changes.
        mCallback?.onDataLoadFinished()
        // Null and empty lists both switch to the empty-state text.
        if (info.isNullOrEmpty()) {
            mRecyclerView?.visibility = View.GONE
            mNoMediaView.visibility = View.VISIBLE
        } else {
            // With no adapter yet, the result is dropped after the callback has already fired.
            val adapter = mMediaAdapter ?: return
            //如果旧数据大小与加载数据大小相同，则不刷新
            val oldSize = adapter.items?.size ?: 0
            // A reload returning the same items while the grid is shown leaves the items,
            // scroll position and visibility untouched.
            if (oldSize == info.size && adapter.items == info && mRecyclerView?.visibility == View.VISIBLE) {
                return
            }

            adapter.items = info
            // New content always starts from the top.
            mRecyclerView?.scrollToPosition(0)
            mRecyclerView?.visibility = View.VISIBLE
            mNoMediaView.visibility = View.GONE
        }
    }

    override fun onLoaderReset() {
    }

    fun getChecked(): List<MediaBean>? {
        return mMediaAdapter?.selectedItems
    }

    fun setChecked(list: List<MediaBean?>?) {
        if (list != null) {
            mMediaAdapter?.updateSelectedItems(list as List<MediaBean>)
        }
    }

    fun getItem(position: Int): MediaBean? {
        return mMediaAdapter?.getItem(position)
    }

    fun getAll(): List<MediaBean>? {
        // Returns an empty list only when the adapter is missing; otherwise it returns whatever
        // the adapter holds, which can be null.
        return if (mMediaAdapter == null) emptyList() else mMediaAdapter?.items
    }

    /**
     * 重新刷新内容
     */
    override fun restart(args: Bundle?) {
        // Does nothing before onViewCreated has created the helper; a new result comes back
        // through onLoadFinished.
        mLoaderHelper?.restartLoader(args)
    }

    fun setCallback(callback: AlbumMediaAdapter.OnAlbumMediaCallback?) {
        mCallback = callback
    }

    /**
     * 告知页面分组数据是否需要刷新
     */
    fun setNoNeedRefreshAlbum(noNeedRefreshAlbum: Boolean) {
        // While true, onLoadFinished returns at once, so neither the grid nor the callback sees
        // reloads.
        this.mIsNoNeedRefreshAlbum = noNeedRefreshAlbum
    }
}
