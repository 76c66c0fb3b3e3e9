/*
 * Builds image search history entries for callers. loadImageHistory reads the shared list from
 * ImageHistoryManager and turns each of the first entries into a JSHistoryBean with its url, time
 * and a base64 copy of its bitmap. It then posts the list to the main thread through
 * deliverHistory. startHistoryLoad runs the same load on TaskExecutor2 instead of the caller's
 * thread. createImageHistoryBean first records a url in the history, then builds one bean from the
 * last history entry.
 */
package com.alibaba.wireless.search.db

import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import imagehistory.ImageHistoryManager
import imagesearch.bitmap.BitmapCache2
import imagesearch.bitmap.BitmapFileUtil
import imagesearch.bitmap.BitmapProcessor2
import logging.TaskExecutor2

object ImageHistoryDao {

    fun startHistoryLoad(
        maxCount: Int, callback: ReadHistoryCallBack, historyType: String
    ) {
        TaskExecutor2.execute { loadImageHistory(maxCount, callback, historyType) }
    }

    @JvmStatic
    fun loadImageHistory(
        maxCount: Int, callback: ReadHistoryCallBack, historyType: String
    ) {
        val historyList = ArrayList<JSHistoryBean>()
        val larkHistoryList = ImageHistoryManager.getInstance().history
        var itemCount = maxCount
        // Zero means no cap, and a cap above the list size is clipped: maxCount 5 with 3 entries
        // reads 3, and maxCount 0 with 7 entries reads 7. A negative maxCount stays negative, so
        // the loop below runs no times.
        if (maxCount == 0 || larkHistoryList.size < maxCount) {
            itemCount = larkHistoryList.size
        }

        for (i in 0 until itemCount) {
            val item = larkHistoryList[i]
            val itemBean = JSHistoryBean()
            itemBean.setImageUrl(item.url)
            // A cached bitmap is reused; on a miss the sampled bitmap is loaded and stored under
            // the url for later reads.
            var bitmap = BitmapCache2.INSTANCE.getCachedBitmap(item.url)
            if (bitmap == null) {
                bitmap = BitmapProcessor2.loadSampled(AppUtil.getApplication(), item.url).getBitmap()
                BitmapCache2.INSTANCE.putBitmap(bitmap, item.url)
            }
            var base64 = BitmapFileUtil.encodeToBase64(bitmap)
            // A failed encode becomes an empty string, so every bean still gets a base64 value.
            if (base64 == null) base64 = ""
            itemBean.setImageBase64(base64)
            itemBean.setTime(item.time.toString())
            itemBean.setHistoryType(historyType)
            itemBean.setKeywords("找同款")
            itemBean.generateHistoryId(itemBean.getTime())
            historyList.add(itemBean)
        }

        // Posting keeps onReadHistory on the main thread even when the load ran on an executor
        // thread.
        Handler_.getMainHandler().post { deliverHistory(callback, historyList) }
    }

    @JvmStatic
    fun deliverHistory(callback: ReadHistoryCallBack, historyList: List<JSHistoryBean>) {
        callback.onReadHistory(historyList)
    }

    fun createImageHistoryBean(
        imageUrl: String, base64: String?, offerId: String?
    ): JSHistoryBean? {
        ImageHistoryManager.getInstance().addHistory(imageUrl, "base64")
        val imageHistoryList = ImageHistoryManager.getInstance().history
        var bean: JSHistoryBean? = null
        if (!imageHistoryList.isNullOrEmpty()) {
            // The entry added just above is taken to be the last one in the list.
            val imageHistory = imageHistoryList.last()
            bean = JSHistoryBean()
            bean.setHistoryType("image")
            bean.setImageUrl(imageHistory.url)
            bean.setTime(imageHistory.time.toString())
            if (!base64.isNullOrEmpty()) {
                bean.setImageBase64(base64)
            }
            if (!offerId.isNullOrEmpty()) {
                bean.setOfferId(offerId)
            }
            bean.setHistoryId(bean.getTime())
        }
        return bean
    }
}
