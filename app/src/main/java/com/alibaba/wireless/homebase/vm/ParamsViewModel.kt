/*
 * A base ViewModel that turns a launch Bundle into a flat map of string parameters. Every Bundle
 * entry is stored by its string form. The value under the key "URL" is also parsed as a URI, and
 * its query parameters are merged in over the Bundle's entries. Subclasses call initParamsArgs
 * with the launch arguments and then read paramsModel.
 */
package com.alibaba.wireless.homebase.vm

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * 解析启动参数的 ViewModel 基类
 *
 */
open class ParamsViewModel : ViewModel() {

    /**
     * 参数集合
     */
    private val paramsMap = HashMap<String, String?>()

    /**
     * 获取参数集合
     *
     * @return 参数集合
     */
    val paramsModel: HashMap<String, String?>
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as HashMap<String, String?>
            }
            // Returns the backing map itself, so callers that modify it change the ViewModel's
            // state.
            return paramsMap
        }

    /**
     * 初始化页面参数
     *
     * @param args 启动参数
     */
    open fun initParamsArgs(args: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, args))
            return
        }
        if (args != null) {
            // A null Bundle leaves the map as it was.
            parseParams(args)
        }
    }

    /**
     * 解析参数
     *
     * @param args 启动参数
     */
    fun parseParams(args: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, args))
            return
        }
        var temUri: String? = null
        if (args != null) {
            val keySet = args.keySet()
            if (keySet != null) {
                for (key in keySet) {
                    // Values are kept through toString, so a non-string value such as an Int 5 is
                    // stored as "5".
                    paramsMap[key] = if (args.get(key) != null) args.get(key)!!.toString() else null
                    if ("URL"==key) {
                        temUri = if (args.get(key) != null) args.get(key)!!.toString() else null
                    }
                }
            }
        }
        if (temUri != null) {
            val data = Uri.parse(temUri)
            val names = data.queryParameterNames
            for (key in names) {
                paramsMap[key] = data.getQueryParameter(key)
            }
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
