/*
 * Turns AI summary tracking events into calls on two injected sinks, both of which do nothing by
 * default. Exposure events pass through reportOnce, which prefixes the page name and records the
 * full key in reportedKeys. Each exposure therefore fires at most once until reset clears the set.
 * Click events skip the set and fire every time, and every track map is converted to a string map
 * before it reaches a sink.
 */
package com.alibaba.wireless.newsearch.result.view.manager

/**
 * AI 摘要埋点上报：曝光事件用 reportedKeys 去重，每个事件只上报一次；点击事件不去重。
 */
class AiSummaryTrackReporter(
  private val exposeSink: (
    pageName: String,
    extras: HashMap<String, String>
  ) -> Unit = { _, _ -> },
  private val clickSink: (
    arg: String,
    extras: HashMap<String, String>
  ) -> Unit = { _, _ -> }
) {

  // Holds the prefixed exposure keys already sent, in insertion order, with at most five entries
  // because reportOnce is only called with five page names.
  private val reportedKeys = LinkedHashSet<String>()

  /** 上报行内完成态的点击。 */
  fun reportSummaryDoneInplace(trackInfo: Map<String, Any?>) {
    // Clicks pass the bare page name, without the prefix that exposure keys get.
    clickSink(PAGE_DONE_INPLACE, StringMapConverter.toStringMap(trackInfo) as HashMap<String, String>)
  }

  /** 上报吸顶完成态的点击。 */
  fun reportSummaryDoneSticky(trackInfo: Map<String, Any?>) {
    clickSink(PAGE_DONE_STICKY, StringMapConverter.toStringMap(trackInfo) as HashMap<String, String>)
  }

  fun reportInplaceDone(trackInfo: Map<String, Any?>) {
    reportOnce(PAGE_DONE_INPLACE, trackInfo)
  }

  fun reportStickyDone(trackInfo: Map<String, Any?>) {
    reportOnce(PAGE_DONE_STICKY, trackInfo)
  }

  fun reportFailed(trackInfo: Map<String, Any?>) {
    reportOnce(PAGE_FAILED, trackInfo)
  }

  fun reset() {
    reportedKeys.clear()
  }

  private fun reportOnce(pageName: String, trackInfo: Map<String, Any?>) {
    val key = "$PAGE_PREFIX$pageName"
    // add returns false for a key already present, so a second reportFailed before reset sends
    // nothing.
    if (!reportedKeys.add(key)) {
      return
    }
    exposeSink(key, StringMapConverter.toStringMap(trackInfo) as HashMap<String, String>)
  }

  fun reportThinkingInplace(expoData: String, spmd: String) {
    reportOnce(PAGE_THINKING_INPLACE, mapOf("expoData" to expoData, "spm-cnt" to spmd))
  }

  fun reportThinkingSticky(trackInfo: Map<String, Any?>) {
    reportOnce(PAGE_THINKING_STICKY, trackInfo)
  }

  companion object {
    private const val PAGE_PREFIX = "Page_AMNewSNOfferViewController_"

    private const val PAGE_THINKING_INPLACE = "aiassistant_summaryThinkingInplace"

    private const val PAGE_THINKING_STICKY = "aiassistant_summaryThinkingSticky"

    private const val PAGE_DONE_INPLACE = "aiassistant_summaryDoneInplace"

    private const val PAGE_DONE_STICKY = "aiassistant_summaryDoneSticky"

    private const val PAGE_FAILED = "aiassistant_summaryFailed"
  }
}
