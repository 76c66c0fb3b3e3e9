/*
 * Supplies the text blocks shared by marketing item layouts: a bold single-line main title with an
 * optional leading icon, a one-line subtitle with a length limit set by the caller, and a padded
 * tag label on a coloured background. Each helper reads its strings and colour strings from the
 * item model and resolves the colours through ResourceUtils, giving a constant as the second
 * argument. Each returns a finished ComponentLayout that the caller stacks in a column.
 */
package com.alibaba.wireless.home.component.marketing.spec.common;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.config.LithoConfiguration;
import com.alibaba.wireless.home.ui.component.ImageSpecUtil;
import com.alibaba.wireless.home.ui.component.TextSpecUtil;
import com.alibaba.wireless.home.utils.ResourceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Row;
import com.facebook.yoga.YogaEdge;

public class MarketingNodeSpec {
    public static ComponentLayout createTitle(ComponentContext c, ItemModel pojo){
        String src = pojo.getIcon();
        String text = pojo.getMainTitle();
        int textColor = ResourceUtils.getColor(
                pojo.getMainTitleColor(),0xffff1328);

        ComponentLayout.ContainerBuilder builder = Row.create(c);

        // The icon image is added only when its URL is non-empty; otherwise the title text starts
        // at the row's left edge.
        if(!TextUtils.isEmpty(src)) {
            builder.child(
                    ImageSpecUtil.createImageSpec(c, src, 1f)
                            .actualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .withLayout()
                            .heightDip(18)
                            .marginDip(YogaEdge.RIGHT, 4)
            );
        }

        // Character limit handed to TextSpecUtil for the title, tighter than the 6 that
        // MarketingRightSpec passes for the subtitle.
        int maxLength = 4;

        builder.child(
                TextSpecUtil.createTextSpec(c,text, textColor,14,maxLength)
                        .isSingleLine(true)
                        .typeface(Typeface.DEFAULT_BOLD)
                        .withLayout()
        );

        return builder.build();
    }

    /**
     * The caller sets maxLength so each layout can size its subtitle, and maxLines(1) also keeps
     * the text to a single line.
     */
    public static ComponentLayout createSubTitle(ComponentContext c,ItemModel pojo,int maxLength){
        String text = pojo.getSubTitle();

        int textColor = ResourceUtils.getColor(
                pojo.getSubTitleColor(),0xff666666);

        ComponentLayout componentLayout = TextSpecUtil.createTextSpec(
                        c,text,
                        textColor,
                        12,
                        maxLength)
                .maxLines(1)
                .withLayout()
                .marginDip(YogaEdge.TOP,2)
                .build()
                ;


        return componentLayout;
    }

    public static ComponentLayout createTags(ComponentContext c,ItemModel pojo){
        // The tag text colour is fixed: the colour string and the second argument are both white,
        // so the model cannot change it.
        int textColor = ResourceUtils.getColor("#ffffff",0xffffffff);
        int bgColor = ResourceUtils.getColor(pojo.getTagBgColor(),0xffffffff);
        String tag = pojo.getTagText();

        // The length limit is two more than the configured maxTagLength. Wrapping the label in a
        // Row with flexGrow 0 keeps its background only as wide as its text, not the full column
        // width.
        return Row.create(c)
                .child(TextSpecUtil.createTextSpec(c, tag, textColor, 11, LithoConfiguration.maxTagLength + 2)
                        .isSingleLine(true)
                        .withLayout()
                        .backgroundColor(bgColor)
                        .paddingDip(YogaEdge.LEFT,4)
                        .paddingDip(YogaEdge.RIGHT,4)
                        .paddingDip(YogaEdge.TOP,1)
                        .paddingDip(YogaEdge.BOTTOM,1)
                        .marginDip(YogaEdge.TOP,6)
                        .flexGrow(0f)
                )
                .build();
    }
}
