package com.alibaba.wireless.anchor.live.addoffer.model;

import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold-recommendation tab of the add-offer sheet. */
@RunWith(RobolectricTestRunner.class)
public class OfferGoldModelTest {

    @Test
    public void aReplyWithoutDataEndsPagingInsteadOfCrashing() {
        OfferGoldModel model = new OfferGoldModel(new MtopApi());

        model.transferData(null);

        assertTrue(model.isLastPage);
    }
}
