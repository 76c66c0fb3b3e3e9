/*
 * Sends an SDK statistics body either by a packed HTTP post to the configured log API or through
 * the behaviour logger, choosing the route from DRM switches. The public request picks the route.
 * The private request builds an envelope, packs and posts it with a fresh NetworkHandler, and
 * unpacks the reply. It repeats the post once when the reply's envelope updates the public key.
 */
package com.alipay.android.msp.framework.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.common.logging.LoggerFactoryBinder;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class LogUploadTask extends NetworkTask {

    /**
     * Returns false only when the direct path is taken and fails; the logger route, or doing
     * nothing at all, leaves it true.
     */
    public boolean request(final String body) {
        boolean result = true;
        Context context = GlobalHelper.getInstance().getContext();
        // With no context the DRM switches cannot be read, so the direct post is used, with one
        // repeat allowed.
        if (context == null || DrmManager.getInstance(context).isDegrade("disable_log_mdap", false, context)) {
            result = request(body, true);
        } else {
            // Logger route runs when the new-statistics gray flag is off or the force-old switch
            // is degraded; the factory is bound before the logger is fetched.
            if (!DrmManager.getInstance(context).isGray("gray_statistic_new", false, context)
                    ||
                    DrmManager.getInstance(context).isDegrade("degrade_force_statistic_old", false, context))
            {
                LoggerFactoryBinder.bind(context);
                LoggerFactory.getBehavorLogger().customContent("alipaysdk", body);
            }
        }

        return result;
    }

    /**
     * retry is true only on the first call and the nested call passes false, so at most two posts
     * are made; an empty body or any Throwable gives false.
     */
    private boolean request(final String body, boolean retry) {
        boolean result = false;
        if (!TextUtils.isEmpty(body)) {
            NetworkPacket packet = new NetworkPacket(isEncrypt);
            try {
                Letter upLetter = new Letter(buildEnvelop(), body);
                PackInfo packInfo = packet.packet(upLetter, isUpGzip);
                final NetworkHandler handler = new NetworkHandler();
                LogUtil.record(1, "LogUploadTask:request", SDKConfig.getLogAPI());
                byte[] data = packInfo.getBytes();
                // An empty packed payload counts as failure rather than being sent, since
                // NetworkHandler would turn it into a GET.
                if (data == null || data.length == 0) {
                    result =  false;
                } else {
                    HttpResponse response = handler.fetchResponse(SDKConfig.getLogAPI(), data, null,
                            buildHeaders(packInfo.isGzip()));
                    boolean downGzip = isDownGzip(response);
                    byte[] responseData = handler.read(response);
                    PackInfo downInfo = new PackInfo(downGzip, responseData);
                    Letter letter = packet.unPacket(downInfo);
                    if (letter == null) {
                        result = false;
                    } else {
                        // On a key update the whole pack-and-post runs once more, and a failed
                        // second post turns the result false.
                        boolean update = updatePublicKey(letter.getEnvelop());
                        result = true;
                        if (update && retry) {
                            if(!request(body, false)) {
                                result = false;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                /**
                 * do nothing
                 */
            }
        }

        return result;
    }

    /**
     * Names the upload as /sdk/log version 1.0.0 with log_v 1.0 as its only parameter; the
     * inherited two-map buildEnvelop produces the envelope.
     */
    @Override
    protected String buildEnvelop() throws JSONException {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("api_name", "/sdk/log");
        dataMap.put("api_version", "1.0.0");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("log_v", "1.0");
        return buildEnvelop(dataMap, paramsMap);
    }
}
