/*
 * Receives upload task progress that an UploadProgressHost pushes.
 */
package com.taobao.taopai.business.weex;

import com.taobao.taopai.business.bean.upload.TaskModel;

public interface UploadProgressClient {
    void progress(TaskModel model);
}
