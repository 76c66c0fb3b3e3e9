package com.taobao.tao.log.collect;

/**
 * 上传任务的回调接口
 */
public interface FileUploadListener {

    /**
     * 单个任务上传成功回调
     * @param filePath 上传任务的本地文件路径
     * @param fileUrl 上传任务的返回路径
     */
    void onSucessed(String filePath, String fileUrl);


    /**
     * 单个任务上传失败回调
     * @param errCode
     */
    void onError(String errCode, String subCode, String errMsg);

}
