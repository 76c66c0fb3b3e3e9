/*
 * Converts a card message, reached through ICardPackerMessage, to and from JSON text, and can also
 * fill it from a binary form decoded by CardMsg. packData reads the message's getters, and both
 * unpackData overloads write back through its setters, so all state lives in the wrapped message.
 */
package com.alibaba.mobileim.channel.message.card;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.mimsc.CardMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link CardMessageItem}对应的json打包类
*/
public class CardMessagPacker implements JsonPacker {
	
	private ICardPackerMessage mMessage ;
	
	private static final String CARDID = "cardid";
	private static final String HEAD = "head";
	private static final String MESSAGE = "msg";
	private static final String AUDIOTime = "audiotime";
	private static final String AUDIO = "audio";
	private static final String IMAGE = "image";
	
	public CardMessagPacker(ICardPackerMessage msg){
		this.mMessage=msg;
	}

	@Override
	public String packData() {
		String data = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(CARDID, mMessage.getCardID());
			jsonObject.put(HEAD, mMessage.getCardHeadUrl());
			// Null text, audio URL and image URL are written as empty strings, so these keys are
			// present for unpackData(String), whose getString calls throw on a missing key.
			if(mMessage.getCardMessage()==null){
				jsonObject.put(MESSAGE, "");
			}else{
				jsonObject.put(MESSAGE,mMessage.getCardMessage());
			}
			if(mMessage.getCardAudioUrl()==null){
				jsonObject.put(AUDIO, "");
				// Without an audio URL, the duration is written as 0 whatever getCardAudioTime
				// returns.
				jsonObject.put(AUDIOTime, 0);
			}else{
				jsonObject.put(AUDIO, mMessage.getCardAudioUrl());
				jsonObject.put(AUDIOTime, mMessage.getCardAudioTime());
			}
			if(mMessage.getCardImageUrl()==null){
				jsonObject.put(IMAGE, "");
			}else{
				jsonObject.put(IMAGE, mMessage.getCardImageUrl());
			}
			
			data = jsonObject.toString();
		} catch (JSONException e) {
			
		}
		// If any put throws, data stays the empty string.
		return data;
	}

	public int unpackData(byte[] bytes) {
		CardMsg cardMsg= new CardMsg();
		// The int result of CardMsg.unpackData is ignored, and this method returns 0 in every
		// case.
		cardMsg.unpackData(bytes);
		mMessage.setCardId(cardMsg.getCardId());
		mMessage.setCardAudioTime(cardMsg.getAudioTime());
		mMessage.setCardAudioUrl(cardMsg.getAudioUrl());
		mMessage.setCardHeadUrl(cardMsg.getHeadUrl());
		mMessage.setCardImageUrl(cardMsg.getImageUrl());
		mMessage.setCardMessage(cardMsg.getMessage());
		return 0;
	}

	@Override
	public int unpackData(String bytes) {
		int ret = 0;
		try {
			// A missing key or a wrong type throws JSONException, which is logged and yields -1.
			// Setters called before the failure keep their new values; for example, a bad cardid
			// leaves the audio time already updated.
			JSONObject jsonObj = new JSONObject(bytes);
			mMessage.setCardAudioTime(jsonObj.getInt(AUDIOTime));
			mMessage.setCardId(jsonObj.getString(CARDID));
			mMessage.setCardImageUrl(jsonObj.getString(IMAGE));
			mMessage.setCardAudioUrl(jsonObj.getString(AUDIO));
			mMessage.setCardHeadUrl(jsonObj.getString(HEAD));
			mMessage.setCardMessage(jsonObj.getString(MESSAGE));
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			ret = -1;
		}
		return ret;
	}

}
