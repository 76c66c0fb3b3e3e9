package com.alibaba.wireless.net.support.hyperloop;

/**
 * 一次经 accs 通道发出的请求：头部带 action 名；同步请求的调用方在本对象上 wait，
 * 应答到达时由 HyperloopHandler 交给 onResponse 后 notify。
 */
public class HyperloopRequest {

	public static class Header {
		public String actionName;
	}

	public boolean sync;
	public Header header = new Header();
	public volatile HyperloopResponse response;

	public void onResponse(HyperloopResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "HyperloopRequest{action=" + header.actionName + ", sync=" + sync + "}";
	}
}
