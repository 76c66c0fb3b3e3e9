// Stand-in for the outside interface ConfigAdapter (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public interface ConfigAdapter {
    /** No config source is here: answers the default value given. */
    default String getConfig(String a0, String a1, String defaultValue) {
        return defaultValue;
    }

    /** No config source is here: the texture reuse for the source stays off. */
    default boolean supportOptimizeForTexture(String from) {
        return false;
    }

    /** No config source is here: the video length is not passed on. */
    default boolean videoLengthEnable() {
        return false;
    }

    default void onLogd(String a0, String a1) {
    }

    default void onLoge(String a0, String a1) {
    }

    default void onLogi(String a0, String a1) {
    }

    default void onLogv(String a0, String a1) {
    }

    default void onLogw(String a0, String a1) {
    }
}
