/*
 * Runs a two-slot picker for comparing order offers: setCompareData fills the first free slot with
 * an offer's image and id, the delete icons empty a slot, and the compare button opens a compare
 * page once two ids are held. The slot flags, listOfferid, the delete-icon visibility, the count
 * text and the button image are kept in step by every mutator. The button and delete images swap
 * between the enabled and disabled URLs as the list grows or shrinks. The host must call
 * setCompareUrl before a compare tap can navigate, and may call setTrackInfo to get a click event.
 */
package com.alibaba.wireless.melvitro.view

import ai.util.UrlCodec
import app.nav2.NavRouter
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtils
import imageurl.FileUrlHelper
import logging.ProcessUtils2
import service.ServiceLocator

class OrderOfferComparesView(context: Context , attrs: AttributeSet?) : FrameLayout(context,attrs) {

    private var imageService: ImageService? = null

    /**
     * Slot flags record which image slot shows an offer; they are separate from listOfferid, whose
     * order follows the slots: slot 1 inserts at index 0, slot 2 appends.
     */
    private var img1IsAdd = false
    private var img2IsAdd = false

    private var mRootView: View? = null

    private var linCompareRoot: FrameLayout? = null
    private var offerCompareImg1: OrderCompareRoundImageView? = null
    private var offerCompareImg2: OrderCompareRoundImageView? = null
    private var imgicon: AlibabaBitmapImageView? = null
    private var bgPopImag: ImageView? = null

    private var deleteIcon1: AlibabaBitmapImageView? = null
    private var deleteIcon2: AlibabaBitmapImageView? = null
    private var offerSelectCount: TextView? = null
    private var offerCompareBtn: AlibabaBitmapImageView? = null

    // 存入需要对比的 offerid 集合
    private var listOfferid: MutableList<String>? = null
    private var offerid1: String? = null
    private var offerid2: String? = null
    /**
     * Base address of the compare page; the selected ids are joined onto it with "&offerIds=".
     */
    private var linkurl: String? = null
    private var trackinfo: TrackInfoDo? = null

