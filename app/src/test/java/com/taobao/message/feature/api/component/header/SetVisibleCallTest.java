package com.taobao.message.feature.api.component.header;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat header's setVisible call answers a "visible" without a value with an invalid-param error. */
@RunWith(RobolectricTestRunner.class)
public class SetVisibleCallTest {

    @Test
    public void aNullVisibleIsReportedAsInvalidParam() {
        JSONObject params = new JSONObject();
        params.put("visible", null);
        final List<CallException> errors = new ArrayList<>();
        new SetVisibleCall().call("componentAPI.header.setVisible", params, new HashMap<String, Object>(), new IObserver<Void>() {
            @Override public void onNext(Void v) { }
            @Override public void onError(CallException e) { errors.add(e); }
            @Override public void onComplete() { }
        });

        assertEquals(1, errors.size());
        assertEquals(ErrorCodes.ERR_CODE_INVALID_PARAM, errors.get(0).getErrCode());
    }
}
