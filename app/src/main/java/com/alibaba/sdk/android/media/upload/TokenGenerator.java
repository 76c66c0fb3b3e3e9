package com.alibaba.sdk.android.media.upload;

/**
 * 用来获取文件上传凭证。
 * <p/>当客户端上传文件需要用户鉴权时，可以通过{@link Upload.UploadImpl#init(android.content.Context, TokenGenerator)}设置。
 */
public interface TokenGenerator {
    /**
     * 文件上传token生成
     *
     * @param os 上传策略
     * @return token
     */
    String generateToken(UploadPolicy os);
}
