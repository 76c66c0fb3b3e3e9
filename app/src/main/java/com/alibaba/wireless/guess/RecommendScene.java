/*
 * String constants for recommendation scene values, plus a separate SCENE_KEY constant.
 */
package com.alibaba.wireless.guess;

public class RecommendScene {
    public static final String HOME = "index";
    public static final String CART = "cart";
    public static final String FAVOR = "favor";

    public static final String SCENE_KEY = "scene";


}
