/*
 * Raised when a stream event can't be extracted or enqueued.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

class AiSummaryStreamProtocolException(message: String) : IllegalArgumentException(message)
