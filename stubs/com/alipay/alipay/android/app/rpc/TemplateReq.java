// Stand-in for the payment SDK's template RPC model com.alipay.alipay.android.app.rpc.TemplateReq (not served): the request of a template query,
// as TemplateRpcService names it; the app reads no member of it.
package com.alipay.alipay.android.app.rpc;

public class TemplateReq {
}
