/*
 * Declares a memberless interface, so implementing it adds no methods or obligations.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

interface AiSummaryAtomicRevealSpan
