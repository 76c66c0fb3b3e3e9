package com.alibaba.wireless.cigsaw.core.common;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * 和分包无关的一些兼容性辅助工具。
 */
public interface ICompatBundle {
    /**
     * @return 是否禁用ComponentInfoManager。
     */
    boolean disableComponentInfoManager();

    /**
     * @return 是否注入ActivityResource。
     */
    boolean injectActivityResource();

    /**
     * 获取md5
     *
     * @param file 要计算的文件
     * @return 文件的md5
     */
    String getMD5(File file);

    /**
     * 获取md5
     *
     * @param inputStream 要计算的输入流
     * @return 输入流内容的md5
     */
    String getMD5(InputStream inputStream);

    /**
     * 读取默认config内容
     *
     * @param context 上下文
     * @param path    config路径
     * @return config内容
     */
    String readDefaultSplitVersionContent(Context context, String path);

    /**
     * 配置class
     *
     * @return 配置class
     */
    Class<?> cigsawConfigClass();

}
