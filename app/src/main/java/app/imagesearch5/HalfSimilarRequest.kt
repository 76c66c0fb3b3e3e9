/*
 * A sealed result for a request, where Success carries non-null data and Failure carries only a
 * message. Because Failure is typed on Nothing, it fits any T.
 */
package app.imagesearch5

/**
 * 封装 Request 的请求结果
 *
 */

sealed class HalfSimilarRequest<out T> {
    class Success<out T : Any>(val data: T) : HalfSimilarRequest<T>()
    class Failure(val message: String) : HalfSimilarRequest<Nothing>()
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Error[exception=$message]"
        }
    }
}
