/*
 * Turns each stream result into view-model updates. Each rich_text piece is appended to the shared
 * buffer that the typewriter loop reads, and feedback items replace results. The ai_filter items
 * of one chunk are batched onto outputFlow. Error and finish states go to inputFlow and clear
 * active, which lets the typewriter loop end once the remaining text is shown.
 */
package com.alibaba.wireless.divine_imagesearch.ai.viewmodel

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.divine_imagesearch.ai.repo.FeedbackItem
import com.alibaba.wireless.divine_imagesearch.ai.repo.StreamResult
import kotlinx.coroutines.flow.FlowCollector

class StreamCollector<T>(private val viewModel: ImageAIViewModel) : FlowCollector<T> {
    /**
     * The value must be a StreamResult, and a Success's data a JSONObject, or the cast throws.
     */
    override suspend fun emit(value: T) {
        (value as StreamResult<*>).let { streamResult ->
            when (streamResult) {
                is StreamResult.Success -> {
                    (streamResult.data as JSONObject).get("result").let { result ->
                        if (result is JSONArray) {
                            if (result.isNotEmpty()) {
                                // Gathers this chunk's ai_filter items so they are emitted once as
                                // an array, not item by item.
                                val aiFilterArray = JSONArray()
                                for (index in 0 until result.size) {
                                    val item = result.getJSONObject(index)
                                    // A missing componentType becomes an empty string and falls to
                                    // the ignored else branch.
                                    when (item.getString("componentType")?:"") {
                                        "rich_text" -> {
                                            item.getJSONObject("data")?.let { textObj ->
                                                textObj.getString("text")?.let { text ->
                                                    if (!TextUtils.isEmpty(text)) {
                                                        // Locked on buffer because the typewriter loop reads
                                                        // substrings of it from another coroutine.
                                                        synchronized(viewModel.buffer) {
                                                            viewModel.buffer.append(text)
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        "feedback" -> {
                                            item.getJSONArray("data")?.let { rawArray ->
                                                val feedbackList = FeedbackItem.fromJsonArray(rawArray)
                                                // An empty parsed list leaves the earlier results in
                                                // place.
                                                if (feedbackList.isNotEmpty()) {
                                                    viewModel.results = feedbackList
                                                }
                                            }
                                        }

                                        "ai_filter" -> aiFilterArray.add(item)
                                        "error" -> viewModel.inputFlow.tryEmit("stream_error")
                                        else -> {}
                                    }
                                }
                                // The array is sent only when this chunk held at least one
                                // ai_filter item.
                                if (!aiFilterArray.isEmpty()) {
                                    viewModel.outputFlow.tryEmit(aiFilterArray)
                                }
                            }
                        } else {
                            // A result that is missing or not an array is reported as a stream
                            // error, and the typewriter stops waiting for more text.
                            viewModel.inputFlow.tryEmit("stream_error")
                            viewModel.active = false
                        }
                    }

                    // Runs for every Success, including that error case; a missing tpp_trace is
                    // stored as an empty string.
                    viewModel.lastQuery = (streamResult.data as JSONObject).getString("tpp_trace") ?: ""
                }

                is StreamResult.Error -> {
                    // The error's own message goes to inputFlow, not a fixed tag.
                    viewModel.inputFlow.tryEmit(streamResult.message)
                    viewModel.active = false
                }

                is StreamResult.Finish -> {
                    viewModel.inputFlow.tryEmit("stream_finish")
                    viewModel.active = false
                }
            }
        }
    }
}
