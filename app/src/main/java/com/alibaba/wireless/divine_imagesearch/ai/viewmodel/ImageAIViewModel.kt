package com.alibaba.wireless.divine_imagesearch.ai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONArray
import com.alibaba.wireless.divine_imagesearch.ai.repo.AIParams
import com.alibaba.wireless.divine_imagesearch.ai.repo.AIRepository
import com.alibaba.wireless.divine_imagesearch.ai.repo.FeedbackItem
import com.alibaba.wireless.divine_imagesearch.ai.viewmodel.fetchStreamData as collectStream
import imagesearch.bitmap.PriceRadarConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The AI recognition view's state (the Kotlin form of AIChatViewModel): the stream from
 * AIRepository is read by StreamCollector into the buffer and flows, and startTypewriterEffect
 * reveals the buffered text step by step. The flows buffer their values, so tryEmit does not drop
 * them while a collector is busy.
 */
class ImageAIViewModel : ViewModel() {

    var sendJob: Job? = null
    var receiveJob: Job? = null

    @Volatile
    var active = false

    @Volatile
    var retryCount = 0

    /** Both limits are read once at construction. */
    val timeoutMillis: Long = PriceRadarConfig.getTypingTime()
    val maxRetries: Int = PriceRadarConfig.getTypingPerTick()

    val repository = AIRepository()

    // 入参: stream status ("stream_finish", "stream_error" or an error message)
    val inputFlow = MutableSharedFlow<String>(extraBufferCapacity = BUFFER)

    // 保存的视图高度
    private var index = 0
    val buffer = StringBuilder()
    var lastQuery = ""

    // AI 筛选项
    val outputFlow = MutableSharedFlow<JSONArray>(extraBufferCapacity = BUFFER)
    val outputState: MutableSharedFlow<JSONArray> = outputFlow

    // 展示内容 (the text revealed so far, shown as markdown)
    val errorFlow = MutableSharedFlow<String>(extraBufferCapacity = BUFFER)
    val errorState: MutableSharedFlow<String> = errorFlow

    // 加载完成
    val loadingFlow = MutableSharedFlow<Unit>(extraBufferCapacity = BUFFER)

    // 反馈选项
    val finishFlow = MutableSharedFlow<List<FeedbackItem>>(extraBufferCapacity = BUFFER)

    var results: List<FeedbackItem> = emptyList()

    fun getIndex(): Int = index

    fun setIndex(i: Int) {
        index = i
    }

    fun getInputState(): SharedFlow<String> = inputFlow

    fun getOutputState(): SharedFlow<JSONArray> = outputFlow

    fun getErrorState(): SharedFlow<String> = errorFlow

    fun getLoadingState(): SharedFlow<Unit> = loadingFlow

    fun getFinishState(): SharedFlow<List<FeedbackItem>> = finishFlow

    /**
     * Starts a new stream: an earlier one is cancelled and the buffer, reveal position and
     * feedback results are reset first.
     */
    fun fetchStreamData(params: AIParams) {
        sendJob?.cancel()
        receiveJob?.cancel()
        synchronized(buffer) { buffer.setLength(0) }
        retryCount = 0
        results = emptyList()
        active = true
        receiveJob = viewModelScope.launch { collectStream(params) }
        sendJob = viewModelScope.launch { startTypewriterEffect() }
    }

    override fun onCleared() {
        super.onCleared()
        // 取消协程任务并重置状态
        sendJob?.cancel()
        receiveJob?.cancel()
        active = false
        sendJob = null
        receiveJob = null
    }

    companion object {
        private const val BUFFER = 64
    }
}
