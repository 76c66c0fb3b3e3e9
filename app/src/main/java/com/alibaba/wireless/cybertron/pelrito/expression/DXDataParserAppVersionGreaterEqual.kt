/*
 * Evaluates a DinamicX expression function that answers whether the installed app's versionName is
 * at least the version given as its first argument. It compares the first three numeric
 * dot-separated parts.
 */
package com.alibaba.wireless.cybertron.pelrito.expression

import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser

class DXDataParserAppVersionGreaterEqual : DXAbsDinamicDataParser() {
    companion object {
        const val DX_PARSER_APPVERSIONGREATEREQUAL = 857469757958849759L
        private var surgeonFlag: com.alibaba.surgeon.bridge.ISurgeon? = null



    }
    override fun evalWithArgs(args: Array<Any?>?, context: DXRuntimeContext?): Any? {
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1",arrayOf(this,
                args,
                context
            ));
        }
        // Missing arguments, context, package name or versionName, and a non-String argument, all
        // return false.
        if (args == null || args.size == 0) {
            return false
        }
        val packageManager = context?.context?.packageManager ?: return false
        val packageName = context!!.context.packageName ?: return false
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: return false
        val appVersion = ArrayList<Int>()
        // Parts that are not integers are dropped rather than zeroed, so "10.5.beta.2" becomes
        // [10, 5, 2].
        for (s in versionName.split('.')) {
            val code = s.toIntOrNull()
            if (code != null) appVersion.add(code)
        }
        val argRequiredVersionStr = args[0]
        if (argRequiredVersionStr is String) {
            val requiredVersion = ArrayList<Int>()
            for (s in argRequiredVersionStr.split('.')) {
                val code = s.toIntOrNull()
                if (code != null) requiredVersion.add(code)
            }
            // A version with fewer than three numeric parts is never considered satisfied, and
            // parts beyond the third are ignored.
            if (requiredVersion.size < 3) return false
            if (appVersion.size < 3) return false
            // Comparison goes part by part. App 10.5.2 against required 10.4.9 returns true at the
            // second part, and equal first two parts fall through to the >= test on the third.
            if (appVersion[0] != requiredVersion[0]) return appVersion[0] > requiredVersion[0]
            if (appVersion[1] != requiredVersion[1]) return appVersion[1] > requiredVersion[1]
            return if (appVersion[2] >= requiredVersion[2]) true else false
        }

        return false
    }
}
