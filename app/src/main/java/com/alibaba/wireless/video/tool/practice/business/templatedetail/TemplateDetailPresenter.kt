/*
 * Drives the template detail screen: it plays the template's preview video, downloads and unpacks
 * the template material, and routes the three creation buttons to their next screens with the
 * unpacked path. Construction builds the player and view first, then the exporter, then starts the
 * download, whose callbacks write the shared materialPath and isEnable and toggle the view's
 * buttons. Enter and exit scope resume or pause playback and send tracking, and exit also cancels
 * material requests; destroy releases the player and exporter.
 */
package com.alibaba.wireless.video.tool.practice.business.templatedetail

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.wireless.ut.DataTrack
import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean
import com.alibaba.wireless.video.tool.practice.business.marvel.MarvelTemplateExporter
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IUpdateDetailStatus
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper
import com.alibaba.wireless.video.tool.practice.common.player.DWVideoPlayerManager
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.taobao.avplayer.IDWVideoLifecycleListener
import com.taobao.taopai.business.util.PermissionUtil
import com.taobao.taopai.business.util.ToastUtil
import com.taobao.taopai.material.MaterialCenter
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener
import com.taobao.taopai.material.request.materialfile.MaterialFileParams

class TemplateDetailPresenter(context: Context, collectBean: AlbumCollectBean) : BasePresenter(context), IUpdateDetailStatus {

    private val mCollectBean = collectBean
    private lateinit var mView: TemplateDetailView
    private lateinit var mVideoPlayerManager: DWVideoPlayerManager
    private var materialPath = ""  //解压后的素材路径
    private lateinit var mTemplateExporter: MarvelTemplateExporter
    /**
     * True only after a download succeeds; progress and failure reset it, and it gates both the
     * retry and updateDetailStatus.
     */
    private var isEnable = false

    init {
        initView(collectBean)
        // Created before the download starts because onSuccess reaches setTemplateData, which
        // reads this lateinit exporter.
        mTemplateExporter = MarvelTemplateExporter(context as Activity)
        downloadMaterialFile(collectBean)
        PermissionUtil.checkTaoPaiPermissions(context as Activity)
    }

    private fun initView(collectBean: AlbumCollectBean) {
        mVideoPlayerManager = DWVideoPlayerManager()
        // Height keeps a 9:16 ratio but divides first in integers, e.g. width 1080 gives 120 times
        // 16 = 1920, while width 1000 gives 111 times 16 = 1776.
        mVideoPlayerManager.setVideoPlayInfo(collectBean.previewVideoUrl, mContext, UIConst.SCREEN_WIDTH, UIConst.SCREEN_WIDTH / 9 * 16)
        mVideoPlayerManager.setPlayerListener(object : IDWVideoLifecycleListener{
            override fun onVideoProgressChanged(duration: Int, percent: Int, pos: Int) {
                mView.setSeek(percent)
            }

            override fun onVideoError(player: Any, what: Int, extra: Int) {

            }

            override fun onVideoInfo(player: Any, what: Int, extra: Int) {

            }

            override fun onVideoClose() {

            }

            override fun onVideoPrepared(player: Any) {

            }

            override fun onVideoComplete() {

            }

            override fun onVideoPlay() {

            }

            override fun onVideoStart() {

            }

            override fun onVideoPause(value: Boolean) {

            }

            override fun onVideoFullScreen() {

            }

            override fun onVideoSeekTo(position: Int) {

            }

            override fun onVideoNormalScreen() {

            }

        })

        val listener = object : TemplateDetailView.IDetailListener {
            override fun onUseTemplateBtnClick() { //点击一键成片
                val dataMap = mutableMapOf<String, String>()
                val data = "3" // 顺序：1-AI成片；2-快速成片；3-一键成片
                dataMap["clickbuttonname"] = data
                DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_templateplay_click", dataMap)

                // materialPath is still empty until a download succeeds with a non-empty path.
                NavigateHelper.toMediaSelectActivity(mContext, mCollectBean, materialPath)
            }

            override fun onCameraVideoClick() { //点击快速成片
                val dataMap = mutableMapOf<String, String>()
                val data = "2" // 顺序：1-AI成片；2-快速成片；3-一键成片
                dataMap["clickbuttonname"] = data
                DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_templateplay_click", dataMap)

                NavigateHelper.toMediaSelectActivity(mContext, mCollectBean, materialPath, true)
            }

            override fun onSmartVideoClick() { //点击AI成片
                val dataMap = mutableMapOf<String, String>()
                val data = "1" // 顺序：1-AI成片；2-快速成片；3-一键成片
                dataMap["clickbuttonname"] = data
                DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_templateplay_click", dataMap)

                NavigateHelper.toSmartScriptActivityContext(mContext, mCollectBean, materialPath)
            }

            override fun onSmartVideoInfoClick() {
                //重试
                if (!isEnable) {
                    downloadMaterialFile(collectBean)
                }
            }

            override fun onBackBtnClick() {
                (mContext as Activity).finish()
            }
        }
        // The view is built after the player so it can embed its video view and duration, and
        // before start so the progress callback finds mView set.
        mView = TemplateDetailView(mContext, mVideoPlayerManager.videoView, mVideoPlayerManager.during, listener)

        mVideoPlayerManager.start()
        mView.setSeekMax(100)

    }

