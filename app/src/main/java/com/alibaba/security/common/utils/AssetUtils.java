package com.alibaba.security.common.utils;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * assets资源数据工具类
 *
 */
public final class AssetUtils {
    static {
        Dog.watch(162, "com.alibaba.security.realidentity:rpsdk");
    }

    /**
     * 将assets下的文件拷贝到目标目录
     *
     * @param context   application的上下文
     * @param assetName 资源的名字
     * @param savePath  保存的路径，如: xxx.res
     * @return true 成功 false 失败
     */
    public static boolean copyAssetData(Context context, String assetName, String savePath) {
        // The whole asset is read into memory before saving; a missing or unreadable asset returns
        // false without touching savePath.
        byte[] model = FileUtils.getAssetsData(context, assetName);
        if (model == null) {
            return false;
        }

        return FileUtils.save(savePath, model);
    }

}
