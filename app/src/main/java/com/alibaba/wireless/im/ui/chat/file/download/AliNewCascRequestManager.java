/*
 * Implements CascProtocolService by turning its calls into CascRequest or GetTokenRequest objects
 * for the AliCascBizService singleton. Each method looks up the account for the identifier and
 * passes on the account's user id as a decimal string, together with the prefix derived from its
 * long nick. The biz service therefore works with user ids, not with the caller's identifier.
 */
package com.alibaba.wireless.im.ui.chat.file.download;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenRequest;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;

// 将 CascProtocolService 的请求包装后交给 AliCascBizService 处理
public class AliNewCascRequestManager implements CascProtocolService {


    /**
     * Uses bizCode as the appId and sets no receiver, so bizCode "qianniu_server" or
     * "cloud_auto_reply" always ends in the missing-receiver error.
     */
    @Override
    public void cascRequest(String identifier,final String bizCode, final String site, final String payload, final RequestCallbackWrapper<String> callback) {

        // An account must exist for the identifier, because its user id and long nick are read
        // without a check.
        final IAccount account = AccountContainer.getInstance().getAccount(identifier);
        final CascRequest cascRequest = new CascRequest();
        cascRequest.setReqData(payload);
        cascRequest.setAppId(bizCode);
        cascRequest.setSite(site);
        // The prefix matters only when the config switch selects the site-prefixed tunnel request.
        AliCascBizService.getInstance().requestData(String.valueOf(account.getUserId()), AccountUtils.getPrefixFromUserLongNick(account.getLongNick()),cascRequest,callback);
    }

    /**
     * This overload also copies the receiver and channel type, so it is the one that can reach the
     * card-send and auto-reply paths.
     */
    @Override
    public void cascRequest(String identifier, final CascProtocolReq req, final RequestCallbackWrapper<String> callback) {
        //直接包装 一下 发送一个acsc过去就行了
        final IAccount account = AccountContainer.getInstance().getAccount(identifier);
        final CascRequest cascRequest = new CascRequest();
        cascRequest.setReqData(req.getData());
        cascRequest.setAppId(req.getAppId());
        cascRequest.setSite(req.getSite());
        cascRequest.setReceiver(req.getReceiver());
        cascRequest.setChannelType(req.getChannelType());
        AliCascBizService.getInstance().requestData(String.valueOf(account.getUserId()), AccountUtils.getPrefixFromUserLongNick(account.getLongNick()),cascRequest,callback);

    }

    /**
     * The byte bizCode becomes the token type and userData is passed through unchanged; the
     * request goes to getToken, not to requestData.
     */
    @Override
    public void getToken(String identifier,byte bizCode, String userData,final RequestCallbackWrapper<String> callback) {
        //直接包装 一下 发送一个acsc过去就行了
        final IAccount account = AccountContainer.getInstance().getAccount(identifier);
        final GetTokenRequest getTokenRequest = new GetTokenRequest();
        getTokenRequest.setType(bizCode);
        getTokenRequest.setUserData(userData);
        AliCascBizService.getInstance().getToken(String.valueOf(account.getUserId()),AccountUtils.getPrefixFromUserLongNick(account.getLongNick()),getTokenRequest,callback);
    }
}
