package com.alibaba.wireless.net.support.hyperloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An accs answer reaches the request waiting under its data id, once. */
@RunWith(RobolectricTestRunner.class)
public class HyperloopCallbackServiceTest {

    @Test
    public void theAnswerGoesToTheRequestOfItsDataId() {
        HyperloopRequest request = new HyperloopRequest();
        request.header.actionName = "offer.get";
        HyperloopHandler.getInstance().putRequest("d1", request);

        new HyperloopCallbackService().onResponse("1688wireless", "d1", 200, "{\"statusCode\":200}".getBytes(), null);

        assertTrue(request.response.isApiSuccess());
        assertEquals("offer.get", request.response.getAction());
        assertFalse(HyperloopHandler.getInstance().checkDegradeForResponse(request.response));
        assertNull(HyperloopHandler.getInstance().removeReuqest("d1"));
    }

    @Test
    public void aSecondAnswerForTheSameDataIdIsIgnored() {
        HyperloopRequest request = new HyperloopRequest();
        request.header.actionName = "offer.get";
        HyperloopHandler.getInstance().putRequest("d2", request);
        HyperloopCallbackService service = new HyperloopCallbackService();

        service.onResponse("1688wireless", "d2", 200, "{\"statusCode\":200}".getBytes(), null);
        service.onResponse("1688wireless", "d2", 200, "{\"statusCode\":500}".getBytes(), null);

        assertTrue(request.response.isApiSuccess());
    }
}
