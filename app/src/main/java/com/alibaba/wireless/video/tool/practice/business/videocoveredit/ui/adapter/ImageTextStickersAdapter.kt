/*
 * Lists the image-text sticker styles for cover editing and makes sure each one has its material
 * and font files on disk before it can be used. On the first bind, an item whose material is
 * already cached is filled in from disk by initImageModel. A click on an item lacking resources
 * starts a two-stage download: MaterialCenter fetches the material, then MaterialDownloadTask
 * fetches the font package named in its dependency file. A click on a ready item selects it and
 * notifies the listener. Each stage records its result on the model (resourcePath,
 * materialJsonPath, fontFilePath, hasLoadResource) and toggles the item's loading icon.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ConstVal
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.ImageTextStickerModel
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder
import com.alibaba.wireless.video.tool.practice.common.ui.ResourceUtil
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoImageTextItemBinding
import com.taobao.taopai.business.image.edit.view.ProgressDialog
import com.taobao.taopai.embed.ImageSupport
import com.taobao.taopai.material.MaterialCenter
import com.taobao.taopai.material.download.MaterialDownloadTask
import com.taobao.taopai.material.filecache.MaterialFileHelper
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener
import com.taobao.taopai.material.request.materialfile.MaterialFileParams

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * 封面编辑底部图文样式列表适配器
 */
