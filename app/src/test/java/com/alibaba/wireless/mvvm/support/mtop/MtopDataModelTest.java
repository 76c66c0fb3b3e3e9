package com.alibaba.wireless.mvvm.support.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ApplicationHolder;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MtopDataModelTest {
    /** A model whose only api came through setApi with its own key publishes that api's response on load. */
    @Test
    public void aSingleApiSetWithItsOwnKeyPublishesItsResponse() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        final HashMap<String, Object> offer = new HashMap<>();
        offer.put("title", "cup");
        MtopDataModel model = new MtopDataModel() {
            @Override
            public NetResult requestApiData(MtopApi api) {
                HashMap<String, Object> body = new HashMap<>();
                body.put("model", offer);
                MtopResponseData response = new MtopResponseData();
                response.setData(body);
                NetResult result = new NetResult();
                result.setResponseCode(200);
                result.setData(response);
                return result;
            }
        };
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.example.offer.get";
        api.RESPONSE_DATA_KEY = "OFFER_KEY";
        model.setApi(api);

        final CountDownLatch loaded = new CountDownLatch(1);
        model.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if (loadEvent == DataLoadEvent.SUCCESS) {
                    loaded.countDown();
                }
            }

            @Override
            public void onError(String code, String errorType, Object data) {
            }
        });

        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals(offer, model.getData());
    }
}
