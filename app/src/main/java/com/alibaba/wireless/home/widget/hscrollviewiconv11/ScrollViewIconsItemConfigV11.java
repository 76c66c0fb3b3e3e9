/*
 * Holds the pixel sizes, margins and text colour that ScrollViewIconAdapter applies on every bind.
 * The factory method build creates the instance. Mode 1 leaves every size at zero, and any other
 * mode fills the sizes in from dp values through DxMeasureUtils.dipToPixel. The fields are
 * package-private so the adapter in the same package reads them directly.
 */
package com.alibaba.wireless.home.widget.hscrollviewiconv11;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.DxMeasureUtils;

/*
* 横滑新icon组件的配置类
 */
public class ScrollViewIconsItemConfigV11 {

    /**
     * When InstrumentAPI reports support for a method id, build hands the call to this object and
     * returns its result without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /*
     * Item的宽
     */
    int width;

    /*
    * gif图（或者静态icon图）的宽度和高度
     */
    int gifWidth;
    int gifHeight;

    /*
    * 文字的宽度、高度
     */
    int tvWidth;
    int tvHeight;

    //文字上边距微调
    int tvUpTopMargin;

    /*
    * 图标的左右边距
     */
    int leftMargin;
    int rightMargin;

    int tvSize;
    /**
     * This is the default text colour. A parseable per-item titleColor overrides it in the
     * adapter.
     */
    int tvColor = Color.parseColor("#666666");//-10066330

    int bubbleWidth;
    int bubbleHeight;
    int bubbleLeftMargin;
    /**
     * This padding is added only to the first cell's left margin and the last cell's right margin.
     */
    int leftAndRightPadding;//首尾item额外留的padding

    //event entry anchor lottie
    int eventLottieWidth;
    int eventLottieHeight;

    /**
     * 创建一个ScrollViewIconsItemConfigV11对象
     *
     * @param context 上下文
     * @param mode    区分样式，为1时不设置尺寸
     * @return
     */
    public static ScrollViewIconsItemConfigV11 build(Context context, int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ScrollViewIconsItemConfigV11) surgeon.surgeon$dispatch("1", new Object[]{context, mode});
        }
        ScrollViewIconsItemConfigV11 config = new ScrollViewIconsItemConfigV11();

        // Mode 1 returns an instance whose sizes are all zero and whose only set value is the
        // default text colour.
        if (mode == 1) {
        } else {
            /*
            左右各保留一个5dp的间隔
             */
            config.width = DxMeasureUtils.dipToPixel(45.0F);
            // The icon image is a square, as wide as the 45dp item.
            config.gifWidth = config.width;
            config.gifHeight = DxMeasureUtils.dipToPixel(45.0F);
            config.rightMargin = DxMeasureUtils.dipToPixel(3.5F);
            config.leftMargin = DxMeasureUtils.dipToPixel(3.5F);

            config.tvWidth = DxMeasureUtils.dipToPixel(60.0F);
            config.tvHeight = DxMeasureUtils.dipToPixel(16.0F);
            // The text size is converted to pixels here, and the adapter applies it with
            // COMPLEX_UNIT_PX, so the text does not scale with the system font size.
            config.tvSize = DxMeasureUtils.dipToPixel(13.0F);
            config.bubbleWidth = DxMeasureUtils.dipToPixel(31.0F);
            config.bubbleHeight = DxMeasureUtils.dipToPixel(16.0F);
            config.bubbleLeftMargin = DxMeasureUtils.dipToPixel(0.0F);
            config.tvUpTopMargin = DxMeasureUtils.dipToPixel(0.0F);
            config.leftAndRightPadding = DxMeasureUtils.dipToPixel(5.0F);
            config.eventLottieWidth = DxMeasureUtils.dipToPixel(45.0F);
            config.eventLottieHeight = DxMeasureUtils.dipToPixel(45.0F);
        }
        return config;
    }
}