    companion object {
        const val bgiconUrl = "https://img.example/imgextra/i4/O1CN014fLCKM1O1SRF6eWRB_!!6000000001645-2-tps-145-150.png"

        const val bgdefaultAddImgUrl = "https://img.example/imgextra/i2/O1CN01zMUwIJ1M3d5LMMGXE_!!6000000001379-2-tps-84-84.png"

        const val bgBtnUrl = "https://img.example/imgextra/i2/O1CN01OqOq3b1erhT6N4t9G_!!6000000003925-49-tps-212-76.webp"

        const val bgBtnUrlUnable = "https://img.example/imgextra/i4/O1CN01VhOi0v1dZY9nGjOqj_!!6000000003750-2-tps-212-76.png"

        const val deleteIconUrl = "https://img.example/imgextra/i2/O1CN01RDIbvR1ZMUPF1Zirt_!!6000000003180-49-tps-32-32.webp"

        /**
         * Delete handler for slot 1. The tracking event reads index 0 before removeAt so it
         * reports the id being dropped. On an empty list it only refreshes the count, the slot
         * image and the button. The button is always set to the disabled image, since at most one
         * id can remain.
         */
        @JvmStatic
        private fun removeFirstOffer(this_compare: OrderOfferComparesView, view: View?) {
            val listOfferid = this_compare.listOfferid
            if (listOfferid != null) {
                if (listOfferid.size > 0) {
                    val map: MutableMap<String, String> = HashMap()
                    map["offerId"] = listOfferid.get(0)
                    DataTrack.getInstance().viewClick("", "orderlist_ai_delete_click", map)
                    listOfferid.removeAt(0)
                    this_compare.img1IsAdd = false
                    this_compare.deleteIcon1?.visibility = View.GONE
                }
                this_compare.offerSelectCount?.text = "已选" + listOfferid.size + "件"

                this_compare.offerCompareImg1?.let {
                    this_compare.setRoundImageView(
                        it,
                        bgdefaultAddImgUrl
                    )
                }

                this_compare.offerCompareBtn?.let {
                    this_compare.setImageView(
                        it,
                        bgBtnUrlUnable
                    )
                }
            }
        }

        @JvmStatic
        private fun removeSecondOffer(this_compare: OrderOfferComparesView, view: View?) {
            val listOfferid: MutableList<String>? = this_compare.listOfferid
            if (listOfferid != null) {
                var idremove = ""
                if (listOfferid.size == 1) {
                    idremove = listOfferid[0]
                    listOfferid.removeAt(0)
                } else if (listOfferid.size == 2) {
                    idremove = listOfferid[1]
                    listOfferid.removeAt(1)
                }
                val map = hashMapOf("offerId" to idremove)
                DataTrack.getInstance().viewClick("", "orderlist_ai_delete_click", map)

                this_compare.img2IsAdd = false
                this_compare.deleteIcon2?.visibility = View.GONE
                this_compare.offerSelectCount?.text = "已选" + listOfferid.size + "件"
                this_compare.offerCompareImg2?.let {
                    this_compare.setRoundImageView(
                        it,
                        bgdefaultAddImgUrl
                    )
                }

                this_compare.offerCompareBtn?.let {
                    this_compare.setImageView(
                        it,
                        bgBtnUrlUnable
                    )
                }
            }
        }

        @JvmStatic
        private fun onCompareClick(this_compare: OrderOfferComparesView, view: View?) {
            val listOfferid = this_compare.listOfferid
            if (listOfferid != null) {
                when (listOfferid.size) {
                    0 -> ToastUtils.showToastSafe(0,"请先选择两个对比的商品", false)
                    1 -> ToastUtils.showToastSafe(0, "再选一个商品", false)
                    2 -> {
                        val offerArray: Array<String> = listOfferid.toTypedArray()
                        // 跳转
                        try {
                            if (!TextUtils.isEmpty(this_compare.linkurl)) {
                                val array: String = offerArray.contentToString()
                                val str: String = UrlCodec.safeUrlEncode(array)
                                // The click event is sent before navigation and only on the
                                // non-empty-link path.
                                this_compare.utDefaultClick()

                                val compareUrl = this_compare.linkurl + "&offerIds=" + str
                                NavRouter.create(this_compare.context)
                                    .navigate(Uri.parse(compareUrl))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    init {
        initImageCompareView()
    }

    private fun initImageCompareView() {
        // 加载图片对比视图
        mRootView = LayoutInflater.from(getContext()).inflate(
            R.layout.layout_orderlist_compare_image,
            this,
            true
        )
        // Each lookup is cast to a non-null type, so the layout must contain every one of these
        // ids or construction throws.
        linCompareRoot = mRootView?.findViewById<View>(R.id.lin_compare_root) as FrameLayout

        imageService = ServiceLocator.get(ImageService::class.java)

        // The list is created here before any listener can fire, so the companion handlers only
        // see null if this method never ran.
        listOfferid = ArrayList()
        offerCompareImg1 = mRootView?.findViewById<View>(R.id.offer_compare_add_img1) as OrderCompareRoundImageView
        offerCompareImg2 = mRootView?.findViewById<View>(R.id.offer_compare_add_img2) as OrderCompareRoundImageView
        offerSelectCount = mRootView?.findViewById<View>(R.id.offer_select_count) as TextView
        offerCompareBtn = mRootView?.findViewById<View>(R.id.offer_compare_btn) as AlibabaBitmapImageView
        imgicon = mRootView?.findViewById<View>(R.id.offer_compare_ima_icon) as AlibabaBitmapImageView

        deleteIcon1 = mRootView?.findViewById<View>(R.id.delete_icon1) as AlibabaBitmapImageView
        deleteIcon2 = mRootView?.findViewById<View>(R.id.delete_icon2) as AlibabaBitmapImageView


        // Initial state: both slots show the add placeholder and the button shows the disabled
        // image; the delete icons keep their layout visibility until a slot is filled.
        offerCompareImg1?.let {
            setRoundImageView(
                it,
                bgdefaultAddImgUrl
            )
        }
        offerCompareImg2?.let {
            setRoundImageView(
                it,
                bgdefaultAddImgUrl
            )
        }

        offerCompareBtn?.let {
            setImageView(
                it,
                bgBtnUrlUnable
            )
        }

        deleteIcon1?.setOnClickListener { removeFirstOffer(this, it) }
        deleteIcon2?.setOnClickListener { removeSecondOffer(this, it) }
        imgicon?.let { setImageView(it, bgiconUrl) }

        // 根布局点击不做处理
        linCompareRoot?.setOnClickListener {  }

        offerCompareBtn?.setOnClickListener { onCompareClick(this, it) }
    }

    /**
     * Resets the picker to empty: it clears both slot flags and the list, restores the
     * placeholders and hides the delete icons. The count text, linkurl and trackinfo are left as
     * they were.
     */
    fun clolePop() {
        img1IsAdd = false
        img2IsAdd = false
        offerCompareImg1?.let {
            setRoundImageView(
                it,
                bgdefaultAddImgUrl
            )
        }
        offerCompareImg2?.let {
            setRoundImageView(
                it,
                bgdefaultAddImgUrl
            )
        }
        offerCompareBtn?.let {
            setImageView(
                it,
                bgBtnUrlUnable
            )
        }
        listOfferid?.clear()
        deleteIcon1?.visibility = View.GONE
        deleteIcon2?.visibility = View.GONE
    }

    // 添加一个待对比的商品及其图片
    fun setCompareData(offerId: String?, url: String?) {
        // 记录offer内容
        var containsValue = listOfferid?.indexOf(offerId)
        // A duplicate id is rejected before the capacity check, so re-selecting an already chosen
        // offer shows the "already selected" toast even when both slots are full.
        if (containsValue != null && containsValue != -1) {
            ToastUtils.showToastSafe(0, "商品已选择", false)
            return
        }else{
            if (listOfferid?.size == 2) {
                ToastUtils.showToastSafe(0,"请先删除以下已选商品，再进行替换", false)
                return
            }
        }
        // The first free slot wins. After deleting slot 1 from ["A","B"], list ["B"], adding "C"
        // goes to slot 1 and is inserted at index 0, giving ["C","B"]. The size-2 branch then
        // shows both delete icons and enables the button.
        if (!img1IsAdd) {
            img1IsAdd = true
            if (url != null) {
                setRoundImageView(offerCompareImg1, url)
            }
            offerid1 = offerId  // 第1个图，保存参数

            // A null offerId still marks the slot and shows the image, but adds nothing to the
            // list.
            offerId?.let { listOfferid?.add(0,it) }
            if (listOfferid != null) {
                if (listOfferid?.size == 2) {
                    offerSelectCount?.text = "已选2件"
                    setImageView(offerCompareBtn, bgBtnUrl)

                    setImageView(deleteIcon2, deleteIconUrl)
                    deleteIcon1?.visibility = View.VISIBLE
                    deleteIcon2?.visibility = View.VISIBLE
                } else {
                    deleteIcon1?.visibility = View.VISIBLE
                    offerSelectCount?.text = "已选1件"
                            setImageView(offerCompareBtn, bgBtnUrlUnable)
                    setImageView(deleteIcon1, deleteIconUrl)
                }
            }
        } else if (!img2IsAdd) {
            img2IsAdd = true
            offerid2 = offerId  // 第2个图，保存参数
            if (url != null) {
                setRoundImageView(offerCompareImg2, url)
            }
            offerId?.let { listOfferid?.add(it) }
            offerSelectCount?.text = "已选2件"
            deleteIcon2?.visibility = View.VISIBLE
            setImageView(deleteIcon2, deleteIconUrl)
            offerCompareBtn?.let { setImageView(it, bgBtnUrl) }
        } else {
            offerCompareBtn?.let { setImageView(it, bgBtnUrl) }
        }
    }

    /**
     * An empty argument is ignored, so the previous link stays in use.
     */
    fun setCompareUrl(openCompareUrl: String) {
        if (!TextUtils.isEmpty(openCompareUrl)) {
            linkurl = openCompareUrl
        }
    }

    /**
     * Addresses that start with neither "http" nor "//" are passed through FileUrlHelper.wrapFile
     * before binding. Every image is requested at a 90dp square. If ServiceLocator returned no
     * ImageService, nothing is bound.
     */
    fun setRoundImageView(view: OrderCompareRoundImageView?, url: String) {
        var url = url

        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
            url = FileUrlHelper.wrapFile(url)
        }

        imageService?.bindImage(
            view,
            url,
            ProcessUtils2.dpToPx(90f),
            ProcessUtils2.dpToPx(90f)
        )
    }

    /**
     * Same URL handling and 90dp request size as setRoundImageView, for the button, icon and
     * delete images.
     */
    fun setImageView(view: AlibabaBitmapImageView?, url: String) {
        var url = url

        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
            url = FileUrlHelper.wrapFile(url)
        }

        imageService?.bindImage(
            view,
            url,
            ProcessUtils2.dpToPx(90f),
            ProcessUtils2.dpToPx(90f)
        )
    }

    fun setTrackInfo(trackinfo: TrackInfoDo?) {
        this.trackinfo = trackinfo
    }

    /**
     * Sends the compare click event only after setTrackInfo has supplied a non-null value;
     * otherwise it does nothing.
     */
    fun utDefaultClick() {
        if (trackinfo != null) {
            ClickHelper.clickComponent("orderlist_ai_compare_click", trackinfo)
        }
    }
}
