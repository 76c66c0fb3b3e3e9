/*
 * Shows an upward popup menu, anchored to a view, for saving one image or batch-downloading a list
 * of images. All calls share one menu reference: each call dismisses the previous menu before
 * building a new one, and a listener on the anchor view drops the reference when that view
 * detaches.
 */
package com.alibaba.wireless.detail_dx.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.wireless.detail.util.ImageUtil
import com.alibaba.wireless.photopicker.popup.IOSMenu
import com.alibaba.wireless.photopicker.util.PhotoNav
import com.alibaba.wireless.widget.layout.MenuInfo

object ImageDownloadMenu {

    private var mCurrentMenu: IOSMenu? = null

    fun showDownloadMenu(context: Context?, view: View?, targetImgUrl: String?, mediaList: List<String>?) {
        // A null media list still shows the menu; only an empty one is skipped
        if (context == null || view == null || targetImgUrl == null || mediaList?.isEmpty() == true) return
        mCurrentMenu?.dismiss()
        mCurrentMenu = IOSMenu(context)
        // Captures this call's menu so the detach listener can tell it apart from a menu created
        // by a later call.
        val menu = mCurrentMenu
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                // The identity check keeps a newer menu tracked when an older anchor view
                // detaches, and the listener removes itself so it runs only once.
                if (mCurrentMenu === menu) mCurrentMenu = null
            }
        })
        mCurrentMenu?.setMenus(listOf(
            MenuInfo(2000, -1, "保存照片到相册", object : MenuInfo.MenuClickListener {
                override fun OnClickListener(index: Int) {
                    ImageUtil.permissionAndDownload(context, targetImgUrl)
                }
            }),
            MenuInfo(2001, -1, "批量下载图片", object : MenuInfo.MenuClickListener {
                override fun OnClickListener(index: Int) {
                    // Empty URLs are dropped; a null media list sends null to the picker.
                    val imgList = mediaList?.filter {
                        TextUtils.isEmpty(it).not()
                    }
                    PhotoNav.goPhotoPickActivity(context, imgList as ArrayList<String>?, 4, 12, null)
                }
            })
        ))
        mCurrentMenu?.showAsUpward(view)
    }
}
