/*
 * Shows a three-entry popup anchored to a DX root view for one image URL: save to album, recognize
 * QR code, and find similar. Saving passes the URL to DownloadUtil, and similar search navigates
 * only when the context is a DetailContextProvider. QR recognition is handed to TaskExecutor2.
 * decodeImage decodes a data: URI into a bitmap directly and hands any other URL to ImageService
 * for asynchronous download. Both paths end in recognizeQrCode, which scans the bitmap, navigates
 * to any decoded text that parses as a URI with a scheme, and shows a success or failure toast.
 */
package app.url

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.URLUtil
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.widget.IOSMenu
import com.alibaba.wireless.image.ImageDataListener
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alipay.mobile.mascanengine.MaScanResult
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl
import com.taobao.android.dinamicx.DXRootView
import java.util.Arrays
import logging.TaskExecutor2
import service.ServiceLocator

/**
 * 图片操作菜单： 保存到相册 / 识别二维码 / 找相似
 */
object ImageActionMenu {

    fun showMenu(context: Context?, dxRootView: DXRootView?, url: String?) {
        if (context == null || url == null) return
        val menu = IOSMenu(context)
        // All three entries are always added, unlike the image menu that takes flags.
        val saveItem = MenuInfo(3000, -1, "保存到相册", MenuInfo.MenuClickListener { index -> saveImage(index, url, context) })
        val recognizeItem = MenuInfo(3001, -1, "识别二维码", MenuInfo.MenuClickListener { index -> submitImageTask(index, url) })
        val similarItem = MenuInfo(3002, -1, "找相似", MenuInfo.MenuClickListener { index -> findSimilarImage(index, url, context) })
        val list: ArrayList<MenuInfo> = ArrayList()
        list.add(saveItem)
        list.add(recognizeItem)
        list.add(similarItem)
        menu.addItems(list)
        menu.showAtAnchor(dxRootView)
    }

    /**
     * 下载图片
     */
    @JvmStatic
    fun saveImage(index: Int, url: String, context: Context) {
        val decorView = context as Activity
        DownloadUtil.downloadImages(decorView, Arrays.asList(url))
    }

    /**
     * 以图搜图
     */
    @JvmStatic
    fun findSimilarImage(index: Int, url: String, context: Context) {
        // Any other kind of context leaves this click with no effect.
        if (context is DetailContextProvider) {
            var result = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=${(context as DetailContextProvider).detailContext?.offerKey}&spm=${Uri.encode((context as DetailContextProvider).detailContext?.url)}"
            // url is non-null here, so only an empty string skips the imageUrl parameter.
            if (!TextUtils.isEmpty(url)) {
                result = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=${(context as DetailContextProvider).detailContext?.offerKey}&spm=${Uri.encode((context as DetailContextProvider).detailContext?.url)}&imageUrl=${Uri.encode(url)}"
            }
            Navn.from(context).to(Uri.parse(result))
        }
    }

    /**
     * 执行图片任务
     * @param url
     */
    @JvmStatic
    fun submitImageTask(index: Int, url: String?) {
        // Decoding and scanning run inside a Runnable given to TaskExecutor2 instead of inline in
        // the click handler.
        TaskExecutor2.execute(Runnable { decodeImage(url) })
    }

    /**
     * 解析图片
     * @param url 图片地址
     */
    fun decodeImage(url: String?) {
        // Null or empty input stops with no toast at all.
        if (TextUtils.isEmpty(url)) return
        // http and https URLs skip straight to the download; other non-data schemes also fall
        // through to ImageService.
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            if (url!!.startsWith("data:")) {
                // Keeps everything after the first comma, so "data:image/png;base64,AAAA" yields
                // "AAAA"; with no comma, indexOf gives -1 and the whole string is kept.
                val base64Data = url.substring(url.indexOf(",") + 1)
                var bitmap: Bitmap? = null
                try {
                    val byte: ByteArray = base64Data.toByteArray(Charsets.UTF_8)
                    val bytes: ByteArray = Base64.decode(byte, Base64.DEFAULT)
                    // decodeByteArray returns null for bytes it cannot decode, and a Base64 error
                    // is caught, so both cases reach recognizeQrCode with null and show the
                    // failure toast.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } catch (e: Exception) {
                    Log.e("ImageActionMenu", "getBitmapByUrl: ", e)
                }
                recognizeQrCode(bitmap)
                return
            }
        }
        // If no ImageService is registered, the safe call skips the download and no toast appears.
        ServiceLocator.get(ImageService::class.java)
                ?.asynDownloadImageData(url, ImageDataCallback())
    }

    /**
     * 下载图片回调
     */
    class ImageDataCallback : ImageDataListener {
        /**
         * Downloaded bytes follow the same decode-then-recognize path as the data: branch, and a
         * decode failure becomes a null bitmap.
         */
        override fun onResponse(data: ByteArray, fromDisk: Boolean) {
            var bitmap: Bitmap? = null
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            } catch (e: Exception) {
                Log.e("LongPressHandler", "getBitmapByUrl: ", e)
            }
            recognizeQrCode(bitmap)
        }
    }

    /**
     * 识别并跳转
     */
    fun recognizeQrCode(bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastUtils.showToastSafe(0, "二维码识别失败", false)
            return
        }
        // A new engine instance is created for every recognition.
        val service: MaPictureEngineServiceImpl = MaPictureEngineServiceImpl()
        val mResult: MaScanResult? = service.process(bitmap)
        val url = mResult?.text
        if (url != null) {
            val uri = Uri.parse(url)
            // Text without a scheme, such as "hello", parses with a null scheme and leads to the
            // failure toast instead of navigation.
            if (uri != null && uri.scheme != null) {
                Navn.from().to(uri)
                ToastUtils.showToastSafe(0, "二维码识别成功", false)
                return
            }
        }
        ToastUtils.showToastSafe(0, "二维码识别失败", false)
    }
}
