package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

import java.util.ArrayList;

/**
 * Device list response whose payload is an ArrayList of DeviceModel entries.
 */
public class MtopDMDeviceListResponseData extends RpcResponse<ArrayList<DeviceModel>> {
}
