/*
 * Request data object for the mtop message-operation call named in API_NAME, version "1.0", with
 * both the ECODE and SESSION flags false by default. Besides these call settings it carries one
 * operation: an int action type, the sender nick, conversation and message ids, the message time
 * and an extra key/value map. Each field has a plain getter and setter with no checks, so null or
 * zero values pass through as set.
 */
package com.taobao.message.uibiz.chat.kick.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessRosefinchRobotMsgOpRequest implements IMTOPDataObject {
	
	//接口名
		private String API_NAME = "mtop.taobao.wireless.rosefinch.robot.msgOp";
		//版本号
		private String VERSION = "1.0";
		
		private boolean NEED_ECODE = false;
		
		private boolean NEED_SESSION = false;

		public String getAPI_NAME() {
			return API_NAME;
		}

		public void setAPI_NAME(String API_NAME) {
			this.API_NAME = API_NAME;
		}

		public String getVERSION() {
			return VERSION;
		}

		public void setVERSION(String VERSION) {
			this.VERSION = VERSION;
		}

		public boolean isNEED_ECODE() {
			return NEED_ECODE;
		}

		public void setNEED_ECODE(boolean NEED_ECODE) {
			this.NEED_ECODE = NEED_ECODE;
		}

		public boolean isNEED_SESSION() {
			return NEED_SESSION;
		}

		public void setNEED_SESSION(boolean NEED_SESSION) {
			this.NEED_SESSION = NEED_SESSION;
		}
		
		/**
		 * An int, so it defaults to 0 when setActionType is never called.
		 */
		private int actionType;

		private String senderNick;
	
	    private String cvsId;
	
	    private String msgId;
	
	    /**
	     * A long that defaults to 0 when unset; no unit or clock is fixed by this class.
	     */
	    private long msgTime;
	
	    private Map<String, Object> ext;

		public int getActionType() {
			return actionType;
		}

		public void setActionType(int actionType) {
			this.actionType = actionType;
		}

		public String getSenderNick() {
			return senderNick;
		}

		public void setSenderNick(String senderNick) {
			this.senderNick = senderNick;
		}

		public String getCvsId() {
			return cvsId;
		}

		public void setCvsId(String cvsId) {
			this.cvsId = cvsId;
		}

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public long getMsgTime() {
			return msgTime;
		}

		public void setMsgTime(long msgTime) {
			this.msgTime = msgTime;
		}

		public Map<String, Object> getExt() {
			return ext;
		}

		/**
		 * Stores the caller's map by reference, so later changes to that map show up in this
		 * request.
		 */
		public void setExt(Map<String, Object> ext) {
			this.ext = ext;
		}
}
