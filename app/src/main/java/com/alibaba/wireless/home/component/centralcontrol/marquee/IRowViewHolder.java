/*
 * Contract for a marquee row holder: init once with the row view, then bindData with nullable
 * content and tracking info; obtainData returns a nullable value of the row's type.
 */
package com.alibaba.wireless.home.component.centralcontrol.marquee;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

/**
 * 布局View数据的规范
 */
public interface IRowViewHolder<T> {

    /**
     * 初始化View, findViewById等
     */
    void init(View itemView);

    void bindData(@Nullable T data, @Nullable TrackInfoDo context, @Nullable String bgImage, @Nullable String tipText, boolean isRight);

    @Nullable
    T obtainData();
}
