/*
 * Gives the upload library a new IMUploader on every generate() call; no uploader instance is
 * reused.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.IUploaderFactory;

/**
 * 上传工厂
 */
public class IMUploaderFactory implements IUploaderFactory {

    @Override
    public IUploader generate() {
        return new IMUploader();
    }

}
