/*
 * Builds and shows a popup menu anchored to a view for a product image, with save-this-image, an
 * optional save-all entry and an optional find-similar entry. showImageMenu calls buildImageMenu
 * with separateImage set to true, so the save-all entry is included. buildImageMenu logs an
 * exposure event for each entry it adds and binds each entry's click to one of the three static
 * handlers. Each handler logs a click and then either passes URLs to DownloadUtil, treating the
 * context as an Activity, or builds a similar-search URL from the page's offer and spm values and
 * navigates there with Navn.
 */
package app.url

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.widget.IOSMenu
import com.alibaba.wireless.detail_ng.other.IPastOfferDetailContext
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.widget.layout.MenuInfo
import java.util.Arrays
import app.track.OfferDetailTracker

/**
 * 图片操作菜单：保存当前图片 / 保存全部图片 / 找同款
 */
object BlackPicActionMenu {

    fun showImageMenu(context: Context?, v: View?, imageSrc: String?, imageSrcList: ArrayList<String>?, similar: Boolean?) {
        buildImageMenu(context, v, imageSrc, imageSrcList, similar, true)
    }

    fun buildImageMenu(context: Context?, v: View?, imageSrc: String?, imageSrcList: ArrayList<String>?, similar: Boolean?, separateImage: Boolean?) {
        // Shows nothing if any input is null or the image list is empty, so the save-all label
        // never reports zero images.
        if (context == null || v == null || imageSrc == null || imageSrcList == null || imageSrcList.isEmpty()) return
        val menu = IOSMenu(context)
        // The single-image exposure is logged without a condition because save-current is always
        // the first entry.
        OfferDetailTracker.trackExpose(v.context, "/1688.od_offerdetail.blackpic.download/one")
        val saveCurrentItem = MenuInfo(2000, -1, "保存当前图片", MenuInfo.MenuClickListener { index -> saveOneImage(index, context, v, imageSrc) })
        // The count comes from the raw list, before saveAllImages drops empty entries, so ["a",
        // "", "b"] gives a label of 3 while 2 URLs reach the downloader.
        val saveAllItem = MenuInfo(2001, -1, "一键保存全部图片（" + imageSrcList.size + "张）", MenuInfo.MenuClickListener { index -> saveAllImages(imageSrcList, v, context, index) })
        val findSimilarItem = MenuInfo(2002, -1, "找同款", MenuInfo.MenuClickListener { index -> openSimilarSearch(index, context, v, imageSrc) })
        val list: ArrayList<MenuInfo> = ArrayList<MenuInfo>()
        list.add(saveCurrentItem)

        // Only an explicit true adds the entry; null is treated like false, and the same holds for
        // similar below.
        if (separateImage == true) {
            OfferDetailTracker.trackExpose(v.context, "/1688.od_offerdetail.blackpic.download/all")
            list.add(saveAllItem)
        }
        if (similar == true) {
            OfferDetailTracker.trackExpose(v.context, "/1688.od_offerdetail.blackpic.similar")
            list.add(findSimilarItem)
        }
        // Entries appear in the order they were added: current, then all, then similar.
        menu.addItems(list)
        menu.showAtAnchor(v)
    }

    @JvmStatic
    fun saveOneImage(index: Int, context: Context, v: View, imageSrc: String) {
        OfferDetailTracker.trackClick(v.context, "/1688.od_offerdetail.blackpic.download/one")
        val decorView = context as Activity
        DownloadUtil.downloadImages(decorView, Arrays.asList(imageSrc))
    }

    @JvmStatic
    fun saveAllImages(imageSrcList: List<String?>?, v: View, context: Context, index: Int) {
        // The filter drops null and empty strings, which is why the cast to a non-null element
        // type holds; a null input list passes null to the downloader.
        val imageSrcListFiltered: List<String>? = imageSrcList?.filter { (!TextUtils.isEmpty(it)) } as List<String>?
        OfferDetailTracker.trackClick(v.context, "/1688.od_offerdetail.blackpic.download/all")
        val decorView = context as Activity
        DownloadUtil.downloadImages(decorView, imageSrcListFiltered)
    }

    @JvmStatic
    fun openSimilarSearch(index: Int, context: Context, v: View, imageSrc: String?) {
        if (context is DetailContextProvider) {
            // The spm value is URL-encoded before it goes into the query; offerKey is inserted as
            // it is.
            var result = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=${(context as DetailContextProvider).detailContext?.offerKey}&spm=${Uri.encode((context as DetailContextProvider).detailContext?.url)}"
            // imageUrl is appended only for a non-empty image, so an empty one searches by offer
            // alone.
            if (!TextUtils.isEmpty(imageSrc)) {
                result = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=${(context as DetailContextProvider).detailContext?.offerKey}&spm=${Uri.encode((context as DetailContextProvider).detailContext?.url)}&imageUrl=${Uri.encode(imageSrc)}"
            }
            OfferDetailTracker.trackClick(v.context, "/1688.od_offerdetail.blackpic.similar") // 点击
            Navn.from(context).to(Uri.parse(result))
        } else if (context is IPastOfferDetailContext) {
            var result = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=${context.getCurrentOfferId()}&spm=${Uri.encode(context.getSpm())}"
            if (!TextUtils.isEmpty(imageSrc)) {
                result = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=${context.getCurrentOfferId()}&spm=${Uri.encode(context.getSpm())}&imageUrl=${Uri.encode(imageSrc)}"
            }
            Navn.from(context).to(Uri.parse(result))
        }
    }
}
