package com.taobao.tao.powermsg.common;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class CountPowerMessage extends PowerMessage{

	/**
	 * 消息类型
	 */
	protected int type;
	/**
	 * Hides the inherited data; fromData parses super.data, not this field.
	 */
	protected byte[] data;
	
	public Map<String , Long> value;
	
	@Override
	public void fromData() {
		
		try {
			SysBizV1.CountInfo msg = SysBizV1.CountInfo.parseFrom(super.data);	
			this.value = msg.value;
		} catch (InvalidProtocolBufferNanoException e) {
			// On a parse error, value is cleared so no stale counts remain.
			this.value = null;
			e.printStackTrace();
		}
	}
}
