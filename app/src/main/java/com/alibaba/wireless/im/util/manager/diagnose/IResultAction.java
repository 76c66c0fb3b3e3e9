/*
 * Callback invoked when the user taps a diagnose item's action button.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import com.alibaba.wireless.wangwang.model.ItemModel;

public interface IResultAction {
    /** 处理点击某项后的业务逻辑*/
    void action(ItemModel item);
}
