/*
 * Small factories for JSI strings, objects and native-backed functions, plus argument lookup by
 * index; JSIManager deletes each returned handle after use.
 */
package com.taobao.message.kit.jsi.manage

import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue

object JSValueTool {
    fun newString(s: String): JSString {
        return JSString(s)
    }

    fun newFunc(jsC: JSContext, jsCb: JSCallback, name: String): JSFunction {
        return JSFunction(jsC, jsCb, name)
    }

    fun newObj(jsC: JSContext): JSObject {
        return JSObject(jsC)
    }

    fun getArg(args: Arguments, num: Int): JSValue {
        return args[num]
    }
}
