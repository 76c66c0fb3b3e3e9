/*
 * A two-slot picker that lets the user choose two offers to compare and then opens a comparison
 * page. setCompareData fills the first free slot and stores the offer id in listOfferid, whose
 * order follows the slots. The delete icons empty a slot and the compare button reads the list.
 * Once two ids are held, the compare button appends them, URL-encoded, to the link given through
 * setCompareUrl and navigates there. img1IsAdd and img2IsAdd track which slots are filled, and
 * clolePop resets slots, list and icons together.
 */
package com.alibaba.wireless.orderlist.view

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
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Tools
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView
import com.alibaba.wireless.melvitro.view.OrderCompareRoundImageView
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil
import com.taobao.phenix.request.SchemeInfo
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * Inflates its layout into itself during construction, so every view field is set before any
 * public method can be called.
 */
class OfferComparesView
    (context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var mRootView: View? = null
    private var linCompareRoot: FrameLayout? = null
    private var offerCompareImg1: OrderCompareRoundImageView? = null
    private var offerCompareImg2: OrderCompareRoundImageView? = null
    private var offerSelectCount: TextView? = null
    private var offerCompareBtn: AlibabaBitmapImageView? = null
    private var imgicon: AlibabaBitmapImageView? = null
    private var deleteIcon1: AlibabaBitmapImageView? = null
    private var deleteIcon2: AlibabaBitmapImageView? = null

    private var bgPopImag: ImageView? = null

    // Slot-occupancy flags; setCompareData reads them to pick a slot, and the delete handlers and
    // clolePop clear them.
    private var img1IsAdd = false
    private var img2IsAdd = false

    private var offerid1: String? = null
    private var offerid2: String? = null
    // Selected offer ids, never more than two because setCompareData refuses a third; index 0
    // belongs to slot 1 whenever both slots are filled.
    private var listOfferid: MutableList<String?>? = null

    // Base comparison link; only a non-empty value is stored, and navigation is skipped while it
    // is null or empty.
    private var linkurl: String? = null

    //信息追踪埋点
    private var trackinfo: TrackInfoDo? = null

    // Looked up once here; if it is null, setRoundImageView and setImageView bind nothing.
    private var imageService: ImageService? = null

    init {
        initImageCompareView()
    }

    private fun initImageCompareView() {
        val inflater = LayoutInflater.from(getContext())
        mRootView = inflater.inflate(R.layout.layout_offer_compare_image, this, true)

        // Inflation attaches to this view, so mRootView is this FrameLayout and lookups search the
        // inflated children.
        linCompareRoot = mRootView?.findViewById<View>(R.id.lin_compare_root) as FrameLayout

        imageService = ServiceManager.get<ImageService?>(ImageService::class.java)
        listOfferid = ArrayList<String?>()

        offerCompareImg1 = mRootView?.findViewById<View>(R.id.offer_compare_add_img1) as OrderCompareRoundImageView
        offerCompareImg2 = mRootView?.findViewById<View>(R.id.offer_compare_add_img2) as OrderCompareRoundImageView

        offerSelectCount = mRootView?.findViewById<View>(R.id.offer_select_count) as TextView
        offerCompareBtn = mRootView?.findViewById<View>(R.id.offer_compare_btn) as AlibabaBitmapImageView
        imgicon = mRootView?.findViewById<View>(R.id.offer_compare_ima_icon) as AlibabaBitmapImageView

        deleteIcon1 = mRootView?.findViewById<View>(R.id.delete_icon1) as AlibabaBitmapImageView
        deleteIcon2 = mRootView?.findViewById<View>(R.id.delete_icon2) as AlibabaBitmapImageView

        // Both slots start with the add placeholder, and the compare button starts with its
        // disabled image.
        if (offerCompareImg1 != null) setRoundImageView(
            offerCompareImg1!!,
            bgdefaultAddImgUrl
        )

        if (offerCompareImg2 != null) setRoundImageView(
            offerCompareImg2!!,
            bgdefaultAddImgUrl
        )

        if (offerCompareBtn != null) setImageView(offerCompareBtn!!, bgBtnUrlUnable)

        // Clears slot 1 and reports the removed id to tracking; with an empty list nothing is
        // removed, but the label and images are still reset.
        if (deleteIcon1 != null) deleteIcon1!!.setOnClickListener(OnClickListener {
            if (listOfferid != null) {
                if (listOfferid!!.size > 0) {
                    val map = HashMap<String?, String?>()
                    map.put("offerId", listOfferid!!.get(0))
                    DataTrack.getInstance().viewClick("", "orderlist_ai_delete_click", map)

                    // Removes index 0, which is slot 1's id when both slots are filled because
                    // setCompareData inserts slot 1's id at the front.
                    listOfferid!!.removeAt(0)
                    img1IsAdd = false
                    if (deleteIcon1 != null) deleteIcon1!!.setVisibility(GONE)
                }

                // The label shows the remaining count, and the button goes back to its disabled
                // image because fewer than two ids remain.
                if (offerSelectCount != null) offerSelectCount!!.setText("已选" + listOfferid!!.size + "件")
                if (offerCompareImg1 != null) setRoundImageView(
                    offerCompareImg1!!,
                    bgdefaultAddImgUrl
                )

                if (offerCompareBtn != null) setImageView(offerCompareBtn!!, bgBtnUrlUnable)
            }
        })

        // Clears slot 2. With one id it removes index 0, with two it removes index 1, and with
        // none it removes nothing and reports an empty-string id.
        if (deleteIcon2 != null) deleteIcon2!!.setOnClickListener(OnClickListener {
            if (listOfferid != null) {
                var offerid: String? = ""

                if (listOfferid!!.size == 1) {
                    offerid = listOfferid!!.get(0)
                    listOfferid!!.removeAt(0)
                } else if (listOfferid!!.size == 2) {
                    offerid = listOfferid!!.get(1)
                    listOfferid!!.removeAt(1)
                }

                val map = HashMap<String?, String?>()
                map.put("offerId", offerid)

                DataTrack.getInstance().viewClick("", "orderlist_ai_delete_click", map)

                img2IsAdd = false
                if (deleteIcon2 != null) deleteIcon2!!.setVisibility(GONE)
                if (offerSelectCount != null) offerSelectCount!!.setText("已选" + listOfferid!!.size + "件")
                if (offerCompareImg2 != null) setRoundImageView(
                    offerCompareImg2!!,
                    bgdefaultAddImgUrl
                )

                if (offerCompareBtn != null) setImageView(offerCompareBtn!!, bgBtnUrlUnable)
            }
        })


        if (imgicon != null) setImageView(imgicon!!, bgiconUrl)

        // click handler that does nothing
        if (linCompareRoot != null) linCompareRoot!!.setOnClickListener(OnClickListener {
        })

        // Only a list of exactly two ids leads to navigation; sizes 0 and 1 show different toasts
        // and do nothing else.
        if (offerCompareBtn != null) {
            offerCompareBtn!!.setOnClickListener {
                if (listOfferid != null) {
                    when (listOfferid!!.size) {
                        0 -> ToastUtil.showToast("请先选择两个对比的商品")
                        1 -> {
                            ToastUtil.showToast("再选一个商品")
                        }

                        2 -> {
                            var arrayoperid: Array<String?>? = arrayOfNulls<String?>(0)
                            if (listOfferid != null) {
                                arrayoperid =
                                    listOfferid!!.toTypedArray()
                            }
                            try {
                                if (!TextUtils.isEmpty(linkurl)) {
                                    // For ids "11" and "22" the array prints as "[11, 22]", which
                                    // UTF-8 URL-encoding turns into "%5B11%2C+22%5D"; if encoding
                                    // throws, the raw bracketed text is used.
                                    var str = Arrays.toString(arrayoperid)
                                    try {
                                        str = URLEncoder.encode(str, "UTF-8")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    // The compare click is tracked before navigation and only when
                                    // a link exists.
                                    utDefaultClick()

                                    // The ids are joined with "&", so linkurl is expected to
                                    // already carry a query string.
                                    val targetUrl = linkurl + "&offerIds=" + str

                                    Nav.from(getContext()).to(Uri.parse(targetUrl))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    // Adds an offer to the first empty slot. A duplicate id, or a list already holding two ids,
    // shows a toast and changes nothing.
    fun setCompareData(offerid: String?, picUrl: String?) {
        if (listOfferid != null) {
            if (listOfferid!!.indexOf(offerid) != -1) {
                ToastUtil.showToast("商品已选择")
                return
            } else if (listOfferid!!.size == 2) {
                ToastUtil.showToast("请先删除以下已选商品，再进行替换")
                return
            }
        }

        // Slot 1 is taken first. Its id goes to the front of the list so that an id already in
        // slot 2 stays at index 1.
        if (!img1IsAdd) {
            img1IsAdd = true

            if (picUrl != null) setRoundImageView(offerCompareImg1, picUrl)

            offerid1 = offerid
            if (listOfferid != null && offerid != null) {
                listOfferid!!.add(0, offerid)
            }

            if (listOfferid != null) {
                // A size of 2 here means slot 2 was already filled, so both delete icons are shown
                // and the button becomes enabled.
                if (listOfferid!!.size == 2) {
                    if (offerSelectCount != null) offerSelectCount!!.setText("已选2件")
                    setImageView(offerCompareBtn, bgBtnUrl)
                    setImageView(deleteIcon2, deleteIconUrl)
                    if (deleteIcon1 != null) deleteIcon1!!.setVisibility(VISIBLE)
                    if (deleteIcon2 != null) deleteIcon2!!.setVisibility(VISIBLE)
                } else {
                    if (deleteIcon1 != null) deleteIcon1!!.setVisibility(VISIBLE)
                    if (offerSelectCount != null) offerSelectCount!!.setText("已选1件")
                    setImageView(offerCompareBtn, bgBtnUrlUnable)
                    setImageView(deleteIcon1, deleteIconUrl)
                }
            }
            return
        } else if (!img2IsAdd) {
            img2IsAdd = true

            offerid2 = offerid

            if (picUrl != null) setRoundImageView(offerCompareImg2, picUrl)

            if (listOfferid != null && offerid != null) listOfferid!!.add(offerid)
            if (offerSelectCount != null) offerSelectCount!!.setText("已选2件")

            if (deleteIcon2 != null) deleteIcon2!!.setVisibility(VISIBLE)
            setImageView(deleteIcon2, deleteIconUrl)
        }

        // Only the slot-2 path reaches this point, because the slot-1 path returns early, so the
        // button switches to its enabled image.
        if (offerCompareBtn != null) {
            setImageView(offerCompareBtn, bgBtnUrl)
        }
    }

    // An empty argument keeps the previous link instead of clearing it.
    fun setCompareUrl(openCompareUrl: String) {
        if (!TextUtils.isEmpty(openCompareUrl)) {
            linkurl = openCompareUrl
        }
    }

    fun setTrackInfo(trackinfo: TrackInfoDo?) {
        this.trackinfo = trackinfo
    }

    // Does nothing until setTrackInfo has supplied a non-null TrackInfoDo.
    fun utDefaultClick() {
        if (trackinfo != null) {
            ClickHelper.clickComponent("orderlist_ai_compare_click", trackinfo)
        }
    }

    // Returns the view to its initial state: both slots show the placeholder, the list is empty,
    // the delete icons are hidden and the button is disabled.
    fun clolePop() {
        img1IsAdd = false
        img2IsAdd = false

        if (offerCompareImg1 != null) setRoundImageView(
            offerCompareImg1!!,
            bgdefaultAddImgUrl
        )

        if (offerCompareImg2 != null) setRoundImageView(
            offerCompareImg2!!,
            bgdefaultAddImgUrl
        )

        if (offerCompareBtn != null) setImageView(offerCompareBtn!!, bgBtnUrlUnable)

        if (listOfferid != null) listOfferid!!.clear()

        if (deleteIcon1 != null) deleteIcon1!!.setVisibility(GONE)

        if (deleteIcon2 != null) deleteIcon2!!.setVisibility(GONE)
    }

    // Binds an image into a round slot view. Paths that are not web URLs are turned into
    // file-scheme URIs first.
    fun setRoundImageView(roundImg: OrderCompareRoundImageView?, url: String) {
        var finalurl = url
        // A value starting with "http" or "//" is passed through unchanged; any other value, such
        // as "/sdcard/a.png", is wrapped by SchemeInfo.wrapFile.
        if (!finalurl.startsWith("http") && !finalurl.startsWith("https") && !finalurl.startsWith(
                "//"
            )
        ) {
            finalurl = SchemeInfo.wrapFile(finalurl)
        }

        if (imageService != null) {
            // The image is requested at a 90dp square, converted to pixels, whatever size the
            // target view has.
            imageService!!.bindImage(
                roundImg,
                finalurl,
                Tools.dip2px(90f),
                Tools.dip2px(90f)
            )
        }
    }

    // Same URL handling and 90dp binding as setRoundImageView, but for the button, icon and delete
    // views.
    fun setImageView(mImageIv: AlibabaBitmapImageView?, url: String) {
        var finalurl = url
        if (!finalurl.startsWith("http") && !finalurl.startsWith("https") && !finalurl.startsWith(
                "//"
            )
        ) {
            finalurl = SchemeInfo.wrapFile(finalurl)
        }
        if (imageService != null) {
            imageService!!.bindImage(
                mImageIv,
                finalurl,
                Tools.dip2px(90f),
                Tools.dip2px(90f)
            )
        }
    }

    // Remote image URLs for the disabled and enabled button, the decorative icon, the delete icon
    // and the empty-slot placeholder.
    companion object {
        const val bgBtnUrlUnable: String =
            "https://gw.alicdn.com/imgextra/i4/O1CN01VhOi0v1dZY9nGjOqj_!!6000000003750-2-tps-212-76.png"
        const val bgBtnUrl: String =
            "https://gw.alicdn.com/imgextra/i2/O1CN01OqOq3b1erhT6N4t9G_!!6000000003925-49-tps-212-76.webp"
        const val bgiconUrl: String =
            "https://gw.alicdn.com/imgextra/i4/O1CN014fLCKM1O1SRF6eWRB_!!6000000001645-2-tps-145-150.png"

        const val deleteIconUrl: String =
            "https://gw.alicdn.com/imgextra/i2/O1CN01RDIbvR1ZMUPF1Zirt_!!6000000003180-49-tps-32-32.webp"

        //默认添加按钮
        const val bgdefaultAddImgUrl: String =
            "https://gw.alicdn.com/imgextra/i2/O1CN01zMUwIJ1M3d5LMMGXE_!!6000000001379-2-tps-84-84.png"
    }
}
