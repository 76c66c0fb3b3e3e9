/*
 * Helpers that read the image behind a content Uri into a Bitmap, and that start an activity from
 * a bare Intent.
 */
package com.alibaba.wireless.video.tool.practice.business.scan.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

object ImageUtils{
    /**
     * 将Uri转换成Bitmap
     *
     * @param mContext 上下文
     * @param uri uri
     * @return Bitmap
     */
    @JvmStatic
    fun uri2Bitmap(mContext: Context, uri: Uri?): Bitmap? {
        // A null uri, a stream that can't be opened, or any other exception is caught and logged.
        // The method then returns null instead of throwing.
        try {
            val `is` = mContext.contentResolver.openInputStream(uri!!)
            val bitmap = BitmapFactory.decodeStream(`is`)
            `is`!!.close()
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 用空 Intent 启动 Activity
     */
    fun test(context: Context){
        context.startActivity(Intent())
    }
}
