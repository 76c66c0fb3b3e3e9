/*
 * Contract for one check, returning a prompt item or null when nothing is wrong.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import com.alibaba.wireless.wangwang.model.ItemModel;

public interface IDiagnoseOperation {
    /** 对某项进行检测，返回需要向用户提示的信息，如果无问题请返回null*/
    ItemModel diagnose();
}
