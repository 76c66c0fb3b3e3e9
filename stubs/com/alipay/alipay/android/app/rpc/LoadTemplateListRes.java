// Stand-in for the payment SDK's template RPC model com.alipay.alipay.android.app.rpc.LoadTemplateListRes (not served): the answer of a template list load,
// as TemplateRpcService names it; the app reads no member of it.
package com.alipay.alipay.android.app.rpc;

public class LoadTemplateListRes {
}
