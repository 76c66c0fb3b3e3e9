/*
 * Error states: three fixed singletons, plus EmptyError wrapping a Result.Error.
 */
package com.alibaba.wireless.newsearch.result.repository

sealed class ErrorState {
    object KeywordError: ErrorState()
    object NoNetwork: ErrorState()
    object NoError : ErrorState()
    data class EmptyError(val error: Result.Error): ErrorState()
}
