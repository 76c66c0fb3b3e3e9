package com.alibaba.wireless.newsearch.result.repository

/**
 * Result of a repository request: either the loaded data or an error.
 */
sealed class RepositoryResult<out T> {
    class SuccessResult<out T : Any>(val data: T) : RepositoryResult<T>()
    /**
     * hideError overwrites message in place, so toString and later readers of this instance see
     * "hideError" instead of the original text.
     */
    class ErrorResult2(var message: String, val emptyMsg : String, val isRetryable: Boolean) : RepositoryResult<Nothing>() {
        fun hideError() {
            message = "hideError"
        }
    }

    final override fun toString(): String {
        return when (this) {
            is SuccessResult<*> -> "Success[data=$data]"
            is ErrorResult2 -> "Error[exception=$message]"
        }
    }
}
