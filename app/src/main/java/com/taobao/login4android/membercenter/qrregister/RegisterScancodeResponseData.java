/*
 * Typed RPC response carrying a RegisterTokenResult; its class tells the RPC service how to parse
 * the token-generation reply.
 */
package com.taobao.login4android.membercenter.qrregister;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 扫码二维码注册
 */
public class RegisterScancodeResponseData extends RpcResponse<RegisterTokenResult> {
	static {
		Dog.watch(279, "com.taobao.android:login4android_member_center");
	}
}
