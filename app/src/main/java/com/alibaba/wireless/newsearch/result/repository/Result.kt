/*
 * Result of a request: Success carries non-null data, and Error carries a type string plus
 * empty-state fields.
 */
package com.alibaba.wireless.newsearch.result.repository

sealed class Result<out T : Any> {

    class Success<out T : Any>(val data: T): Result<T>()
    /**
     * Being Result<Nothing>, Error fits any Result<T>; its fields are var, so they can change
     * after creation.
     */
    class Error(var type: String, var emptyMsg: String = "",var emptyRetrievable:Boolean = false): Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$type]"
        }
    }

}
