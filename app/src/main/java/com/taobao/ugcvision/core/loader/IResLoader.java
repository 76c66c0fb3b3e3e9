package com.taobao.ugcvision.core.loader;

import android.content.Context;

import java.io.File;

/**
 * Resolves a script folder into its resource folder, meta information and script text.
 */
public interface IResLoader {
    /**
     * 初始化资源props
     *
     * @param context 传入的上下文
     * @param scriptFolder 脚本文件夹
     */
    boolean prepare(Context context, String scriptFolder);

    /**
     * 获取资源文件夹
     */
    File getResFolder();

    /**
     * 获取脚本元信息
     */
    public String getScriptMeta();

    /**
     * 获取脚本
     */
    public String getScriptContent();

}
