/*
 * Implements CascProtocolService: it looks up the account for the given identifier in
 * AccountContainer and forwards the call to the CascBizService singleton. Each method copies its
 * arguments into a CascRequest or GetTokenRequest. It then passes the account's user id as a
 * decimal string, plus the site prefix derived from the account's long nick. The identifier itself
 * is used only for the lookup.
 */
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.casc.protocol.CascRequest;
import com.taobao.message.datasdk.ext.wx.casc.protocol.GetTokenRequest;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;

public class NewCascRequestManager implements CascProtocolService {
    @Override
    public void cascRequest(String identifer, String appId, String site, String reqData, RequestCallbackWrapper<String> callback) {
        // The account is used without a null check, so identifer must resolve to an account.
        IAccount account = AccountContainer.getInstance().getAccount(identifer);
        CascRequest cascRequest = new CascRequest();
        cascRequest.setReqData(reqData);
        cascRequest.setAppId(appId);
        cascRequest.setSite(site);
        CascBizService.getInstance().requestData(String.valueOf(account.getUserId()), AccountUtils.getPrefixFromUserLongNick(account.getLongNick()), cascRequest, callback);
    }

    @Override
    public void cascRequest(String identifer, CascProtocolReq req, RequestCallbackWrapper<String> callback) {
        IAccount account = AccountContainer.getInstance().getAccount(identifer);
        CascRequest cascRequest = new CascRequest();
        cascRequest.setReqData(req.getData());
        cascRequest.setAppId(req.getAppId());
        cascRequest.setSite(req.getSite());
        cascRequest.setReceiver(req.getReceiver());
        cascRequest.setChannelType(req.getChannelType());
        CascBizService.getInstance().requestData(String.valueOf(account.getUserId()), AccountUtils.getPrefixFromUserLongNick(account.getLongNick()), cascRequest, callback);
    }

    @Override
    public void getToken(String identifier, byte type, String userData, RequestCallbackWrapper<String> callback) {
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        GetTokenRequest getTokenRequest = new GetTokenRequest();
        getTokenRequest.setType(type);
        getTokenRequest.setUserData(userData);
        CascBizService.getInstance().getToken(String.valueOf(account.getUserId()), AccountUtils.getPrefixFromUserLongNick(account.getLongNick()), getTokenRequest, callback);
    }
}
