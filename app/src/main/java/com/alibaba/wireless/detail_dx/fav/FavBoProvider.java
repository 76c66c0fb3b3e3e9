/*
 * Single-method interface for anything that can supply a FavBOV2 instance.
 */
package com.alibaba.wireless.detail_dx.fav;

/**
 * 获取收藏BO的能力
 */
public interface FavBoProvider {
    FavBOV2 getFavBOV2();
}
