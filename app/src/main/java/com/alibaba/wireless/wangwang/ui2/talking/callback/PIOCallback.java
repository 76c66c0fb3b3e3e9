package com.alibaba.wireless.wangwang.ui2.talking.callback;

import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;

/**
 * Told which place of a place list was picked.
 */
public interface PIOCallback {

    void onClick(PositionModel model);
}
