/*
 * Read-only view of one cloud setting, made of module name, key, value and effect scope, and
 * serializable so instances can be written with Java serialization.
 */
package com.alibaba.wukong.settings;

import java.io.Serializable;

/**
 * 云设置对象
 */

public interface CloudSetting extends Serializable {

    /**
     * 云设置作用于
     */
    public enum EffectScopeType {
        /** 未知 */
        UNKNOWN(-1),
        /** 通用 */
        ALL(0),
        /**  客户端私有 */
        CLIENT(1),
        /**  服务端私有 */
        SERVER(2);

        /**
         * Integer code for each scope; toValue supplies it when a setting is saved as JSON.
         */
        private int value;

        private EffectScopeType(int v) {
            value = v;
        }

        public int toValue() { return value; }

        /**
         * Linear scan of the four constants; a code with no match, such as 5, yields UNKNOWN,
         * while 1 yields CLIENT.
         */
        public static EffectScopeType fromValue(int v) {
            for (EffectScopeType e : EffectScopeType.values()) {
                if (e.toValue() == v) {
                    return e;
                }
            }

            return EffectScopeType.UNKNOWN;
        }
    }

    /**
     * 获取设置模块名称
     *
     * @return 设置模块名称
     */
    public String getModuleName();

    /**
     * 获取设置KEY
     *
     * @return 设置KEY
     */
    public String getKey();

    /**
     * 获取设置VALUE
     *
     * @return 设置VALUE
     */
    public String getValue();

    /**
     * 获取设置作用于
     *
     * @return 设置作用于
     */
    public EffectScopeType getEffectScope();
}
