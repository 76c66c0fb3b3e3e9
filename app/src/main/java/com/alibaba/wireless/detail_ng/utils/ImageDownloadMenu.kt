/*
 * Builds an image popup menu and shows it above an anchor view. One entry saves the tapped image,
 * an optional entry saves every image in the list, and another optional entry opens a
 * similar-items search for the image. Each entry commits an exposure event when it is added, and
 * tapping an entry commits a click event in most handlers. Downloads go through DownloadUtil, with
 * the context cast to Activity at tap time.
 */
package com.alibaba.wireless.detail_ng.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.photopicker.popup.IOSMenu
import com.alibaba.wireless.detail_ng.other.IPastOfferDetailContext
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.widget.layout.MenuInfo

object ImageDownloadMenu {

    fun showDownloadMenu(
        context: Context?,
        view: View?,
        targetImgUrl: String?,
        mediaList: List<String?>?,
        showFindSame: Boolean? = false
    ) {
        // Same as the full overload with batch download turned on.
        showDownloadMenu(context, view, targetImgUrl, mediaList, showFindSame, true)
    }

    /**
     * 以 view 为锚点向上弹出图片菜单
     *
     * @param context            点击菜单时会转为 Activity
     * @param view               菜单锚点
     */
    fun showDownloadMenu(
        context: Context?,
        view: View?,
        targetImgUrl: String?,
        mediaList: List<String?>?,
        showFindSame: Boolean? = false,
        showBatchDownload: Boolean? = true
    ) {
        if (context == null || view == null || targetImgUrl == null) {
            return
        }
        // A null mediaList is allowed and only hides the batch entry. An empty non-null list
        // cancels the whole menu.
        if (mediaList != null && mediaList.isEmpty()) {
            return
        }
        val mMenu = IOSMenu(context)
        val list: MutableList<MenuInfo> = ArrayList()
        DetailUTHelper.commitExposureEvent(view.context,"/1688.od_offerdetail.blackpic.download/one")
        list.add(
            MenuInfo(2000,
                -1,
                "保存当前图片") {
                DetailUTHelper.commitClickEvent(view.context,"/1688.od_offerdetail.blackpic.download/one")
                val installedApps = mutableListOf(targetImgUrl)
                DownloadUtil.downLoadPicWithPermission(context as Activity, installedApps)
            }
        )
        if (showBatchDownload == true && mediaList != null) {
            DetailUTHelper.commitExposureEvent(view.context,"/1688.od_offerdetail.blackpic.download/all")
            list.add(
                MenuInfo(2001,
                    -1,
                    "一键保存全部图片（" + mediaList?.size.toString() + "张）") {
                    // The label counts every entry, but this handler drops null and empty URLs.
                    // For example, a list of five with one empty entry shows five and downloads
                    // four.
                    val installedApps = mediaList?.filterNot { it.isNullOrEmpty()  } as ArrayList<String?>?
                    DetailUTHelper.commitClickEvent(view.context,"/1688.od_offerdetail.blackpic.download/all")
                    DownloadUtil.downLoadPicWithPermission(context as Activity, installedApps)
                }
            )
        }
        // Offered only when showFindSame is exactly true, so null and false both hide it.
        if (showFindSame == true) {
            DetailUTHelper.commitExposureEvent(view.context,"/1688.od_offerdetail.blackpic.similar")
            list.add(
                MenuInfo(2002,
                    -1,
                    "找同款") {
                    // Offer id and spm come from the detail context's offerKey and url for
                    // DetailContextProvider hosts, or from currentOfferId and spm for
                    // IPastOfferDetailContext hosts. Any other context makes the entry do nothing,
                    // and only the first branch commits a click event.
                    if (context is DetailContextProvider) {
                        var url =
                            "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + context.detailContext?.offerKey + "&spm=" + context.detailContext?.url
                        // targetImgUrl is non-null here, so only an empty string skips the
                        // URL-encoded imageUrl parameter.
                        if (!TextUtils.isEmpty(targetImgUrl)) {
                            url =
                                "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + context.detailContext?.offerKey + "&spm=" + context.detailContext?.url + "&imageUrl=" + Uri.encode(targetImgUrl)
                        }
                        DetailUTHelper.commitClickEvent(view.context,"/1688.od_offerdetail.blackpic.similar")
                        Navn.from(context).to(Uri.parse(url))
                    } else if (context is IPastOfferDetailContext) {
                        var url =
                            "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + context.currentOfferId + "&spm=" + context.spm
                        if (!TextUtils.isEmpty(targetImgUrl)) {
                            url =
                                "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + context.currentOfferId + "&spm=" + context.spm + "&imageUrl=" + Uri.encode(targetImgUrl)
                        }
                        Navn.from(context).to(Uri.parse(url))
                    }
                }
            )
        }
        // Entries appear in the order they were added: save, batch save, then find same.
        mMenu.setMenus(list)
        mMenu.showAsUpward(view)
    }

}
