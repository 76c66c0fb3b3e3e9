/*
 * Keeps a process-wide flag that picks the new or the old image search, filled asynchronously from
 * an Mtop call. requestFindFactoryImageSearchExpState sends the request on the "INNER" Mtop
 * instance, and its listener writes the flag. getFindFactoryImageSearchExpState reads whatever was
 * last written; it is false until a reply arrives and again after
 * cleanFindFactoryImageSearchExpState. Only a 200 reply whose POJOResponse data has result
 * "experiment" turns it on.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp

import android.text.TextUtils
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 快速拍立搜 试验
 */
internal object ImageSearchExpConfig {
    // AtomicBoolean：确保无锁下内存的同步
    private val newSearchEnable = AtomicBoolean(false)

    /**
     * 查询找工厂图片搜索访问
     * @return true：进入新搜 / false：进入旧搜
     */
    fun getFindFactoryImageSearchExpState(): Boolean {
        return newSearchEnable.get()
    }

    /**
     * 更新新搜状态
     */
    fun requestFindFactoryImageSearchExpState() {
        val request = ImageSearchExpRequest()
        val mtopBusiness = MtopBusiness.build(
            Mtop.instance("INNER", AppUtil.getApplication()),
            request
        )
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onError(code: Int, mtopResponse: MtopResponse, o: Any?) {
                newSearchEnable.set(false)
            }

            override fun onSuccess(
                statusCode: Int,
                mtopResponse: MtopResponse?,
                baseOutDo: BaseOutDo?,
                o: Any?
            ) {
                // A success with no body or data, or with a code other than 200, leaves the flag
                // as it was, unlike onError and onSystemError, which reset it.
                if (baseOutDo != null && baseOutDo.data != null) {
                    // 请求成功
                    val request200 = (null != mtopResponse) && (200 == mtopResponse.responseCode)
                    if (!request200) return
                    if (baseOutDo is POJOResponse) {
                        try {
                            // Any non-empty result other than "experiment" also sets false; an
                            // exception while reading leaves the flag unchanged.
                            val expResult = baseOutDo.data["result"].toString()
                            if (!TextUtils.isEmpty(expResult)) {
                                newSearchEnable.set(expResult == "experiment")
                            } else {
                                newSearchEnable.set(false)
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            override fun onSystemError(code: Int, mtopResponse: MtopResponse, o: Any?) {
                newSearchEnable.set(false)
            }
        })
        // The reply is parsed as POJOResponse, the only type the success branch reads.
        mtopBusiness.startRequest(POJOResponse::class.java)
    }


    /**
     * 清除缓存状态
     */
    fun cleanFindFactoryImageSearchExpState() {
        // A request still in flight can set the flag again after this.
        newSearchEnable.set(false)
    }
}
