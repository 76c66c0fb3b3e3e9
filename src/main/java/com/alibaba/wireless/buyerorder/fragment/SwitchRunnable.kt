/*
 * Runs one of two deferred calls, chosen by kind. Kind 0 shows suggestion results on a search
 * input fragment. Any other value invokes a filter callback with two object references.
 */
package com.alibaba.wireless.buyerorder.fragment

import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterDataConvert
import kotlin.jvm.internal.Ref
import java.io.Serializable

class SwitchRunnable(
    val kind: Int,
    val arg2: Serializable?,
    val target: Any?,
    val arg1: Any?,
) : Runnable {
    override fun run() {
        // Each branch casts its fields without checking. A mismatched type for the chosen kind
        // throws ClassCastException when run() executes.
        when (kind) {
            0 -> OrderListSpecifySearchInputFragment.SuggestionDataListener
                .showSuggestionResults(target as OrderListSpecifySearchInputFragment, arg1, arg2 as String)
            else -> ImageFilterDataConvert.invokeFilterCallback(
                    target as kotlin.jvm.functions.Function2<*, *, *>,
                    arg1 as Ref.ObjectRef<*>,
                    arg2 as Ref.ObjectRef<*>,
                )
        }
    }
}
