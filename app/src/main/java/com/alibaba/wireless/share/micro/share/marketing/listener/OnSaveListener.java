package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnSaveListener {
    /**
     * 是否保存成功
     * @return T 保存成功
     */
    boolean onSave();
}
