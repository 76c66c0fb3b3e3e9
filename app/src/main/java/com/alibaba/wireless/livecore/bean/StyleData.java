/*
 * Describes how a live-room component is rendered and placed: render type, show type, tag name,
 * URL, layer level, frame and an animation list. A nested Data holds placement (direction plus
 * centerX and centerY ratios) and animation details. scene and feedId are private behind getters
 * and setters.
 */
package com.alibaba.wireless.livecore.bean;

import java.util.List;

public class StyleData {
    /**
     * 表示渲染类型 native or weex
     * */
    public static String RENDER_TYPE_NATIVE="native";
    public static String RENDER_TYPE_WEEX="weex";

    /**
     * 当前组件展示形式
     */
    public static String SHOW_TYPE_ADD="Add";
    public static String SHOW_TYPE_RELATED="Related";

    public String renderType;//渲染类型
    public String showType;//展示形式
    public String tagName;//组件名
    public String url;
    public Data data ;//showTypeData与animationTypeData
    public int level;//组件的位置层级
    public String frame;//位置信息
    public List<String> animationType;//弹窗特效


    /**
     * Start at 0 and "" rather than null, so getFeedId returns null only after setFeedId(null).
     */
    private int scene=0;
    private String feedId="";


    public String getFeedId() {
        return feedId;
    }

    public int getScene() {
        return scene;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public static  class Data{
        public ShowTypeData showTypeData;
        //弹窗动画
        public AnimationTypeData animationTypeData;
    }

    public static  class AnimationTypeData{
    }

    public static class ShowTypeData{
        /**
         * Compare against the T, R, L and B constants below.
         */
        public String direction;//弹窗位置 T:上面 R:右面 L:左面 B:底部
        public int centerX;//弹窗的x方向的比例
        public int centerY;//弹窗的y方向的比例
        public String r_tagName;//组件可能有嵌套，用于传入组件名称
        public static String T="T";
        public static String R="R";
        public static String L="L";
        public static String B="B";
    }
}
