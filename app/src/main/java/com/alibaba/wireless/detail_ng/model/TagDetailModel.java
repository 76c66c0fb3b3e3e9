package com.alibaba.wireless.detail_ng.model;

import java.io.Serializable;

/**
 * 标签model
 */

public class TagDetailModel implements Serializable {
    //标签类型
    public String baseIcon;
    //icon链接地址
    public String img;
    //标签名
    public String text;
    //标签title
    public String title;
}
