/*
 * Declares a per-URL enable check and a method returning a View rendered for that URL.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;

// 并行渲染接口
public interface IParallelRender {

    boolean enable(String targetInnerUrl);
    View parallelRender(String targetInnerUrl);

}
