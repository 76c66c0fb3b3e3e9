/*
 * Data holder with two public tag string lists; each stays null until assigned.
 */
package com.alibaba.wireless.search.dynamic.dinamic.mode;

import java.util.List;

public class TagModel {
    /**
     * 促销标签
     */
    public List<String> promotionTags;


    /**
     * 服务标签
     */
    public List<String> serviceTags;
}
