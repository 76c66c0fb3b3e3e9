// Stand-in for the IM SDK interface Callback (com.alibaba.wukong.Callback): the answer to an asynchronous request of the IM engine (success with its result, progress, or an exception with a code and reason).
package com.alibaba.wukong;

public interface Callback<T> {
    void onSuccess(T data);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
