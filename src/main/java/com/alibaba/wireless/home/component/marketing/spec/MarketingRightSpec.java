/*
 * Builds a Litho layout of two marketing items stacked in a column. A one-pixel light border sits
 * under the first item. Each item is a row with a text column on the left, made by the shared
 * title, subtitle and tag helpers, and a 75dip tagged image on the right. Tapping a row sends the
 * item's link URL through the generated onClick handler to NavUtils.
 */
package com.alibaba.wireless.home.component.marketing.spec;

import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.marketing.spec.common.MarketingNodeSpec;
import com.alibaba.wireless.home.ui.component.ImageSpecUtil;
import com.alibaba.wireless.home.utils.NavUtils;
import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Param;
import com.facebook.litho.annotations.Prop;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

@LayoutSpec
public class MarketingRightSpec {

    /**
     * Both props go to createRightItem, which puts an empty model in place of null, so a missing
     * item still produces a row.
     */
    @OnCreateLayout
    static ComponentLayout onCreateLayout(ComponentContext c
            , @Prop ItemModel pojo1
            , @Prop ItemModel pojo2) {
        // The border is set only on the first child, so the divider falls between the two rows and
        // nothing is drawn under the second.
        return Column.create(c)
                .child(
                        createRightItem(c,pojo1)
                                .borderColor(0xffefefef)
                                .borderWidthPx(YogaEdge.BOTTOM,1))
                .child(createRightItem(c,pojo2)).build();
    }

    /**
     * Returns an unbuilt builder so the caller can add styling, such as the bottom border, before
     * building.
     */
    public static ComponentLayout.Builder createRightItem(ComponentContext c,@Prop ItemModel pojo){
        // Putting a fresh model in place of null keeps the getter calls below from failing when an
        // item is missing.
        if(pojo == null){
            pojo = new ItemModel();
        }

        String imgUrl = pojo.getItemImageUrl();

        // Subtitle length limit passed to createSubTitle; the title helper uses its own limit of
        // 4.
        int maxLength = 6;

        // SPACE_BETWEEN pushes the text column to the left edge and the image to the right edge of
        // the row.
        return  Row.create(c)
                .child(
                        Column.create(c)
                                .child(MarketingNodeSpec.createTitle(c,pojo))
                                .child(MarketingNodeSpec.createSubTitle(c,pojo,maxLength))
                                .child(MarketingNodeSpec.createTags(c,pojo))
                                .marginDip(YogaEdge.LEFT,13)
                                .marginDip(YogaEdge.TOP,11))
                .child(
                        ImageSpecUtil.
                                createTagImageSpec(c,imgUrl,1f,pojo.getItemIcon())
                                .withLayout()
                                .marginDip(YogaEdge.RIGHT,9)
                                .marginDip(YogaEdge.TOP,9)
                                .marginDip(YogaEdge.BOTTOM,9)
                                .heightDip(75)
                )
                .clickHandler(MarketingRight.onClick(c,pojo.getLinkUrl()))
                .justifyContent(YogaJustify.SPACE_BETWEEN)
                ;
    }

    /**
     * Reached through MarketingRight.onClick, which Litho generates from this spec; each row's
     * link URL is captured when its layout is created.
     */
    @OnEvent(ClickEvent.class)
    static void onClick(ComponentContext c,@Param String linkUrl){
        NavUtils.to(linkUrl);
    }
}
