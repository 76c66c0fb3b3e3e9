/*
 * Lambda-friendly callback both feedback classes call after a delete action.
 */
package com.alibaba.wireless.guess.feedback

fun interface IRemoveCardHandler {
    fun removeCard()
}
