/*
 * Generic base for view models: build stores a model, calls the updateModel hook so subclasses
 * refresh their fields, and returns itself for chaining.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

/**
 * ViewModel的基类，UI类。
 */
public class BaseViewModel<T>{
    protected T mModel;

    /**
     * 提供build方法
     * @param model 传参
     * @return 返回this，流式调用
     */
    public BaseViewModel build(T model){
        mModel = model;
        updateModel();
        return this;
    }

    /**
     * The model argument is not stored here; mModel stays null until build is called.
     */
    public BaseViewModel(T model) {
    }

    public T getModel(){
        return mModel;
    }

    /**
     * 子类在调用build后，该函数会被执行，子类可以在此更新所有的OBField，用于生成新的数据
     */
    protected void updateModel(){

    }
}
