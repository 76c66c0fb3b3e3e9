/*
 * Presenter contract with start and stop calls, bounding BaseView's type parameter.
 */
package com.taobao.message.filetransfer;

public interface BasePresenter {
    void start();
    void stop();
}
