/*
 * Copies a Bundle's entries into a string map, then adds the query parameters of its "URL" entry.
 */
package com.alibaba.wireless.home.newb.vm.base

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel

open class HomeBaseVM : ViewModel() {
    /**
     * Returns the live backing map, so callers see and can change the stored entries.
     */
    val paramsModel: HashMap<String, String?>
        get() = params

    private val params = HashMap<String, String?>()

    open fun initParamsArgs(arg: Bundle?) {
        if (arg != null) {
            parseParams(arg)
        }
    }

    fun parseParams(arg: Bundle?) {
        var uri: String? = null
        if (arg != null) {
            val set = arg.keySet()
            if (set != null) {
                for (key in set) {
                    if ("URL" == key) {
                        params[key] = arg[key]?.toString()
                        uri = arg[key]?.toString()
                    } else {
                        params[key] = arg[key]?.toString()
                    }
                }
            }
        }
        // Runs after the Bundle loop, so a query parameter replaces a same-named extra: extras
        // id=1 and URL "x?id=2" leave id as "2".
        if (uri != null) {
            val parse = Uri.parse(uri)
            for (arg in parse.queryParameterNames) {
                params[arg] = parse.getQueryParameter(arg)
            }
        }
    }
}
