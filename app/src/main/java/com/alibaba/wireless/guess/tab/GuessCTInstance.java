/*
 * Page container instance whose onLoading is overridden with an empty body, so that step of
 * PageSDKInstance does nothing here.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

/**
 * 猜你想要的容器实例
 */
public class GuessCTInstance extends PageSDKInstance {

    public GuessCTInstance(Context context){
        super(context);
    }

    public GuessCTInstance(Context context, IRepertory dataSource){
        super(context, dataSource);
    }

    @Override
    public void onLoading() {
        //不执行父类的加载逻辑
    }
}
