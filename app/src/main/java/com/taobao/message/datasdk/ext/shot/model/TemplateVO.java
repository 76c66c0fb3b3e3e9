/*
 * Holds where a template is loaded from and the width and height it is rendered at.
 */
package com.taobao.message.datasdk.ext.shot.model;

import androidx.annotation.Keep;

@Keep
public class TemplateVO {

    /**
     * 模板url
     */
    public String url;

    /**
     * 模板渲染宽度
     */
    public int width;

    /**
     * 模板渲染高度
     */
    public int height;
}
