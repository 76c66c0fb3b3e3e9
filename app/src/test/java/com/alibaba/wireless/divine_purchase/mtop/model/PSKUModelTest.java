package com.alibaba.wireless.divine_purchase.mtop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase list's check of an item: a checked SKU below its offer's minimum order is marked with the minimum and can't be ordered, one at the minimum can; a quantity that is not a whole number of packs is refused. */
@RunWith(RobolectricTestRunner.class)
public class PSKUModelTest {

    @Test
    public void aCheckedItemIsJudgedByTheOffersMinimumAndPack() {
        PSKUModel sku = new PSKUModel();
        sku.maxQuantity = 100;
        PCargoModel offer = new PCargoModel();
        offer.beginQuantity = 3;
        offer.unit = "件";
        offer.skuModels = Collections.singletonList(sku);
        PCompanyModel seller = new PCompanyModel();
        seller.cargoList = Collections.singletonList(offer);

        sku.quantity = 2;
        check(sku, offer, seller);
        assertEquals(4, sku.getState());
        assertEquals("3件起批", sku.getErrorInfo());
        assertFalse(sku.isCheckedState());

        sku.quantity = 3;
        check(sku, offer, seller);
        assertTrue(sku.isCheckedState());
        assertEquals("", sku.getErrorInfo());

        // Sold by the box of 6: 7 pieces can't be ordered.
        offer.sellunit = "箱";
        offer.scale = 6;
        sku.quantity = 7;
        check(sku, offer, seller);
        assertEquals(3, sku.getState());
        assertEquals("按箱批发,一箱为6件", sku.getErrorInfo());
    }

    /** The user ticks the item: it is checked, then judged. */
    private static void check(PSKUModel sku, PCargoModel offer, PCompanyModel seller) {
        sku.setState(1);
        sku.doJudgeSkuOnCheck(seller, offer);
    }
}
