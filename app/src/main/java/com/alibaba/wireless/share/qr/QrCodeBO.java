/*
 * Requests a QR code image for a piece of content and delivers the result asynchronously to the
 * caller's listener. The public method fills a parameter map with fixed size and error-level
 * values plus the content, and the private overload wraps that map in a request and passes it to
 * the shared proxy. Each method first asks the surgeon flag whether it supports that method's id;
 * if it does, the arguments go to the dispatcher and the method body is skipped.
 */
package com.alibaba.wireless.share.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.HashMap;
import java.util.Map;

public class QrCodeBO {
    private static transient ISurgeon $surgeonFlag;

    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 320;

    private static QrCodeBO instance;

    public static QrCodeBO getInstance() {
        // When id "1" is supported, the dispatcher supplies the returned object instead of the
        // lazily created instance.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (QrCodeBO) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new QrCodeBO();
        }
        return instance;
    }

    private AliApiProxy mProxy = new AliApiProxy();

    public void getQrCodeImage(String content, V5RequestListener2<QrCodeImageResponseData> listener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, content, listener});
            return;
        }

        // Width and height both come from the 320 defaults, "el" is always "m", and "newurl"
        // carries the caller's content unchanged.
        Map<String, String> param = new HashMap<String, String>();
        param.put("w", String.valueOf(DEFAULT_WIDTH));
        param.put("h", String.valueOf(DEFAULT_HEIGHT));
        param.put("el", "m");
        param.put("newurl", content);

        getQrCodeImage(param, listener);
    }

    private void getQrCodeImage(Map<String, String> param, V5RequestListener2<QrCodeImageResponseData> listener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, param, listener});
            return;
        }

        QrCodeImageRequest request = new QrCodeImageRequest();
        request.setParams(param);

        // Returns at once; the response is parsed as QrCodeImageResponse and reported to the
        // listener.
        mProxy.asyncApiCall(request, QrCodeImageResponse.class, listener);
    }
}
