/*
 * Builds the parameters for a 320 by 320 share QR image of an offer and sends them as a
 * QrCodeImageRequest through its own NetClient, with the caller's listener receiving a
 * QrCodeImageResponse. The offer link is built from objectId and, when encryptExtrasParam is not
 * empty, extended with it. Four $surgeonFlag checks, ids 2, 3, 5 and 4, can each take over one
 * stage: the whole call, the call with the fixed size and "el" values, the link building alone, or
 * the sending alone.
 */
package app.share3;

import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.utils.qr.QrCodeImageRequest;
import com.alibaba.wireless.detail_ng.utils.qr.QrCodeImageResponse;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class QrCodeShareLoader {
    private static transient ISurgeon $surgeonFlag;
    public final NetClient netClient = new NetClient();

    public final void generateShareQr(String objectId, String encryptExtrasParam, NetDataListener callBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] { this, objectId, encryptExtrasParam, callBack });
            return;
        }
        int imageWidth = 320;
        int imageHeight = 320;
        String el = "m";
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "3")) {
            surgeon1.surgeon$dispatch("3", new Object[] { this, imageWidth, imageHeight, el, objectId, encryptExtrasParam, callBack });
            return;
        }
        // Width and height go into the request as decimal strings, here "320".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("w", String.valueOf(imageWidth));
        paramsMap.put("h", String.valueOf(imageHeight));
        TextUtils.isEmpty(el);
        paramsMap.put("el", el);

        String shareUrl;
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "5")) {
            shareUrl = (String) surgeon2.surgeon$dispatch("5", new Object[] { this, objectId, encryptExtrasParam });
        } else {
            shareUrl = String.format("https://m.wholesale.example/offer/%s.html", new Object[] { objectId });
            // Only a link that carries encryptExtrasParam is URL-encoded; without it the plain
            // link goes into "newurl" unchanged.
            if (!TextUtils.isEmpty(encryptExtrasParam)) {
                shareUrl = e.c(e.c(shareUrl, "?"), encryptExtrasParam);
                try {
                    shareUrl = URLEncoder.encode(shareUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        paramsMap.put("newurl", shareUrl);

        ISurgeon surgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon3, "4")) {
            surgeon3.surgeon$dispatch("4", new Object[] { this, paramsMap, callBack });
        } else {
            QrCodeImageRequest request = new QrCodeImageRequest();
            request.setParams(paramsMap);
            netClient.asyncConnect(request, QrCodeImageResponse.class, callBack);
        }
    }
}
