/*
 * Callback that LiveData invokes on the main thread with each change notice.
 */
package com.taobao.umipublish.framework;

/**
 * LiveList,LiveMap的观察者
 */
public interface Observer<T> {

    void onChanged(ChangeInfo<T> changeInfo);
}
