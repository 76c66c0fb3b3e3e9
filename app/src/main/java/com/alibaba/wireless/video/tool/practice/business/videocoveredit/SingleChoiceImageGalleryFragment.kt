/*
 * Shows device images in a RecyclerView grid for picking one image, loaded through
 * ImageCursorHelper once the view exists. onViewCreated builds the adapter, hands it the click
 * listener and starts the load. ImageCursorHelper then calls onLoadFinished, which fills the grid
 * or shows the empty tip. The host can look up an image by position through getItem.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper
import com.taobao.taopai.business.image.edit.entities.MediaImage
import com.taobao.taopai.business.image.edit.fragment.BaseFragment
import com.taobao.taopai.business.image.edit.view.GridItemDecoration
import com.taobao.taopai.business.util.OrangeUtil

class SingleChoiceImageGalleryFragment : BaseFragment(), ImageCursorHelper.LoaderCallback {
    private var imagesContainer: RecyclerView? = null
    private var noImageTipView: TextView? = null
    private var cursorHelper: ImageCursorHelper? = null
    private var adapter: MediaImageAdapter? = null
    private var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.shortvideo_fragment_singlechoice_image_gallery
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imagesContainer = view.findViewById(R.id.grid)
        noImageTipView = view.findViewById(R.id.no_image_tip)

        if (null != imagesContainer) {
            // The RecyclerView's own size does not change with adapter contents, so it can skip a
            // relayout on data updates.
            imagesContainer!!.setHasFixedSize(true)
        }
        val spacing = resources.getDimensionPixelSize(R.dimen.taopai_pissarro_grid_spacing)
        if (null != imagesContainer) {
            imagesContainer!!.addItemDecoration(
                GridItemDecoration(
                    spacing
                )
            )
        }
        val filePath = OrangeUtil.getImageGalleryPreferFilePath()
        adapter = MediaImageAdapter(activity, imagesContainer, filePath)
        adapter?.getChecked()
        if (null != imagesContainer) {
            imagesContainer!!.setAdapter(adapter)
        }
        if (null != adapter) {
            adapter!!.setOnItemClickListener(itemClickListener)
        }

        //加载图片
        cursorHelper = ImageCursorHelper(activity, this)
        if (null != cursorHelper) {
            // Fragment arguments are forwarded as the load options; the results come back through
            // onLoadFinished.
            cursorHelper!!.start(arguments)
        }
    }


    override fun onLoadFinished(images: MutableList<MediaImage>?) {
        // Null and empty results are handled alike: the grid is hidden and the tip shown, and the
        // adapter keeps whatever items it already had.
        if ((images != null) && images.size > 0) {
            if (null != adapter) {
                adapter!!.replace(images)
            }
            if (null != imagesContainer) {
                // Jumps back to the top so a reload does not leave the grid scrolled partway into
                // the new list.
                imagesContainer!!.scrollToPosition(0)
            }
            //有图片时显示列表并隐藏空白提示
            if (null != imagesContainer) {
                imagesContainer!!.setVisibility(View.VISIBLE)
            }

            if (null != noImageTipView) {
                noImageTipView!!.visibility = View.GONE
            }
        } else {
            if (null != imagesContainer) {
                imagesContainer!!.setVisibility(View.GONE)
            }
            if (null != noImageTipView) {
                noImageTipView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null until onViewCreated has created the adapter.
     */
    fun getItem(position: Int): MediaImage? {
        if (null != adapter) {
            return adapter!!.getItem(position)
        } else
            return null
    }

    /**
     * The listener is copied into the adapter only once, in onViewCreated, so set it before the
     * view is created or it never reaches the grid.
     */
    fun setOnItemClickListener(itemClickListener: AdapterView.OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onLoaderReset() {

    }

}
