/*
 * Models the state of a load as a closed hierarchy: Idle and Loading are single objects, Finished
 * and Failure group singleton outcomes, and Success alone carries data.
 */
package app.aisummary

import com.alibaba.wireless.newsearch.result.viewmodel.LoadTrigger

/**
     * 加载结果
     */

    sealed class LoadResult2 {
        object Idle : LoadResult2()

        object Loading : LoadResult2()

        /**
         * The nested sealed groups let one is-check cover every ending outcome, or every failure
         * kind.
         */
        sealed class Finished : LoadResult2(){
            object Dismissed : Finished()

            object Cancelled : Finished()

            object Completed : Finished()

            object Stopped : Finished()
        }
        sealed class Failure : LoadResult2() {

            object UnknownFailure : Failure()

            object NetworkFailure : Failure()

            object ServerFailure : Failure()

            object TimeoutFailure : Failure()
        }

        /**
         * 成功
         * @param hasMore 是否还有下一页
         */
        data class Success(
            val hasMore: Boolean,
            val trigger: LoadTrigger,
        ) : LoadResult2()


    }
