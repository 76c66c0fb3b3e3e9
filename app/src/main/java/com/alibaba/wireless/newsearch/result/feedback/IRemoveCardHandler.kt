/*
 * A contract with one method, deleteCard, which takes no arguments and returns nothing.
 */
package com.alibaba.wireless.newsearch.result.feedback

interface IRemoveCardHandler {
    fun deleteCard()
}
