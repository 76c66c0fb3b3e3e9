// Stand-in for the cashier template SDK enum TResult: how a template service call ended.
package com.alipay.android.app.template.service;

public enum TResult {
    OK,
    ERR_INVALID_ARGUMENTS,
    ERR_NETWORK_NOT_AVAILABLE,
    ERR_CALL_JS_METHOD_FAILED
}
