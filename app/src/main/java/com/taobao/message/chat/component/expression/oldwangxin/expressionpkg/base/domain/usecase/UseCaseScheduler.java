package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

/**
 * 任务执行的线程调度器
 */
public interface UseCaseScheduler {
    /**
     * 线程池执行任务
     * @param runnable
     */
    void execute(Runnable runnable);

    /**
     * 通知任务执行成功
     * @param response
     * @param useCaseCallback
     * @param <V>
     */
    <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    /**
     * 通知任务执行正在进行
     * @param response
     * @param useCaseCallback
     * @param <V>
     */
    <V extends UseCase.ResponseValue> void notifyProgress(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    /**
     * 通知任务执行失败
     * @param response
     * @param useCaseCallback
     * @param <V>
     */
    <V extends UseCase.ResponseValue> void onError(final V response,
                                                   final UseCase.UseCaseCallback<V> useCaseCallback);

    /**
     * 通知任务等待
     * @param response
     * @param useCaseCallback
     * @param <V>
     */
    <V extends UseCase.ResponseValue> void notifyWaiting(final V response,
                                                         final UseCase.UseCaseCallback<V> useCaseCallback);

    /**
     * 通知任务暂停
     * @param response
     * @param useCaseCallback
     * @param <V>
     */
    <V extends UseCase.ResponseValue> void notifyPaused(final V response,
                                                        final UseCase.UseCaseCallback<V> useCaseCallback);

    /**
     * 通知任务取消
     * @param response
     * @param useCaseCallback
     * @param <V>
     */
    <V extends UseCase.ResponseValue> void notifyCancel(final V response,
                                                        final UseCase.UseCaseCallback<V> useCaseCallback);
}
