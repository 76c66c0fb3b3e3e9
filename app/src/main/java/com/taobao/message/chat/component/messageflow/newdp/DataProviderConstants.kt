/*
 * Shared size limits; PAGE_SIZE matches IMessageDataProvider.PAGE_SIZE.
 */
package com.taobao.message.chat.component.messageflow.newdp

internal class DataProviderConstants {
    companion object {
        const val READ_STATUS_CORRECTING_SIZE = 10
        const val PAGE_SIZE = 15
    }
}
