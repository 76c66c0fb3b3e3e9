package com.alibaba.wireless.v5.pick.mvvm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.pick.publish.request.QueryOnlineOfferResponseData;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryOfferDomainModelTest {

    private static QueryOnlineOfferResponseData page(int rows) {
        QueryOnlineOfferResponseData.ResultModel model = new QueryOnlineOfferResponseData.ResultModel();
        model.setTotalCount(rows);
        model.setOfferList(new ArrayList<QueryOfferModel>());
        for (int i = 0; i < rows; i++) {
            model.getOfferList().add(new QueryOfferModel());
        }
        QueryOnlineOfferResponseData data = new QueryOnlineOfferResponseData();
        data.setResultModel(model);
        return data;
    }

    /** A refresh that returns no rows leaves no rows of the earlier load in the list. */
    @Test
    public void refreshWithNoRowsClearsTheList() {
        QueryOfferDomainModel model = new QueryOfferDomainModel(new MtopApi());
        model.setResponseParser(ResponseParser.getInstance());
        model.setData(page(2));
        assertTrue(model.hasData());

        model.setData(page(0));

        assertFalse(model.hasData());
    }
}
