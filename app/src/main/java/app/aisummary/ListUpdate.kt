/*
 * Describes one change to a list of Component items as a closed set of variants, so a when over
 * ListUpdate can be exhaustive without an else branch.
 */
package app.aisummary

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.common.RefreshHeaderPolicy

sealed class ListUpdate {
        /**
         * Declared on the base class so callers can read the components without first matching
         * which kind of update arrived.
         */
        abstract val data: List<Component>

        data class Append(
            override val data: List<Component>
        ) : ListUpdate()

        data class Refresh(
            override val data: List<Component>,
            val headerPolicy: RefreshHeaderPolicy
        ) : ListUpdate()

        data class InitialFetch(
            override val data: List<Component>
        ) : ListUpdate()

        data class Replace(
            override val data: List<Component>
        ) : ListUpdate()

        data class Insert(
            override val data: List<Component>,
            val position: Int
        ) : ListUpdate()

        data class Delete(
            override val data: List<Component>,
            val startPosition: Int,
            val endPosition: Int
        ) : ListUpdate()
    }
