/*
 * Computes a diff with ListDiffCallback and move detection, then wraps it with the callback's
 * mismatch count, which is only complete once calculateDiff returns.
 */
package listing

import androidx.recyclerview.widget.DiffUtil
import com.alibaba.wireless.cyber.v2.view.CyberDiffResult
import com.alibaba.wireless.cyber.v2.view.CyberDiffUtil

class ListDiffUtil : CyberDiffUtil() {
    override fun calculateListDiff(
        oldList: List<Any>,
        newList: List<Any>
    ): CyberDiffResult {
        val callback = ListDiffCallback(oldList, newList)
        val diff = DiffUtil.calculateDiff(callback, true)
        return CyberDiffResult(diff, callback.notSameCount)
    }
}
