package com.alibaba.wireless.anchor.live.addoffer.model;

import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites tab of the add-offer sheet: paging goes on after a pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class OfferFavModelTest {

    @Test
    public void afterARefreshTheNextPagesStillLoad() {
        OfferFavModel model = new OfferFavModel(new MtopApi());
        // 25 favourites, 10 a page: pages 1 and 2 are loaded, then the list is pulled to refresh.
        model.transferData(page(1, 25));
        model.transferData(page(2, 25));
        model.isLastPage = false; // as OfferFavList.refresh does before reloading page 1
        model.transferData(page(1, 25));

        assertFalse(model.isLastPage);
    }

    private static MyShopFavoriteOfferResponse.MyShopFavoriteOfferData page(int pageIndex, int totalCount) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            if (i > 0) {
                items.append(',');
            }
            int id = pageIndex * 100 + i;
            items.append("{\"valid\":true,\"model\":{\"offerId\":\"").append(id)
                    .append("\",\"name\":\"offer ").append(id).append("\",\"price\":\"9.90\"}}");
        }
        return JSON.parseObject("{\"model\":{\"pageIndex\":" + pageIndex + ",\"totalCount\":" + totalCount
                + ",\"count\":10,\"modelList\":[" + items + "]}}", MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.class);
    }
}
