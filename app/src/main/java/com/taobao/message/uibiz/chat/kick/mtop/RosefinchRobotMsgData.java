/*
 * Serializable holder for the same message-operation fields as the request, with setters that file
 * optional account, sender, shop and receiver values into the ext map under fixed keys. Each of
 * these setters skips null, so an absent value leaves no key rather than a null entry.
 */
package com.taobao.message.uibiz.chat.kick.mtop;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RosefinchRobotMsgData implements Serializable {

	private static final long serialVersionUID = 2040946625548858367L;

	/**
	 * Created with the object, so the setters below can put into it without a null check.
	 */
	public Map<String, Object> ext = new HashMap<>();

	public int actionType;

	public String senderNick;

	public String cvsId;

	public String msgId;

	public long msgTime;

	public void setMainAccountUid(Object mainAccountUid){
		if(mainAccountUid != null){
			ext.put("mainAccountUid", mainAccountUid);
		}
	}

	public void setMainAccountNick(Object mainAccountNick){
		if(mainAccountNick != null){
			ext.put("mainAccountNick", mainAccountNick);
		}
	}

	public void setSenderUid(Object senderUid){
		if(senderUid != null){
			ext.put("senderUid", senderUid);
		}
	}

	public void setShopId(Object shopId){
		if(shopId != null){
			ext.put("shopId", shopId);
		}
	}

	public void setReceiverNick(Object receiverNick){
		if(receiverNick != null){
			ext.put("receiverNick", receiverNick);
		}
	}
}
