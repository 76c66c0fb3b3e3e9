/*
 * Requests a 320 by 320 QR code image for a URL through an MTOP call. When the response carries a
 * non-empty code URL, it posts a task that hands that URL to every TemplateCardView in the list
 * given at construction, and other card types are ignored. A network failure, an API failure, an
 * empty response or an empty code URL leads to no update at all. The list is read only when the
 * posted task runs, so it sees any changes made to it after construction.
 */
package com.alibaba.wireless.privatedomain.distribute.view.qr;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.privatedomain.distribute.view.card.ICardView;
import com.alibaba.wireless.privatedomain.distribute.view.card.TemplateCardView;
import com.alibaba.wireless.share.qr.QrCodeImageResponse;
import com.alibaba.wireless.share.qr.QrCodeImageResponseData;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrManager {

    /**
     * The constructor stores the caller's list reference directly, so this class and its caller
     * share the same list.
     */
    private List<ICardView> cardViews;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public QrManager(List<ICardView> cardViews) {
        this.cardViews = cardViews;
    }

    /**
     * Returns at once. The result comes back through the listener, and no error is reported to the
     * caller.
     */
    public void fetchQrImg(String url){
        final MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.qrcode.scode";
        mtopApi.VERSION = "1.0";
        Map<String, String> params = new HashMap<>();
        // Width and height are sent as decimal strings, so both arrive as "320".
        params.put("w", String.valueOf(320));
        params.put("h", String.valueOf(320));
        params.put("el", "m");
        params.put("newurl", url);
        // The query values are nested as one map under the single key "params", not added as
        // top-level API fields.
        mtopApi.put("params", params);

        NetRequest request = new NetRequest(mtopApi, QrCodeImageResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String id, int total, int loaded) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Both checks must pass: isSuccess covers the network request and isApiSuccess the
                // API's own result.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    final QrCodeImageResponse data = (QrCodeImageResponse) netResult.getData();
                    if (data != null && data.getData() != null) {
                        final QrCodeImageResponseData imageData = data.getData();
                        if (!TextUtils.isEmpty(imageData.getCodeUrl())) {
                            // The card update is deferred to a task posted through Handler_, not
                            // made inside the listener. imageData is final so the task can capture
                            // it.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    for (ICardView card : cardViews) {
                                        if (card instanceof TemplateCardView) {
                                            ((TemplateCardView)card).showQRImg(imageData.getCodeUrl());
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

    }
}
