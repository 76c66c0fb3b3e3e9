/*
 * A cancellation exception with a fixed message, so coroutines treat throwing it as cancellation
 * rather than failure.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import java.util.concurrent.CancellationException

internal class BusinessStreamTerminated : CancellationException("business terminal event")
