// Stand-in for the anti-trojan scanner SDK class AntiTrojanImpl (com.taobao.infsword.client, not served): no scan
// engine is here, so init only keeps what it was given and no scan runs.
package com.taobao.infsword.client;

import android.content.Context;

class AntiTrojanImpl implements IAntiTrojan {
	private Context context;
	private String type;
	private String msgTpl;

	@Override
	public void init(Context context, String type, String msgTpl) {
		this.context = context == null ? null : context.getApplicationContext();
		this.type = type;
		this.msgTpl = msgTpl;
	}
}
