/*
 * Exposes a material category's id and display name.
 */
package com.taobao.taopai.dlc;

public interface IMaterialCategory {

    String getCategoryId();

    String getName();
}
