/*
 * Carries a transport error, with the error event's string form as its message.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

class AiSummaryStreamTransportException(message: String) : IllegalStateException(message)
