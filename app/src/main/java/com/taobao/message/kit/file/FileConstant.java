package com.taobao.message.kit.file;

/**
 * Description : 文件相关的常量
 */
public class FileConstant {
    /**
     * IM消息文件最大限制大小为104857600Byte(100M)
     */
    public static final long FILE_SIZE_LIMIT = 104857600L;
}
