/*
 * Picks a video cover, either as a frame from a panel helper or as an image from a gallery
 * fragment. It then passes the chosen bitmap to a crop screen and relays that screen's result.
 * onCreate inflates the binding, bootstraps a session, reads the videoPath and offerId extras and
 * builds the cover panel, whose listener shows each picked frame and stores it in coverBitmap. The
 * gallery fragment is laid over the content view and removed once an item is clicked. Top-bar
 * action 2 sends coverBitmap and offerId to VideoCoverCropActivity, and a COVER_IMAGE_RESULT_CODE
 * reply becomes this screen's result.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.base.BaseActivity
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.BitmapBinder
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TopActionBar
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoActivityVideoCoverCollectBinding
import com.taobao.taopai.business.image.Pissarro
import com.taobao.taopai.business.image.edit.entities.MediaImage
import com.taobao.taopai.business.image.external.Config
import com.taobao.taopai.business.session.SessionBootstrap
import com.taobao.taopai.business.session.Sessions
import com.taobao.uikit.extend.feature.view.TUrlImageView
import layout.VideoCoversCollectPanelHelper

class VideoCoverCollectActivity : BaseActivity() {
    private var binding: ShortvideoActivityVideoCoverCollectBinding? = null
    private var currCover: TUrlImageView? = null
    /**
     * Last frame picked from the panel; stays null until one arrives, and null frames never
     * overwrite it.
     */
    private var coverBitmap: Bitmap? = null
    private var helper: VideoCoversCollectPanelHelper? = null
    private var offerId: String = ""

    /**
     * gallery
     */
    private val imageGalleryFragment by lazy {
        val instance = Pissarro.instance()
        val config = Config.Builder()
                .apply { setMultiple(false) }
                .build()
        instance.setConfig(config)
        val fragment = SingleChoiceImageGalleryFragment()
        val args = Bundle()
        fragment.arguments = args
        fragment.setOnItemClickListener(
                object : AdapterView.OnItemClickListener{
                    // The gallery is closed before the clicked item is handled.
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        closeImageGallery()
                        onImageCollectFromGallery(fragment.getItem(position))
                    }

                }
        )
        fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        binding = ShortvideoActivityVideoCoverCollectBinding.inflate(LayoutInflater.from(context)).also {
            currCover = it.coverImage
            setContentView(it.root)
        }

        val bootstrap = Sessions.bootstrap(this, savedInstanceState)
        initTopActionBar(context)
        // Missing extras become empty strings.
        var videoPath = intent.extras?.getString("videoPath")
        offerId = intent.extras?.getString("offerId") ?: ""
        initCoverCollectPanel(bootstrap, videoPath ?: "")

    }

    private fun initCoverCollectPanel(bootstrap: SessionBootstrap, videoPath: String) {
        helper = VideoCoversCollectPanelHelper(this, bootstrap, videoPath, object : VideoCoversCollectPanelHelper.IActionListener{
            override fun onCollectFromAblum() {
                openImageGallery()
            }

            override fun onCoverCollect(bitmap: Bitmap?, pos: Long) {
                if (bitmap != null) {
                    currCover?.setImageBitmap(bitmap)
                    coverBitmap = bitmap
                }
            }
        })
        binding?.bottomContainer?.addView(helper?.getCoverPanel())
    }

    private fun openImageGallery() {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_bottom_in, 0)
                .add(android.R.id.content, imageGalleryFragment)
                .commit()
    }

    // 关闭
    internal fun closeImageGallery() {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        0, R.anim.slide_bottom_out)
                .remove(imageGalleryFragment)
                .commit()
    }

    /**
     * 相册获取封面
     */
    internal fun onImageCollectFromGallery(image: MediaImage?) {
        // Only the image path reaches the helper's gallery button; coverBitmap is left unchanged,
        // so the crop screen still gets the last panel frame.
        var imgPath = image?.path
        imgPath?.let {
            helper?.setGalleryCollectBtnCover(it)
        }
    }

    private fun initTopActionBar(context: Context) {
        binding?.topActionBar?.setActionListener(object : TopActionBar.IActionListener{
            override fun onTopBarBtnClick(actionType: Int) {
                when (actionType) {
                    // Action 4 finishes, action 2 opens the crop screen, and any other type does
                    // nothing.
                    4 -> finish()
                    2 -> {
                        // 跳转至VideoCoverCropActivity
                        var bundle = Bundle()
                        // The bitmap travels inside a BitmapBinder rather than as a parceled
                        // extra, and is null if no frame was picked yet.
                        bundle.putBinder(ConstVal.COVER_BITMAP, BitmapBinder(coverBitmap))
                        bundle.putString(ConstVal.OFFER_ID, offerId)
                        var intent = Intent(context, VideoCoverCropActivity::class.java)
                        intent.putExtras(bundle)
                        // The request code 2022 is matched again in onActivityResult.
                        startActivityForResult(intent, 2022)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes, including a cancel, leave this screen open.
        if (requestCode == 2022
                && resultCode == ConstVal.COVER_IMAGE_RESULT_CODE) {
            // 封面选取成功
            setResult(ConstVal.COVER_IMAGE_RESULT_CODE, data)
            finish()
        }
    }
}
