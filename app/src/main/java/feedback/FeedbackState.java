package feedback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.twist.internal.conan.ReportMtopApi;

import java.util.HashMap;
import java.util.Map;

import app.card.AbstractCard;
import service.ServiceLocator;

/**
 * Closes a pending diagnosis feedback record once the card's upload has gone through: the card's
 * extras are sent to the feedback update API under the record id the feedback request returned.
 * Without a card, extras or record id there is no record to close and nothing is sent.
 */
public final class FeedbackState {
    private FeedbackState() {
    }

    public static void clear(AbstractCard card) {
        if (card == null) {
            return;
        }
        Map<String, String> extras = card.getExtras();
        if (extras == null) {
            return;
        }
        String recordId = extras.get("recordId");
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        Map<String, String> extend = new HashMap<>();
        extend.put("bizParams", JSON.toJSONString(extras));
        ReportMtopApi api = new ReportMtopApi();
        api.API_NAME = "mtop.alibaba.conan.feedback.tlog.update";
        api.put("id", recordId);
        // buildContent carries the card name together with the record id and reason
        api.put("card", JSON.parseObject(card.buildContent()).getString("card"));
        api.put("extend", JSON.toJSONString(extend));
        NetRequest request = new NetRequest(api, POJOResponse.class);
        request.setMethodPost(false);
        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String bizId, int state, int progress) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
            }
        });
    }
}
