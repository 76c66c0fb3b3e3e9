/*
 * Holds the state of an AI chat screen: send and receive jobs, timeout and retry limits read once
 * from PriceRadarConfig, an AIRepository, and paired fields for input, output, error, loading and
 * finish streams. Each State field refers to the same object as its Flow field. onCleared cancels
 * whichever jobs are set and resets active and both job fields.
 */
package com.alibaba.wireless.divine_imagesearch.ai.viewmodel;

import androidx.lifecycle.ViewModel;

import com.alibaba.wireless.divine_imagesearch.ai.repo.AIRepository;
import com.alibaba.wireless.divine_imagesearch.ai.repo.FeedbackItem;

import imagesearch.bitmap.PriceRadarConfig;

import java.util.List;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.e1_2;
import kotlinx.coroutines.flow.m1_2;
import kotlinx.coroutines.flow.n1_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AIChatViewModel extends ViewModel {

    /**
     * Assigned outside this class; onCleared cancels and nulls them.
     */
    @Nullable
    public e1_2 sendJob, receiveJob;

    /**
     * volatile so a write from one thread is seen by readers on others without locking.
     */
    public volatile boolean active;

    public volatile int retryCount;

    /**
     * Read once at construction; later config changes do not reach an existing instance.
     */
    public final long timeoutMillis = PriceRadarConfig.INSTANCE.getTypingTime();
    public final int maxRetries = PriceRadarConfig.INSTANCE.getTypingPerTick();

    @NotNull
    public final AIRepository repository = new AIRepository();

    // 入参
    @NotNull
    public final m1_2 inputFlow = n1_2.a();

    /**
     * The same object as inputFlow, not a copy; each State field below repeats this pairing.
     */
    @NotNull
    public final m1_2 inputState = inputFlow;

    // 入参发送内容
    public int index = 0;
    @NotNull
    public StringBuilder buffer = new StringBuilder();
    @NotNull
    public String lastQuery = "";

    // 展示内容
    @NotNull
    public final m1_2 outputFlow = n1_2.a();

    @NotNull
    public final m1_2 outputState = outputFlow;

    // 错误状态
    @NotNull
    public final m1_2 errorFlow = n1_2.a();

    @NotNull
    public final m1_2 errorState = errorFlow;

    // 加载中状态
    @NotNull
    public final m1_2 loadingFlow = n1_2.a();

    @NotNull
    public final m1_2 loadingState = loadingFlow;

    // 聊天中断状态
    @NotNull
    public final m1_2 finishFlow = n1_2.a();

    @NotNull
    public final m1_2 finishState = finishFlow;

    /**
     * Starts as the shared empty list and is replaced by assignment, not filled in place.
     */
    @NotNull
    public List<FeedbackItem> feedbackItems = EmptyList.INSTANCE;

    @Override
    public final void onCleared() {
        super.onCleared();

        // 取消协程任务并重置状态
        JobSupport job;
        // Each job is cancelled, with a null cause, before its field is set to null; nulling first
        // would drop the reference to a still-running job.
        if ((job = sendJob) != null) job.cancel(null);
        if ((job = receiveJob) != null) job.cancel(null);
        // Marks the chat inactive after clearing.
        active = false;
        sendJob = null;
        receiveJob = null;
    }
}
