package com.taobao.ugcvision.core.loader;

import android.content.Context;

import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.MediaModel;

import java.util.List;

/**
 * Loads the media that a standard script refers to, using a resource loader for the files.
 */
public interface IMaterialLoader {

    /**
     * This names where a media source lives: the network, app resources, assets or a local file.
     */
    public enum SrcType {
        NETWORK,
        RESOURCE,
        ASSETS,
        FILE
    }

    /**
     *
     * @param context android 上下文
     * @param resLoader 资源加载器
     * @param materialsModel 标准脚本
     */
    boolean prepare(Context context,IResLoader resLoader, StandardScript materialsModel);

    /**
     * 全量数据加载
     *
     * @param resLoader 资源加载器
     * @param medias 需要加载的文件列表
     * @return 全量加载成功是否
     */
    boolean load(IResLoader resLoader, List<MediaModel> medias);
}
