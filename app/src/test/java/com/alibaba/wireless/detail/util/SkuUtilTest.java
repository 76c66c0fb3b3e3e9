package com.alibaba.wireless.detail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;

import org.junit.Test;

/** The order rules that a SKU choice is checked against before it goes to the cart. */
public class SkuUtilTest {

    @Test
    public void quantityMustBeAWholeNumberOfSellingSteps() {
        OrderParamModel order = new OrderParamModel();
        order.setScale(6);
        order.setSellUnit("box");
        assertTrue(SkuUtil.checkStep(12, order).result);
        SkuUtil.CheckResult odd = SkuUtil.checkStep(14, order);
        assertFalse(odd.result);
        assertEquals(String.format(SkuUtil.STEP_NOT_MATCH, "box", 6), odd.message);
        order.setScale(0);
        assertTrue(SkuUtil.checkStep(14, order).result);
    }

    @Test
    public void crossShopMixNeedsItsMinimum() {
        OrderParamModel order = new OrderParamModel();
        order.setCrossShopMixNum(3);
        SkuUtil.CheckResult few = SkuUtil.checkCrossShopMixNum(2, order, "piece");
        assertFalse(few.result);
        assertEquals(String.format(SkuUtil.MIN_NOT_MATCH, 3, "piece"), few.message);
        assertTrue(SkuUtil.checkCrossShopMixNum(3, order, "piece").result);
    }
}
