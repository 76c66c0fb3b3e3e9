/*
 * Serializable data holder with public fields for share text, images, sharer details and source,
 * plus a JSON config, button text, link and jump flag.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BackData implements Serializable {
    public String content;
    public String mainPic;
    public String sharerAvatar;
    public String sharerContent;
    public String sharerContentIcon;
    public String sharerNick;
    public String source;
    public JSONObject rhbConfig;
    // 按钮文案
    public String btnText;
    // 按钮跳转链接
    public String linkUrl;
    // 是否直接跳转
    public boolean jumpDirectly;
}
