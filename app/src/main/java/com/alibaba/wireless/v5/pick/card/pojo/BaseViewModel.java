/*
 * Wraps a model of type T; build stores it, runs the updateModel hook for subclasses, and returns
 * this.
 */
package com.alibaba.wireless.v5.pick.card.pojo;

public class BaseViewModel<T> {

    protected T mModel;

    public BaseViewModel build(T model) {
        mModel = model;
        updateModel();
        return this;
    }

    public BaseViewModel(T model) {}

    public T getModel() {
        return mModel;
    }

    protected void updateModel() {

    }
}
