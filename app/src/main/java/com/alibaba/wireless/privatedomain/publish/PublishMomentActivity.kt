/*
 * Lets the user compose and publish a moment from a text editor, a picture/video list and a goods
 * picker found in the layout. Media returned by the camera, the video recorder or the preview
 * screen arrives in onActivityResult and is added to the list or replaces it. Tapping publish runs
 * every rule check in check_container, disables the button, and sends the title, text, images,
 * offer id and watch scope through PublishBussiness. Success finishes the page, while a failure or
 * an empty response enables the button again. Finishing always clears the picker's static
 * lastChoiceGoods.
 */
package com.alibaba.wireless.privatedomain.publish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.privatedomain.publish.components.CheckRulesInterface
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainEditText
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainExitDialog
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker
import com.alibaba.wireless.privatedomain.publish.components.PublishRulesDialog
import com.alibaba.wireless.search.aksearch.inputpage.util.SoftKeyboardListener
import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean
import com.alibaba.wireless.privatedomain.publish.picture.UploadImageItemBean
import com.alibaba.wireless.privatedomain.publish.utils.Config
import com.alibaba.wireless.privatedomain.publish.utils.PhotoUtil
import com.alibaba.wireless.privatedomain.publish.utils.PublishBussiness
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils

class PublishMomentActivity : AlibabaBaseLibActivity(){

    /**
     * Set in onCreate by the init methods after setContentView; reading these fields earlier
     * throws for an uninitialised lateinit.
     */
    private lateinit var editTextArea: PrivateDomainEditText
    private lateinit var mPicRv: ChoosePicRecyclerView
    private lateinit var pickerArea: PrivateDomainGoodsPicker
    /**
     * Created in onCreate and destroyed in onDestroy. While it is live, it hides the publish area
     * whenever the soft keyboard shows.
     */
    private var softKeyBoardListener: SoftKeyboardListener? = null

    fun addPicItems(list: MutableList<PicItemBean>) {
        mPicRv.addPicItems(list)
    }

