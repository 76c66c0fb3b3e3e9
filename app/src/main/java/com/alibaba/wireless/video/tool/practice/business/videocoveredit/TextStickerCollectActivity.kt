/*
 * Lets the user add text stickers to a cover image passed in by the launching intent, then exports
 * the merged image and hands back its cache path. onCreate inflates the layout, creates an
 * image-edit session and wires the top bar, the sticker edit layer and the bottom sticker panel,
 * in that order. Panel clicks go to the edit layer to add or refresh stickers, and editing a
 * sticker on the layer slides the panel to its edit view. Confirm exports the image, stores it in
 * the disk cache and finishes with the path as the result.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.base.BaseActivity
import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.BitmapBinder
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.ImageTextStickerModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.InputTextStickerModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.presenter.TextStickerCollectPanelPresenter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TextStickerCollectPanel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TopActionBar
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoActivityTextStickerEditBinding
import com.taobao.taopai.business.image.edit.view.ProgressDialog
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper
import com.taobao.taopai.business.session.SessionBootstrap
import com.taobao.taopai.business.session.SessionClient
import com.taobao.taopai.business.session.Sessions
import com.taobao.taopai.business.session.SubMission
import com.taobao.tixel.api.session.SessionUsage

class TextStickerCollectActivity : BaseActivity(), View.OnClickListener {
    /**
     * Nullable so the views can be reached only through safe calls; it is set once at the start of
     * onCreate.
     */
    internal var binding: ShortvideoActivityTextStickerEditBinding? = null
    private var changeCoverBtn: TextView? = null
    private var presenter: TextStickerCollectPanelPresenter? = null
    private var session: SessionClient? = null
    private var bootstrap: SessionBootstrap? = null
    internal var editLayer: StickerEditLayer? = null
    /**
     * Read from the launching intent in initEditLayer; empty when the extra is absent.
     */
    var offerId: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShortvideoActivityTextStickerEditBinding.inflate(LayoutInflater.from(this))
        // The bootstrap is created before the session client, which comes from it; both are later
        // handed to the edit layer.
        bootstrap = Sessions.bootstrap(this, savedInstanceState)
        changeCoverBtn = binding?.changeCoverBtn
        session = bootstrap?.createSessionClient()
        session?.setSubMission(SubMission.IMAGEEDIT)
        session?.setUsageHint(SessionUsage.IMAGE_EDIT)
        setContentView(binding?.root)
        changeCoverBtn?.setOnClickListener(this)
        initTopActionBar()
        // The edit layer must be set before the panel is built, because the panel's item listener
        // sends clicks straight to editLayer.
        initEditLayer()
        initTextStickerCollectPanel()
    }

    private fun initTextStickerCollectPanel() {
        presenter = TextStickerCollectPanelPresenter(this, object : ICommonActionListener {
            override fun onItemClick(model: MaterialData) {
                // Input stickers replace the current sticker's text, while image stickers are
                // added to the layer as new stickers.
                if (model is InputTextStickerModel) {
                    editLayer?.refreshSticker(model.content)
                } else if (model is ImageTextStickerModel) {
                    editLayer?.addSticker(model)
                }
            }

            override fun onRefreshTextSticker(text: String) {
                editLayer?.refreshSticker(text)
            }
        })
        // The presenter's view becomes the bottom panel; initEditLayer's listener later casts it
        // to TextStickerCollectPanel to slide it.
        binding?.bottomContainer?.addView(presenter?.view)
    }

    private fun initEditLayer() {
        val layer = binding?.editLayer
        editLayer = layer
        if (layer != null) {
            // Falls back to an empty Bundle so the reads below run even when the intent carries no
            // extras.
            val extras = if (intent.extras != null) intent.extras else Bundle()
            offerId = extras!!.getString(ConstVal.OFFER_ID) ?: ""
            // The launching intent must put a BitmapBinder under ConstVal.COVER_BITMAP; casting a
            // missing binder to the non-null type throws.
            val binder = extras.getBinder(ConstVal.COVER_BITMAP) as BitmapBinder
            val editImage = binder.bitmap
            // Without a bitmap the layer gets neither the session nor an image, but its action
            // listener is still attached.
            if (editImage != null) {
                layer.bootstrap = bootstrap
                layer.session = session
                layer.setEditImage(editImage)
            }
            layer.setActionListener(object : StickerEditLayer.IActionListener {
                override fun onStickerEdit(view: View) {
                    (presenter?.view as? TextStickerCollectPanel)?.slideToEditPanel()
                }
            })
        }
    }

    private fun initTopActionBar() {
        binding?.topActionBar?.let { topActionBar ->
            topActionBar.setActionType(1)
            topActionBar.setActionListener(object : TopActionBar.IActionListener {
                override fun onTopBarBtnClick(action: Int) {
                    when (action) {
                        // confirm: export the edited cover and return its cache path
                        1 -> {

                            val context = binding?.topActionBar?.context
                            val progressDialog = ProgressDialog(context)
                            // The dialog stays visible until the export callback dismisses it.
                            progressDialog.show()

                            editLayer?.export(
                                true,
                                object : StickerEditLayer.IExportImageCallback {
                                    override fun onMergeImage(bitmap: Bitmap?) {
                                        // The key is the current time in milliseconds plus the
                                        // callback object's hash code, so a time of 1000 and a
                                        // hash of 5 give the key "1005".
                                        val key = (System.currentTimeMillis() + hashCode()).toString()
                                        // Stores the bitmap synchronously, so the dialog is
                                        // dismissed only after the write returns.
                                        val path = DiskLruCacheHelper.syncStoreBitmap(
                                            context,
                                            bitmap,
                                            key
                                        )
                                        // This dismisses the dialog shown before export started.
                                        progressDialog.dismiss()
                                        val data = Intent().also {
                                            it.putExtra("coverPath", path)
                                        }
                                        // The caller reads the stored file's path from the
                                        // "coverPath" extra under this result code.
                                        setResult(
                                            ConstVal.COVER_IMAGE_RESULT_CODE,
                                            data
                                        )
                                        finish()
                                    }
                                })
                        }
                        // back
                        4 -> finish()
                        else -> {
                        }
                    }
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.change_cover_btn -> {
                val intent =
                    Intent(this, VideoCoverCollectActivity::class.java)
                // Opens the cover picker without finishing this activity or waiting for a result.
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    override fun doResourceRelease() {
        super.doResourceRelease()
        // Releases the edit layer after the base class has done its own release.
        editLayer?.release()
    }
}
