package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Fetch-URL response whose payload is an H5UrlModel holding the page address.
 */
public class MtopDMFetchUrlResponseData extends RpcResponse<H5UrlModel> {
}
