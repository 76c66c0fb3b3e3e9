/*
 * Lays out the marketing block as a column. The column holds a header from marketPOJO's header, a
 * one-pixel divider, and a row split into two halves. The left half shows item 0 and the right
 * half shows items 1 and 2.
 */
package com.alibaba.wireless.home.component.noncusmermarketing.spec;

import com.alibaba.wireless.home.common.data.ItemModelFactory;
import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;
import com.alibaba.wireless.home.component.header.spec.HeaderLayout;
import com.alibaba.wireless.home.component.marketing.spec.MarketingLeft;
import com.alibaba.wireless.home.component.marketing.spec.MarketingRight;
import com.alibaba.wireless.home.monitor.HomeAlarmMonitor;
import com.facebook.litho.Column;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.SolidColor;
import com.facebook.yoga.YogaEdge;

@LayoutSpec(isPureRender = true)
public class NonMarketingLayoutSpec {
	
	@OnCreateLayout
	public static ComponentLayout onCreateLayout(ComponentContext c, 
			@Prop CommonItemModelPOJO marketPOJO) {
		// If layout creation throws, the exception is reported and null is returned.
		ComponentLayout componentLayout = null;
		try {
			componentLayout = createRootLayout(c, marketPOJO);
		} catch (Exception e) {
			HomeAlarmMonitor.commitLayoutExceptionMonitor(e);
		}
	    return componentLayout;
	}
    
    public static ComponentLayout createRootLayout(ComponentContext c, CommonItemModelPOJO marketPOJO) throws Exception{
    	// Runs before getItem(0..2) is read, with the same count of three the layout consumes.
    	ItemModelFactory.correctCommonItemModelList(marketPOJO, 3);
    	ComponentLayout componentLayout = Column.create(c)
				.child(HeaderLayout.create(c).pojo(marketPOJO.getHeader()))
				.child(SolidColor.create(c)
						.color(0xffeeeeee)
						.withLayout()
						.heightPx(1))
				.child(Row.create(c)
						.child(MarketingLeft.create(c)
								.pojo(marketPOJO.getItem(0))
								.withLayout()
								.widthPercent(50)
								.borderWidthPx(YogaEdge.RIGHT, 1)
								.borderColor(0xfff0f0f0))
						.child(MarketingRight.create(c)
								.pojo1(marketPOJO.getItem(1))
								.pojo2(marketPOJO.getItem(2))
								.withLayout()
								.widthPercent(50)))
				.backgroundColor(0xffffffff)
				.build();
    	return componentLayout;
    }

}
