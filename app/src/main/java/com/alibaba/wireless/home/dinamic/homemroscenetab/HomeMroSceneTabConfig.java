/*
 * Holds the pixel sizes, colors and spacing for the two looks of a scene tab, selected and normal.
 * build() fills every field by converting fixed dp values with DxMeasureUtils.dipToPixel and
 * parsing two hex colors, so each call yields a fresh object. The fields are package-private, so
 * code in the same package reads them directly.
 */
package com.alibaba.wireless.home.dinamic.homemroscenetab;

import android.graphics.Color;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.DxMeasureUtils;

public class HomeMroSceneTabConfig {
    // 热修复分发入口，按名称注入
    private static transient ISurgeon $surgeonFlag;

    // tab 高度
    int selectTabHeight;
    // tab 宽度
    int selectTabWidth;

    // tab 标题字号
    int selectTabTitleTxtSize;
    // tab 图标 宽
    int selectTabImageWidth;
    // tab 图标 高
    int selectTabImageHeight;

    // 标题 margintop
    int selectTabTitleMarginTop;
    // 图标 imageMarginBottom
    int selectTabImageMarginBottom;

    /**
     * Holds the packed ARGB int from Color.parseColor; a six-digit "#RRGGBB" string gives full
     * alpha.
     */
    int selectTabTitleTxtColor;

    // 以下是非选中状态的值
    int normalTabHeight;
    int normalTabWidth;
    // 标题字号
    int normalTabTitleTxtSize;
    // 标题 文字 color
    int normalTabTitleTxtColor;
    // 图标 宽
    int normalTabImageWidth;
    // 图标 高
    int normalTabImageHeight;
    /**
     * Only the normal look has a top margin; the selected look has no matching field.
     */
    int normalTabMarginTop;
    // 标题 margintop
    int normalTabTitleMarginTop;
    // 图标 imageMarginBottom
    int normalTabImageMarginBottom;


    /**
     * Gap between tabs, in pixels like every other size here.
     */
    int spacing;


    /**
     * Returns a new instance on each call, so callers may change their copy without affecting
     * others. The selected look is larger than the normal one, for example 95 dp against 75 dp for
     * height.
     */
    public static HomeMroSceneTabConfig build() {
        // When $surgeonFlag supports id "1", the object comes from its dispatch and none of the
        // defaults below are applied.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (HomeMroSceneTabConfig)$surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        HomeMroSceneTabConfig config = new HomeMroSceneTabConfig();
        config.selectTabHeight = DxMeasureUtils.dipToPixel(95);
        config.selectTabWidth = DxMeasureUtils.dipToPixel(81);
        config.selectTabTitleTxtSize = DxMeasureUtils.dipToPixel(15);
        config.selectTabImageWidth = DxMeasureUtils.dipToPixel(70);
        config.selectTabImageHeight = DxMeasureUtils.dipToPixel(50);
        config.selectTabTitleMarginTop = DxMeasureUtils.dipToPixel(6);
        config.selectTabImageMarginBottom = DxMeasureUtils.dipToPixel(15);
        config.selectTabTitleTxtColor = Color.parseColor("#ffffff");


        config.normalTabHeight = DxMeasureUtils.dipToPixel(75);
        config.normalTabWidth = DxMeasureUtils.dipToPixel(75);
        config.normalTabTitleTxtSize = DxMeasureUtils.dipToPixel(14);
        config.normalTabImageWidth = DxMeasureUtils.dipToPixel(65);
        config.normalTabImageHeight = DxMeasureUtils.dipToPixel(45);
        config.normalTabMarginTop = DxMeasureUtils.dipToPixel(5);
        config.normalTabTitleMarginTop = DxMeasureUtils.dipToPixel(8);
        config.normalTabImageMarginBottom = DxMeasureUtils.dipToPixel(5);
        config.normalTabTitleTxtColor = Color.parseColor("#222222");

        config.spacing = DxMeasureUtils.dipToPixel(9);

        return config;
    }

}