    override fun performDestroy() {
        super.performDestroy()
        mVideoPlayerManager.destroy()
        mTemplateExporter.destroy()
    }

    override fun performEnterScope() {
        super.performEnterScope()
        mVideoPlayerManager.resume()
        // Each scope entry resumes playback and logs an exposure keyed by the template id.
        val map = mutableMapOf<String, String>()
        map.put("templateid", mCollectBean.id.toString())
        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_templateplay_show", 0L, map)
    }

    override fun performExitScope() {
        super.performExitScope()
        mVideoPlayerManager.pause()

        // Cancels pending material requests on leaving; nothing here restarts the download on
        // re-entry, so only the retry click does.
        MaterialCenter().cancelMaterialFile()
        MaterialCenter().cancelMaterialDetail()
    }

    override fun getView(): View {
        return mView
    }

    private fun downloadMaterialFile(bean: AlbumCollectBean) {
        // The request identifies the template by the bean's material type, version, tid as a
        // string and resource URL.
        val materialFileParams = MaterialFileParams(
            "community",
            bean.mMaterialDetail.materialType,
            bean.mMaterialDetail.version,
            "" + bean.mMaterialDetail.tid,
            bean.mMaterialDetail.resourceUrl)

        MaterialCenter().getMaterialFile(mContext , materialFileParams, object : IMaterialFileListener {
            override fun onSuccess(tid: String, path: String) {
                // Buttons are enabled and isEnable set even when setTemplateData reports an empty
                // path or an unreadable template.
                setTemplateData(path)
                mView.setEnableBtn(true)
                isEnable = true
            }

            override fun onProgress(tid: String, progress: Int) {
                // Every progress tick rewrites the info text, e.g. progress 42 shows 模板下载中42%, and
                // keeps the buttons disabled.
                mView.setVideoInfo("模板下载中${progress}%")
                mView.setEnableBtn(false)
                isEnable = false
            }

            override fun onFail(tid: String, errorCode: String, errorInfo: String) {
                // isEnable stays false here, so onSmartVideoInfoClick can start a new download.
                mView.setVideoInfo("模板下载失败，点击重试")
                mView.setEnableBtn(false)
                isEnable = false
                ToastUtil.toastShow(mContext, "模板下载失败，请稍后重试 $errorCode|$errorInfo")
            }

        })
    }

    private fun setTemplateData(materialPath: String) {
        // A non-empty path is stored and fed to the exporter; its user-select media list must be
        // non-empty to fill the smart script info, otherwise a parse-failure toast appears while
        // materialPath keeps the new value.
        if (!TextUtils.isEmpty(materialPath)) {
            this.materialPath = materialPath
            mTemplateExporter.setResource(materialPath)
            val list = mTemplateExporter.userSelectMediaList
            if (list != null && list.size > 0) {
                mView.setSmartScriptInfo(list)
            } else {//json异常也算失败
                ToastUtil.toastShow(mContext, "模板解析失败，请检查")
            }
        } else {
            //模板解压失败
            ToastUtil.toastShow(mContext, "模板预览失败，请重试~")
        }
    }

    override fun updateDetailStatus() {
        // Reapplies the last download state to the buttons; the activity calls this after a
        // handled permission result.
        mView.setEnableBtn(isEnable)
    }

}
