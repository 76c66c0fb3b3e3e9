/*
 * Holds the four corner radii and four paddings that RadiusBackgroundSpan reads. The factories
 * build configs with chosen corners rounded, and getMaxRadius gives the single radius the span
 * draws with. The setters return the same instance so calls chain. Paddings start at zero, which
 * the span treats as unset and replaces with values derived from the radius.
 */
package com.alibaba.wireless.workbench.widget.mindrich;

/**
 * 不规则圆角配置类
 */
public class RadiusConfig {
    // 左上
    private int topLeftRadius;
    // 右上
    private int topRightRadius;
    // 左下
    private int bottomLeftRadius;
    // 右下
    private int bottomRightRadius;

    /**
     * Space added around the measured text, in the same pixel units the span uses for the radii.
     */
    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;

    /**
     * Arguments go top-left, top-right, bottom-left, bottom-right. A value of zero or less makes
     * the span draw that corner square.
     */
    public static RadiusConfig all(int topLeft, int topRight, int bottomLeft, int bottomRight) {
       RadiusConfig config = new RadiusConfig();
        config.topLeftRadius = topLeft;
        config.topRightRadius = topRight;
        config.bottomLeftRadius = bottomLeft;
        config.bottomRightRadius = bottomRight;

        return config;
    }

    /**
     * Rounds only the top corners; onlyTop(6) gives a max radius of 6, and the bottom corners are
     * drawn square.
     */
    public static RadiusConfig onlyTop(int all) {
        RadiusConfig config = new RadiusConfig();
        config.topLeftRadius = all;
        config.topRightRadius = all;
        config.bottomLeftRadius = 0;
        config.bottomRightRadius = 0;

        return config;
    }

    /**
     * Mirror of onlyTop for the bottom corners.
     */
    public static RadiusConfig onlyBottom(int all) {
        RadiusConfig config = new RadiusConfig();
        config.topLeftRadius = 0;
        config.topRightRadius = 0;
        config.bottomLeftRadius = all;
        config.bottomRightRadius = all;

        return config;
    }

    /**
     * Starts from the top-left radius and keeps any larger value, so radii 3, 6, 0, 0 give 6.
     */
    public int getMaxRadius() {
        int maxRadius = topLeftRadius;

        maxRadius = maxRadius < topRightRadius ? topRightRadius : maxRadius;
        maxRadius = maxRadius < bottomLeftRadius ? bottomLeftRadius : maxRadius;
        maxRadius = maxRadius < bottomRightRadius ? bottomRightRadius : maxRadius;
        return maxRadius;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    /**
     * Returning this lets a config be set up in one chained expression, as the span constructors
     * do with the paddings.
     */
    public RadiusConfig setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        return this;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public RadiusConfig setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        return this;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public RadiusConfig setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        return this;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public RadiusConfig setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public RadiusConfig setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public RadiusConfig setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public RadiusConfig setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public RadiusConfig setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }
}
