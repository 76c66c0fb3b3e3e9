/*
 * Decides whether a camera frame is nearly the same as the last one, for debouncing, using an
 * average-hash fingerprint. Each frame is scaled down to a graySize×graySize YUV image. Its luma
 * bytes are compared against their mean to give one bit per pixel, and the bits that differ from
 * the stored fingerprint are counted. The stored fingerprint and the reused buffers are shared
 * state, so reset and the hashing step run under the instance lock.
 */
package com.alibaba.wireless.divine_imagesearch.util

import com.alibaba.wireless.core.util.Log
import com.tmall.wireless.pailitaocutil.PailitaoCUtil

class AdjacentFrameDetectUtil(graySize: Int, diffThreshold: Int) {

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class DetectResultType

    companion object {
        /**
         * 与上一帧相同
         */
        const val SAME_WITH_LAST_FRAME = "sameWithLastFrame"
        /**
         * 与上一帧不同
         */
        const val DIFF_WITH_LAST_FRAME = "diffWithLastFrame"
    }

    /**
     * 计算缩略图的尺寸（边长越小，计算hash的速度越快，但是准确度越低）
     */
    private var mGraySize = graySize

    /**
     * 汉明距离阈值-最大允许指纹差别位数
     */
    private var mDiffThreshold = diffThreshold

    /********** 需要复用的中间变量 **********/
    private var mGrayBit = BooleanArray(graySize * graySize)
    /**
     * Sized for a YUV420 image of graySize×graySize: graySize 8 gives 64 luma plus 32 chroma
     * bytes, 96 in all, and only the first graySize² luma bytes are read.
     */
    private var mSmallYuv = ByteArray(graySize * graySize * 3 / 2)
    private var mGrayValue = IntArray(graySize * graySize)

    /**
     * 重置上一帧的指纹数据
     */
    fun reset() {
        synchronized(this) {
            for (index in 0 until (mGraySize * mGraySize)) {
                // After reset every stored bit is false, so the next frame differs at each pixel
                // at or above the mean, which is always at least one pixel.
                mGrayBit[index] = false
                mGrayValue[index] = 0
            }
        }
    }


    /**
     * 当前帧与上一帧是否相同，防抖
     */
    @DetectResultType
    fun compareFingerPrint(yuv: ByteArray, width: Int, height: Int): Boolean {
        try {
            PailitaoCUtil.scaleYuv(yuv, width, height, 0, 0, width, height, 0, mSmallYuv, mGraySize, mGraySize)
        }catch (e:Exception){
            Log.d("AdjacentFrameDetectUtil",e.message)
            // A failed scale counts as a different frame and leaves the stored fingerprint
            // untouched.
            return false
        }

        synchronized(this) {
            val wh = mGraySize * mGraySize
            // 压缩后的图像就是个以y分量为基础的灰度图，数值越小，越黑
            // 提取灰度平均值
            var avgGrayValue = 0
            // 遍历图片每一个像素的灰度值
            for (i in 0 until wh) {
                // 代表了灰度y的值,灰度值是upcast
                val item = mSmallYuv[i].toInt() and 0xFF
                // Bytes are signed in Kotlin, so luma is masked to 0..255.
                avgGrayValue += item
                mGrayValue[i] = item
            }
            // 灰度均值
            avgGrayValue /= (wh)
            var nowFinger = 0
            for (i in 0 until wh) {
                // A pixel's bit is true when its luma is at or above the mean, so nowFinger is the
                // Hamming distance to the stored bits.
                if ((mGrayValue[i] >= avgGrayValue) != mGrayBit[i]) {
                    nowFinger++
                }
            }
            // The stored fingerprint is replaced only when the frame differs by more than the
            // threshold, so small drift keeps being measured against the older reference frame.
            if (nowFinger > mDiffThreshold) {
                for (i in 0 until wh) {
                    mGrayBit[i] = mGrayValue[i] >= avgGrayValue
                }
            }
            // With threshold 5, a distance of 3 returns true and keeps the old fingerprint, while
            // a distance of 10 stores the new bits and returns false.
            return (nowFinger < mDiffThreshold)
        }
    }
}
