// Stand-in for the payment SDK's template RPC model com.alipay.alipay.android.app.rpc.TemplateRes (not served): the answer of a template query,
// as TemplateRpcService names it; the app reads no member of it.
package com.alipay.alipay.android.app.rpc;

public class TemplateRes {
}
