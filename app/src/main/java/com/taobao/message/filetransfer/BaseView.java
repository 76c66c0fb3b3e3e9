/*
 * View contract that accepts its presenter, typed to any BasePresenter subtype.
 */
package com.taobao.message.filetransfer;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
