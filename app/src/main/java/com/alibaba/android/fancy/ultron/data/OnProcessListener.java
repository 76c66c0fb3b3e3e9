package com.alibaba.android.fancy.ultron.data;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * 用于定制解析{@link IDMComponent}过程中对protocol的处理
 */
public interface OnProcessListener {

    /**
     * 在这里你可以对Ultron协议的内容做统一处理
     *
     * @param list 初始的IDMComponent List
     * @return 你处理过后的IDMComponent List，返回 null 时沿用处理前的列表
     */
    List<IDMComponent> onProcess(List<IDMComponent> list);
}
