/*
 * Sends one mtop request for the experiment flag and caches the result in an AtomicBoolean that
 * getQSearchExpState reads. requestNewSearchExpState builds a QISearchExpRequest, sends it on the
 * "INNER" Mtop instance and deserializes the reply into ExpResponse; the listener callbacks then
 * set the flag. Until a callback runs, reads return true.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp

import android.content.Context
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.divine_imagesearch.brivitia.log.QSimilarLogger
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import java.util.concurrent.atomic.AtomicBoolean
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

//请求AB实验数据
object QISearchExpConfig {
    private val newSearchEnable: AtomicBoolean = AtomicBoolean(true)


    //请求一次imageUseDx实验数据，存入newSearchEnable
    fun requestNewSearchExpState() {
        val joy = QISearchExpRequest()
        val inner = Mtop.instance("INNER", AppUtil.getApplication() as Context?)
        val builder = MtopBusiness.build(inner, joy)
        builder.registerListener(object : IRemoteBaseListener{
            // One map per request, shared by every callback for the log message.
            val params: MutableMap<String, String> = mutableMapOf()
            override fun onSuccess(p0: Int, p1: MtopResponse?, p2: BaseOutDo?, p3: Any?) {
                try {
                    // A success with a non-ExpResponse body, null data or a code other than 200
                    // only logs, and the flag keeps its previous value.
                    if (p2 is ExpResponse&&p2.getData()!=null&&p1?.responseCode == 200) {
                        val imageUseDx = p2.getData()?.toolsData?.abData?.imageUseDx
                        // Any value other than the exact string "true", including null from a
                        // missing field, stores false.
                        newSearchEnable.set("true" == imageUseDx)
                    } else {
                        params.put("msg", "AB实验respond反序列化失败")
                        QSimilarLogger.requestABKeyError(params, p1)
                    }
                }catch (e:Exception){
                    params.put("msg", "AB实验respond解析失败")
                    QSimilarLogger.requestABKeyError(params, p1)
                    if (Global.isDebug())e.printStackTrace()
                }
            }

            // Both error callbacks force the flag to false, unlike the failures on the success
            // path.
            override fun onError(p0: Int, p1: MtopResponse, p2: Any?) {
                newSearchEnable.set(false)
                params.put("msg", "ABKeyRequestMTopOnError")
                QSimilarLogger.requestABKeyError(params, p1)
            }

            override fun onSystemError(p0: Int, p1: MtopResponse, p2: Any?) {
                params.put("msg", "ABKeyRequestMTopOnSystemError")
                QSimilarLogger.requestABKeyError(params,p1)
                newSearchEnable.set(false)
            }
        })
        builder.startRequest(ExpResponse::class.java)

    }


    //获取imageUseDx的实验结果。输出true/false
    fun getQSearchExpState(): Boolean {
        return newSearchEnable.get()
    }

}