class ImageTextStickersAdapter(val itemListener: ITextStickerItemListener) :
    CommonDataAdapter<ImageTextStickerModel>() {

    /**
     * 设置数据源
     */
    fun setData(list: List<ImageTextStickerModel>) {
        // Replaces the whole list and redraws every item, so any selection state comes from the
        // new models' mIsCurValue flags.
        mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ShortvideoImageTextItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommonViewHolder(binding.root)
    }

    // 选中状态修改
    private fun changeSelectedState(position: Int) {
        // Makes the item at position the only selected one. For example, position 2 in a list of
        // four leaves only the third item with mIsCurValue true, and the full refresh then
        // restyles all rows.
        var index = 0
        for (item in mList) {
            item.mIsCurValue = index == position
            index++
        }
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommonViewHolder -> {

                // 修改选中状态
                if (mList[position].mIsCurValue) {
                    holder.itemView.setBackgroundResource(R.drawable.shortvideo_common_item_selected_radius6_bg)
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.shortvideo_common_item_unselected_radius6_bg)
                }
                // The loading icon doubles as the "needs download" marker: it is visible while the
                // item has no usable resources.
                val loadingIcon = holder.itemView.findViewById<ImageView>(R.id.loading_btn)
                holder.itemView.setOnClickListener {

                    // 判断是否有资源，没有资源需要一个下载中的状态
                    if (!hasResource(mList[position])) {
                        downloadResource(loadingIcon, mList[position])
                    } else {
                        changeSelectedState(position)
                        itemListener.onItemClick(
                            stickerIndex = position,
                            data = mList[position],
                            adapter = this as CommonDataAdapter<MaterialData>
                        )
                    }
                }

                // 根据是否加载过则修改item的展示
                if (mList[position].hasLoadResource) {
                    loadingIcon.visibility = View.INVISIBLE
                } else {

                    // 首次判断是否有缓存资源，有则展示使用图标，没有则展示下载图标
                    if (isMaterialFileCache(mList[position])) {
                        // Fills the model from the cached files. The icon is hidden even if no
                        // font is found, and then hasLoadResource stays false.
                        initImageModel(mList[position])
                        loadingIcon.visibility = View.INVISIBLE
                    } else {
                        loadingIcon.visibility = View.VISIBLE
                    }
                }
                val coverView = holder.itemView.findViewById<ImageView>(R.id.image_content_v)
                // The cover image is refreshed on every bind, but loadCoverImage skips the reload
                // when the view already shows this URL.
                loadCoverImage(coverView, mList[position].coverUrl)
            }
        }
    }

    // 初始化底部实体类资源
    private fun initImageModel(model: ImageTextStickerModel) {
        // The cache directory is looked up by tid, version and resourceUrl. An empty result leaves
        // the model untouched.
        val fileTargetPath = MaterialFileHelper.getCacheFilePath(
            model.material.tid, model.material.version, model.material.resourceUrl
        )
        if (!TextUtils.isEmpty(fileTargetPath)) {
            // The material JSON path is set as soon as the directory is known, even if no font is
            // found below.
            model.materialJsonPath =
                fileTargetPath + File.separator + ConstVal.MATERIAL_FILE_NAME

            // 读取依赖文件获取字体资源
            val fontPackageUrl = getFontPackageUrl(fileTargetPath)
            // With no font URL in the dependency file, the model keeps hasLoadResource false and
            // is treated as not ready.
            if (TextUtils.isEmpty(fontPackageUrl)) {
                return
            }

            // 判断字体资源是否存在
            val fontPackagePath2 = MaterialFileHelper.getCacheFilePath(
                model.material.tid, model.material.version, fontPackageUrl
            )
            val fontPackageFile = File(fontPackagePath2)

            // 字体包目录存在时，取其中的字体文件
            if (fontPackageFile.exists()
                && fontPackageFile.canRead()
                && fontPackageFile.isDirectory
            ) {
                // Only a readable, non-empty directory can supply a font file.
                if (fontPackageFile.listFiles().size != 0) {
                    // The first entry that is not a directory is taken as the font; if entry 0 is
                    // a directory, entry 1 is taken when present.
                    val fontType = if (!fontPackageFile.listFiles()[0].isDirectory) {
                        fontPackageFile.listFiles()[0].toString()
                    } else {
                        fontPackageFile.listFiles().getOrNull(1)?.toString() ?: ""
                    }
                    // hasLoadResource becomes true only once a font file path has been found.
                    if (!TextUtils.isEmpty(fontType)) {
                        model.fontFilePath = fontType
                        model.hasLoadResource = true
                    }
                }
            }
        }
    }

    // 是否有本地资源
    private fun hasResource(newModel: ImageTextStickerModel) =
        newModel.hasLoadResource && isMaterialFileCache(newModel)

    // 判断是否存在底部图文样式实体类的缓存
    private fun isMaterialFileCache(newModel: ImageTextStickerModel) =
        MaterialFileHelper.isCacheExist(
            newModel.material.resourceUrl, newModel.material.tid, newModel.material.version, newModel.material.lastModified
        )

    // 通过Resource文件获取字体包的文件路径
    private fun getFontPackageUrl(resPath: String): String {
        // Reads the dependency file in the resource directory. The file is expected to hold a JSON
        // object whose "dependence" array has, as its first element, an object with a "url". A
        // missing or unreadable file gives an empty string; a file of another shape makes one of
        // the casts throw.
        val dependencePath = resPath + File.separator + ConstVal.REQUIRE_FILE_NAME
        val dependenceFile = File(dependencePath)
        if (dependenceFile.exists() && dependenceFile.canRead()) {
            val reader = BufferedReader(InputStreamReader(FileInputStream(dependencePath)))
            // use closes the reader once the whole file has been read into a string.
            val dataJson = JSONArray.parse(reader.use { it.readText() })
            val fontPackageUrl =
                (((dataJson as JSONObject)["dependence"] as JSONArray)[0] as JSONObject)["url"]
            return fontPackageUrl.toString()
        }
        return ""
    }

    // 下载字体包文件
    private fun downloadFontPackage(resPath: String, model: ImageTextStickerModel, progressDialog: ProgressDialog, loadingIconView: View) {
        // The JSON path is worked out up front but is stored on the model only after the font
        // download checks out.
        val jsonPath = resPath + File.separator + ConstVal.MATERIAL_FILE_NAME
        val jsonPath2 = getFontPackageUrl(resPath)
        // With no font URL, no task starts and the progress dialog is hidden here.
        if (!TextUtils.isEmpty(jsonPath2)) {
            // On success, the downloaded path must be a readable, non-empty directory. The font is
            // picked as in initImageModel: entry 0 if it is a file, otherwise entry 1. Any other
            // outcome goes to onFail.
            val task = MaterialDownloadTask(object : IMaterialFileListener {
                override fun onSuccess(tid: String?, path: String?) {
                    if (!TextUtils.isEmpty(path)) {
                        val fontPackageFile = File(path)
                        if (fontPackageFile.exists() && fontPackageFile.canRead() && fontPackageFile.isDirectory) {
                            if (fontPackageFile.listFiles().size != 0) {
                                val fontType = if (!fontPackageFile.listFiles()[0].isDirectory) {
                                    fontPackageFile.listFiles()[0].toString()
                                } else {
                                    fontPackageFile.listFiles().getOrNull(1)?.toString()
                                        ?: return this.onFail(tid, "-1", "文件校验失败")
                                }
                                // All model fields are written before the icon and the dialog are
                                // hidden, and hasLoadResource marks the item ready for its next
                                // click.
                                model.materialJsonPath = jsonPath
                                model.fontFilePath = fontType
                                loadingIconView.visibility = View.INVISIBLE
                                model.hasLoadResource = true
                                progressDialog.hide()
                                return
                            }
                        }
                        this.onFail(tid, "-1", "文件校验失败")
                    } else {
                        this.onFail(tid, "-1", "路径为空")
                    }
                }

                override fun onProgress(tid: String?, progress: Int) {
                    // 暂不展示进度
                }

                // Every failure resets the item to "needs download": the icon is shown, the flag
                // is cleared and the dialog is hidden.
                override fun onFail(tid: String?, errorCode: String?, errorInfo: String?) {
                    loadingIconView.visibility = View.VISIBLE
                    model.hasLoadResource = false
                    progressDialog.hide()
                }
            })
            // The download is keyed by the material's tid and version with the font URL taken from
            // the dependency file.
            task.start(
                "community",
                model.material.tid,
                jsonPath2,
                model.material.version,
                false
            )
        } else {
            // Same reset as onFail, for a material that names no font package.
            loadingIconView.visibility = View.VISIBLE
            model.hasLoadResource = false
            progressDialog.hide()
        }
    }

    // 任务中心加载Resource资源
    private fun downloadResource(loadingIconView: View, model: ImageTextStickerModel) {
        // A new dialog is made for each download and is handed on to the font stage, which hides
        // it.
        val progressDialog = ProgressDialog(loadingIconView.context)
        // The dialog is shown on the first progress callback only. If no progress is reported, it
        // is never shown, though the later stages still call hide.
        var isFirst = true
        progressDialog.setMessage(ResourceUtil.getString(R.string.downloading))
        val params = MaterialFileParams(
            "community",
            model.material.materialType,
            model.material.version,
            model.material.tid,
            model.material.resourceUrl)
        MaterialCenter().getMaterialFile(
            loadingIconView.context,
            params,
            object : IMaterialFileListener {
                override fun onSuccess(tid: String?, path: String?) {
                    // Only a non-empty path moves on to the font download. That stage then decides
                    // hasLoadResource and hides the dialog.
                    if (!TextUtils.isEmpty(path)) {
                        model.resourcePath = path ?: ""
                        downloadFontPackage(model.resourcePath, model, progressDialog, loadingIconView)
                    }
                }

                override fun onProgress(tid: String?, progress: Int) {
                    if (isFirst) {
                        progressDialog.show()
                        isFirst = false
                    }
                }

                // The dialog is hidden on this failure path as well.
                override fun onFail(tid: String?, errorCode: String?, errorInfo: String?) {
                    // A material failure clears the flag and hides the dialog but leaves the
                    // loading icon as it is.
                    model.hasLoadResource = false
                    progressDialog.hide()
                }
            }
        )
    }

    // 加载图片
    private fun loadCoverImage(coverView: ImageView, url: String) {
        // The image is loaded only when the view's tag differs from the url; a view already
        // showing this url keeps its image.
        if (coverView.tag != url) {
            coverView.tag = url
            ImageSupport.setImageUrl(coverView, url)
        }
    }
}
