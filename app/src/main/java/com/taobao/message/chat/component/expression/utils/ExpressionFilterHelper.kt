/*
 * Removes repeated expressions from one or all expression packages in place. The two package
 * overloads only pass non-empty lists to the iterator overload.
 */
package com.taobao.message.chat.component.expression.utils

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor

object ExpressionFilterHelper {

    private const val TAG: String = "ExprFltHelper"

    @JvmStatic
    fun clearDuplicateExpressions(pkg: ResponeseGetExpressionPkg?) {
        pkg?.expressionPkg?.expressionList?.takeIf {
            it.isNotEmpty()
        }?.apply {
            clearDuplicateExpressions(iterator())
        }
    }

    @JvmStatic
    fun clearDuplicateExpressions(pkgs: ResponseGetAllExpressionPkgs?) {
        pkgs?.expressionPkgs?.forEach {
            it?.expressionList?.takeIf {
                it.isNotEmpty()
            }?.apply {
                clearDuplicateExpressions(iterator())
            }
        }
    }

    @JvmStatic
    fun clearDuplicateExpressions(iterator: MutableIterator<out IXExpression>?) {
        // Deduplication runs only when this switch reads "1", which is also its default.
        val disable: String = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_business_switch", "clearDuplicateExpr", "1")
        if ("1" != disable) {
            return
        }

        iterator ?: return
        // Separate sets mean an expression is dropped if either of its paths was seen before, and
        // the first occurrence is kept. A preview path is recorded even when its item is then
        // dropped for its dynamic path. So after A(p1,d1) and B(p2,d1), B is removed, and a later
        // C(p2,d2) is removed too.
        val previewPathSet: MutableSet<String?> = HashSet()
        val dynamicPathSet: MutableSet<String?> = HashSet()
        var count = 0

        while (iterator.hasNext()) {
            val expression = iterator.next()
            val previewPath = expression.getPreviewPath()
            val dynamicPath = expression.getDynamicPath()
            // Null or empty paths are never treated as duplicates.
            if (!previewPath.isNullOrEmpty() && !previewPathSet.add(previewPath)) {
                iterator.remove()
                count++
                continue
            }
            if (!dynamicPath.isNullOrEmpty() && !dynamicPathSet.add(dynamicPath)) {
                iterator.remove()
                count++
            }
        }

        // Logging and the monitor count happen once per list, only when something was removed.
        if (count > 0) {
            MessageLog.e(TAG, "重复表情,count=$count")
            MsgMonitor.commitCount("expression", "clearDup", "count:$count", 1.0)
        }
    }
}
