/*
 * MTOP data object holding the search-condition groups. The top and other filters, origin, sort
 * and leaf category are DtoModel lists, and the first-level categories are Cate items. TrackInfos
 * pairs five of these groups (origin, sort, filter, category, leafCategory) with one TrackInfo
 * each; topFilter has no entry there. All fields are public with no logic and stay null until
 * assigned.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.TrackInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZgcWirelessSearchConditionDto implements IMTOPDataObject {

    /**
     * ********************* 外露 ********************
     */

    /**
     * 头部筛选
     */
    public List<DtoModel> topFilter;

    /**
     * 其他筛选
     */
    public List<DtoModel> filter;

    /**
     * 所在地
     */
    public List<DtoModel> origin;

    /**
     * 排序
     */
    public List<DtoModel> sort;

    /**
     * 一级分类
     */
    public List<Cate> category;

    /**
     * 叶子类目
     */
    public List<DtoModel> leafCategory;

    /**
     * Filter对应的打点配置
     */
    public TrackInfos trackInfo;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public static class TrackInfos {
        /**
         * 所在地
         */
        public TrackInfo origin;
        /**
         * 排序
         */
        public TrackInfo sort;
        /**
         * 其他筛选
         */
        public TrackInfo filter;
        /**
         * 一级分类
         */
        public TrackInfo category;
        /**
         * 叶子类目点
         */
        public TrackInfo leafCategory;

        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        }

    }
}
