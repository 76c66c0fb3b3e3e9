// Stand-in for the mini-app RPC message com.alibaba.ariver.rpc.biz.oauth.AuthRequestContextPB (not served): the context of an
// authorization request, carried inside WalletAuthSkipRequestPB. No field of it is read by the app.
package com.alibaba.ariver.rpc.biz.oauth;

import com.squareup.wire.Message;

public final class AuthRequestContextPB extends Message {
}
