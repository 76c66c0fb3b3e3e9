/*
 * Observer that puts parse results into a layout. A JSON object attaches parentView to rootView at
 * full width and height and may set its background color. A list of component infos is added into
 * parentView through TPViewParserManager. Both fields must be set before any result arrives.
 */
package com.taobao.taopai.dsl;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 将解析结果添加到布局中
 */
final class ViewParserObserver implements Observer<Object> {


    /**
     * Must be a ViewGroup, since onNext casts it.
     */
    View rootView;
    RelativeLayout parentView;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object obj) {
        if (obj instanceof JSONObject) {
            // The object must hold a "parent" object, or jsonParent is null below.
            JSONObject jsonParent = ((JSONObject) obj).getJSONObject("parent");
            //设置父容器布局属性
            ((ViewGroup) this.rootView).addView(this.parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            if (jsonParent.getString("background-color") != null)
                this.parentView.setBackgroundColor(Color.parseColor(jsonParent.getString("background-color")));
        } else if (obj instanceof List) {
            TPViewParserManager.addView((List<ComponentInfo>) obj, this.parentView);

        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
