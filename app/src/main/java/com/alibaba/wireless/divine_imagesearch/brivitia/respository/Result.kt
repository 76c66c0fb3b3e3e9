/*
 * Models a request outcome as either Success, which wraps a non-null value, or Error, which holds
 * only a message. Error extends Result<Nothing>, so it fits any Result<T>, and the sealed
 * hierarchy lets toString's when skip an else branch.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository

/**
 *@describe:请求结果
 */
sealed class Result<out T : Any> {
    class Success<out T : Any>(private val data: T) : Result<T>() {
        fun getData(): T {
            return data
        }
    }

    class Error(private val msg: String) : Result<Nothing>() {
        fun getMsg(): String {
            return msg
        }
    }

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=${getData()}]"
            is Error -> "Error[exception=${getMsg()}]"
        }
    }
}
