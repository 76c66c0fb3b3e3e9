/*
 * Groups the resource, text style and material loaders handed to script loading.
 */
package com.taobao.ugcvision.core.loader;

/**
 * 加载器接口，提供资源、文本、素材加载器.
 */

public interface ILoader {


    IResLoader getResLoader();
    ITextLoader getTextLoader();
    IMaterialLoader getMaterialLoader();

}