    /**
     * Clearing the static selection here covers every exit path, both the exit dialog and a
     * successful publish, so a later page starts without the previous goods.
     */
    override fun finish() {
        PrivateDomainGoodsPicker.lastChoiceGoods = null
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            when(requestCode) {
                // recorded video
                2 -> {
                    // Request code 2 returns a cover image path, a video path and a duration,
                    // which defaults to 0 when absent. The cover is stored as the item's local
                    // image.
                    if (data != null) {
                        val coverImage = data.getStringExtra("coverImage")
                        val videoURL = data.getStringExtra("videoURL")
                        val duration = data.getIntExtra("duration", 0)

                        var picItem = PicItemBean()
                        picItem.localImgPath = coverImage
                        picItem.localVideoPath = videoURL
                        picItem.videoDuration = duration
                        picItem.type = "video"
                        var items = mutableListOf<PicItemBean>()
                        items.add(picItem)
                        addPicItems(items)
                    }
                }
                // photo taken with the camera
                1 -> {
                    // Request code 1 reads no intent data. The photo is taken from
                    // PhotoUtil.mPicFile, which must already point at the file the camera wrote. A
                    // media scan broadcast registers that file before it is added as an image
                    // item.
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val contentUri = Uri.fromFile(PhotoUtil.mPicFile)
                    mediaScanIntent.data = contentUri
                    IntentPackageAdapter.sendBroadcast(this, mediaScanIntent)
                    var picItem = PicItemBean()
                    picItem.localImgPath = PhotoUtil.mPicFile.absolutePath
                    picItem.type = "image"
                    var items = mutableListOf<PicItemBean>()
                    items.add(picItem)
                    addPicItems(items)
                }
                // picture list edited in the preview
                3 -> {
                    if (data != null) {
                        // Unlike codes 1 and 2, request code 3 replaces the whole list with the
                        // edited one rather than appending to it.
                        val items = JSON.parseArray(data.getStringExtra("picList"), PicItemBean::class.java)
                        mPicRv.refreshPicList(items)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_moment)
        findViewById<View>(R.id.back).setOnClickListener { onBackClick(this, it) }
        findViewById<View>(R.id.btn_publish_rules).setOnClickListener { onPublishRulesClick(this, it) }
        findViewById<View>(R.id.publish).setOnClickListener {
            onPublishClick(
                this, it
            )
        }
        // These three init calls must follow setContentView, since they look up views from that
        // layout.
        initPicArea()
        initEditTextArea()
        initGoodsChoiceArea()
        SpmManager.getInstance().addSpmCnt("Page_PublishMoment", "a262eq.27241561.0.0", "custom")
        Config.initSpaceXConfig()
        softKeyBoardListener = SoftKeyboardListener(this)
        softKeyBoardListener!!.setKeyBoardChangeListener(object : SoftKeyboardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                // The publish area returns 100 ms after the keyboard hides, posted through
                // Handler_ rather than shown at once.
                Handler_.getInstance().postDelayed({ showPublishArea(this@PublishMomentActivity) }, 100)
            }

            override fun keyBoardShow(height: Int) {
                findViewById<View>(R.id.publish_area).visibility = View.GONE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        softKeyBoardListener?.destroy()
    }

    private fun initEditTextArea() {
        editTextArea = findViewById(R.id.private_domain_edit)
    }

    private fun initGoodsChoiceArea() {
        pickerArea = findViewById(R.id.goods_picker_area)
    }

    private fun initPicArea() {
        mPicRv = findViewById(R.id.pic_rv)
    }

    override fun onBackPressed() {
        showExitDialog()
    }
    /**
     * Each child of check_container is cast to CheckRulesInterface, so any other view type there
     * throws. The first check that returns false stops the loop and nothing is published; an empty
     * container publishes straight away.
     */
    private fun checkPublishRules() {
        val checkContainer = findViewById<ViewGroup>(R.id.check_container)
        val childCount = checkContainer.childCount
        for (i in 0 until childCount) {
            val child = checkContainer.getChildAt(i)
            val checkRulesInterface = child as CheckRulesInterface
            if (!checkRulesInterface.check()) {
                return
            }
        }
        val publishButton = findViewById<View>(R.id.publish)
        // The button stays disabled until the response arrives, which blocks a second submit.
        // enablePublishButton turns it back on for failures and for null data.
        publishButton.isEnabled = false
        publish()
    }

    /**
     * Only the remote fields (type, URLs, ids, size) are copied, not the local paths, and every
     * item gets the picker's single offerId. Names combine type and index, so a video followed by
     * an image become "video0" and "image1".
     */
    private fun getImageList(items: MutableList<PicItemBean>): List<UploadImageItemBean> {
        val imageItems: MutableList<UploadImageItemBean> = ArrayList()
        val size = items.size
        for (i in 0 until size) {
            val picItem: PicItemBean = items[i]
            val imageItem = UploadImageItemBean()
            imageItem.type = picItem.type
            imageItem.imageUrl = picItem.imageUrl
            imageItem.itemUrl = picItem.itemUrl
            imageItem.itemId = picItem.itemId
            imageItem.offerId = pickerArea.offerId
            imageItem.name = picItem.type + i
            imageItem.width = picItem.width
            imageItem.height = picItem.height
            imageItems.add(imageItem)
        }
        return imageItems
    }

    private fun publish() {
        val title = editTextArea.getTitleText()
        val desc = editTextArea.getContentText()
        // picList is asserted non-null, so a missing list throws before any request is sent.
        val imageList = getImageList(mPicRv.picList!!)
        // The offer list always has exactly one entry, the picker's current offerId.
        PublishBussiness.publish(title, desc, imageList, listOf(pickerArea.offerId), pickerArea.watchScope, object:NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                netResult?.let {
                    // Success needs both transport and API success, plus non-null response data;
                    // success with null data does not finish the page but enables the button
                    // again.
                    if (it.isSuccess && it.isApiSuccess) {
                        // The payload is cast to POJOResponse. When its data is present, the
                        // success handler is posted and the data's "result" string is tracked as
                        // feedId.
                        val pojoResponse = it.data as POJOResponse
                        if (pojoResponse.data == null) {
                            Handler_.getInstance().post {
                                enablePublishButton(this@PublishMomentActivity)
                            }
                        }
                        pojoResponse.data?.let{
                            Handler_.getInstance().post { onPublishSuccess(this@PublishMomentActivity) }
                            val args: MutableMap<String, String> = HashMap()
                            args["feedId"] = (pojoResponse.data as JSONObject).getString("result")
                            DataTrack.getInstance().customEvent("", "momentPublishSuccess", args)
                        }
                    }else {
                        // A failure re-enables the button, shows the error description in a toast
                        // and records it as the tracked "msg".
                        Handler_.getInstance().post { enablePublishButton(this@PublishMomentActivity) }
                        ToastUtils.showToastSafe(0, it.errDescription, false)
                        val args: MutableMap<String, String> = HashMap()
                        args["msg"] = it.errDescription
                        DataTrack.getInstance().customEvent("", "momentPublishError", args)
                    }
                }
            }

            override fun onProgress(message: String?, progress: Int, total: Int) {

            }
        })

    }

    private fun showExitDialog() {
        val exitDialog = PrivateDomainExitDialog(this, R.style.choose_pic_dialog)
        // "放弃" (discard) dismisses the dialog and finishes the page, which also clears the goods
        // selection; "继续编辑" (keep editing) only dismisses.
        exitDialog.setCancelBTN("放弃") {
            exitDialog.dismiss()
            finish()
        }
        exitDialog.setConfirmBTN("继续编辑") {
            exitDialog.dismiss()
        }
        exitDialog.show()
    }

    private fun showPublishRulesDialog() {
        PublishRulesDialog(this, R.style.choose_pic_dialog).show()
    }


    /**
     * These static helpers take the activity explicitly; the click listeners and the posted
     * network callbacks call into the activity through them.
     */
    companion object {

        internal fun onPublishClick(activity: PublishMomentActivity, view: View) {
            activity.checkPublishRules()
        }

        internal fun onBackClick(activity: PublishMomentActivity, view: View) {
            activity.showExitDialog()
        }

        internal fun onPublishRulesClick(activity: PublishMomentActivity, view: View) {
            activity.showPublishRulesDialog()
        }

        internal fun showPublishArea(activity: PublishMomentActivity) {
            activity.findViewById<View>(R.id.publish_area).visibility = View.VISIBLE
        }

        /**
         * Shows a success toast, posts "PrivateDomain.refreshPublish" to JavaScript listeners
         * through WVStandardEventCenter, then finishes the page.
         */
        internal fun onPublishSuccess(activity: PublishMomentActivity) {
            ToastUtils.showToastSafe(0, "发布成功", false)
            WVStandardEventCenter.postNotificationToJS("PrivateDomain.refreshPublish", "refresh")
            activity.finish()
        }

        internal fun enablePublishButton(activity: PublishMomentActivity) {
            activity.findViewById<View>(R.id.publish).isEnabled = true
        }
    }
}
