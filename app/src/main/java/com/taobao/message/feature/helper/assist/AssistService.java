/*
 * Tags a set of conversation view ids with an ext attribute by sending an MTOP POST, choosing the
 * IM request for type "im_cc" and the IMBA request for "imba", compared case-insensitively. Any
 * other type does nothing. The attribute key comes from the config center under "assist_tag_key",
 * falling back to "lf4", and the value is whatever the caller passes. Results are only logged
 * through the registered listeners; nothing is returned to the caller.
 */
package com.taobao.message.feature.helper.assist;

import com.alibaba.fastjson.JSON;
import com.taobao.message.feature.helper.assist.im.MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrRequest;
import com.taobao.message.feature.helper.assist.im.MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponse;
import com.taobao.message.feature.helper.assist.imba.MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrRequest;
import com.taobao.message.feature.helper.assist.imba.MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponse;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class AssistService {

    private static final String TAG = "AssistService";
    /**
     * Default ext key returned by getTagFinal when the business config has no entry;
     * package-visible.
     */
    static final String ASSIST_TAG = "lf4";
    /**
     * Config-center key looked up by getTagFinal.
     */
    private static final String ASSIST_TAG_ORANGE_KEY = "assist_tag_key";


    public static void doAssistConversationTag(String type, Set<String> viewIds, String value) {
        if ("im_cc".equalsIgnoreCase(type)) {

            // In the im_cc branch null and empty sets both return without any log, unlike the imba
            // branch below.
            if (viewIds == null || viewIds.isEmpty()) {
                return;
            }
            MessageLog.d(TAG, type + " will start doAssistConversationTag size==" + viewIds.size());


            MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrRequest mtopRequest = new
                    MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrRequest();
            // Credentials here are fetched for the literal "im_cc"; the IMBA branch passes the
            // caller's type string as given, for example "IMBA" in upper case.
            mtopRequest.setAccessKey(Env.getMtopAccessKey("im_cc"));
            mtopRequest.setAccessSecret(Env.getMtopAccessToken("im_cc"));
            mtopRequest.setSdkVersion("1.0");
            // The set is sent as one JSON array string, so {"a","b"} becomes ["a","b"] in the
            // set's iteration order.
            mtopRequest.setSessionViewIdArray(JSON.toJSONString(viewIds));
            mtopRequest.setOpType("UPDATE");
            // The key is read from config on every call, so a config change applies to the next
            // request.
            mtopRequest.setExtKey(getTagFinal());
            mtopRequest.setExtValue(value);
            MessageLog.e(TAG, " start cc mtop ");
            // Built with the application context and TTID, and switched to POST before the
            // listener is attached and the request started.
            RemoteBusiness call = CMRemoteBusiness.build(Env.getApplication(),
                    mtopRequest, Env.getTTID()).reqMethod(MethodEnum
                    .POST);
            call.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                      Object o) {
                    MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponse listResponse =
                            ((MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponse) baseOutDo);
                    // A successful response is logged only in debug builds; release builds record
                    // nothing on success.
                    if (Env.isDebug()) {
                        MessageLog.e(TAG, "onSuccess mtopResponse \n" + JSON.toJSONString(mtopResponse));
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Business and system errors are both only logged; there is no retry and the
                    // caller is not told.
                    MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                }
            });
            call.startRequest(MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrRequest.class);
        } else if ("imba".equalsIgnoreCase(type)) {
            // Here a null set is logged as an error and an empty set at debug level before
            // returning, so the two cases can be told apart in logs.
            if (viewIds == null) {
                MessageLog.e(TAG, "TYPE_IMBA will start doAssistConversationTag null");
                return;
            }
            if (viewIds.isEmpty()) {
                MessageLog.d(TAG, "TYPE_IMBA will start doAssistConversationTag size== 0");
                return;
            }
            MessageLog.e(TAG, " start imba motop ");


            MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrRequest imbaAssistRequest = new
                    MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrRequest();
            // Key and token lookups receive type exactly as the caller spelled it.
            imbaAssistRequest.setAccessKey(Env.getMtopAccessKey(type));
            imbaAssistRequest.setAccessToken(Env.getMtopAccessToken(type));
            imbaAssistRequest.setSessionViewIdArray(JSON.toJSONString(viewIds));
            imbaAssistRequest.setOpType("UPDATE");
            imbaAssistRequest.setExtKey(getTagFinal());
            imbaAssistRequest.setExtValue(value);
            imbaAssistRequest.setSdkVersion("1.0");
            RemoteBusiness call = CMRemoteBusiness.build(Env.getApplication(),
                    imbaAssistRequest, Env.getTTID()).reqMethod(MethodEnum
                    .POST);
            call.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                      Object o) {
                    MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponse dataResponse =
                            ((MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponse) baseOutDo);
                    if (Env.isDebug()) {
                        MessageLog.e(TAG, "IMBA== onSuccess mtopResponse \n" + JSON.toJSONString
                                (mtopResponse));
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    MessageLog.e(TAG, "IMBA==" + JSON.toJSONString(mtopResponse));
                }
            });
            // Started only after the listener is registered, so every outcome of the IMBA request
            // reaches the handlers above.
            call.startRequest(MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrRequest.class);
        }
    }

    /**
     * Reads the business config for ASSIST_TAG_ORANGE_KEY with ASSIST_TAG as default and logs the
     * result on every call.
     */
    private static String getTagFinal() {
        String tagFinal = ConfigManager.getInstance().getConfigCenter().getBusinessConfig
                (ASSIST_TAG_ORANGE_KEY, ASSIST_TAG);
        MessageLog.e(TAG, "tagFinal==" + tagFinal);
        return tagFinal;
    }
}
