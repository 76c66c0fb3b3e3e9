/*
 * Holds the outcome of a favorite-tip check: a result flag and an ext chain, ext then detail then
 * extProperties, whose end holds the two tip text models. The two getters walk that chain and
 * return null as soon as any link is missing, so a caller needs one null check on the tip it gets
 * back.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 检测收藏提醒结果model
 */
public class CheckFavorModel implements Serializable {
    /**
     * 获取是否展示收藏Tip成功
     */
    public boolean result;
    /**
     * 扩展字段
     */
    public CExtend ext;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Null means either a broken chain or an unset isFavoriteTip; the caller cannot tell which.
     */
    public IsFavoriteTip getIsFavTip() {
        if (ext != null &&
                ext.detail != null &&
                ext.detail.extProperties != null) {
            return ext.detail.extProperties.isFavoriteTip;
        }
        return null;
    }

    public AddFavoriteTip getAddFavoriteTip() {
        if (ext != null &&
                ext.detail != null &&
                ext.detail.extProperties != null) {
            return ext.detail.extProperties.addFavoriteTip;
        }
        return null;
    }


    /**
     * Every level, down to the tip models, implements Serializable; a member of a non-serializable
     * type added anywhere in the chain would make serializing the whole model fail.
     */
    public static class CExtend implements Serializable{
        public DExtend detail;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }

    public static class DExtend implements Serializable{
        public EExtend extProperties;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }

    public static class EExtend implements Serializable{
        /**
         * 是否收藏的文本提示
         */
        public IsFavoriteTip isFavoriteTip;
        /**
         * 添加收藏的文本提示
         */
        public AddFavoriteTip addFavoriteTip;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }

    public static class IsFavoriteTip implements Serializable {
        /**
         * 普通提示文案
         */
        public String guideTip;
        /**
         * 任务提示文案
         */
        public String taskTip;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }

    public static class AddFavoriteTip implements Serializable {
        /**
         * 标题
         */
        public String title;
        /**
         * 副标题
         */
        public String subTitle;
        /**
         * 任务奖励
         */
        public String rewardText;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }
}
