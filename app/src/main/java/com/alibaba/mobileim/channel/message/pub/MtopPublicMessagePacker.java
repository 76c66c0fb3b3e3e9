/*
 * Turns a JSON public-account feed entry into an IPubPackerMessage; packing the other way is not
 * supported. unpackData reads id and time, builds one image item from the optional creatorId,
 * title and coverTile or summary fields, and settles on a type string. If that type is in the
 * supported list, the one-item list is attached to the message; otherwise the whole JSON is stored
 * as UTF-8 bytes. Both paths set the same id, time and subtype.
 */
package com.alibaba.mobileim.channel.message.pub;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.pnf.dex2jar2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopPublicMessagePacker implements JsonPacker{
	private IPubPackerMessage mMessage;
    /**
     * Matched exactly and case-sensitively by isPubFeedTypeSupport.
     */
    private static String[] pubFeedSupportType = {"cover","pic","text","picItem"};
	public MtopPublicMessagePacker(IPubPackerMessage message) {
		mMessage = message;
	}
	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		// Returns 0 on success and also on null input, which leaves the message untouched; returns
		// -1 when the JSON is malformed or lacks id or time, since getLong throws JSONException.
		try {
			if(reqData != null){
			    List<IPublicPlatItemMsg> items = new ArrayList<IPublicPlatItemMsg>();
				JSONObject json = new JSONObject(reqData);
				// An empty type is not in the supported list, so a coverTile without a "type" key
				// takes the blob path.
				String type="";
                PublicPlatImageItemMsg imageItem = new PublicPlatImageItemMsg();
                long id = json.getLong("id");
                long time = json.getLong("time");

                //分享再看一条链接
                if(json.has("creatorId")){
                    long creatorId = json.getLong("creatorId");
                    //成功获取id和creatorId才拼接sharingURL到PublicPlatImageItemMsg中
                    if(id!=0&&creatorId!=0) {
                    	String sharingUrl = HttpChannel.getPublicMsgDetailURL() + "ttid=" + WXUtil.getMarketType(IMChannel.getApplication()) + "&sid=#detail/" + creatorId + "/" + id;
                        imageItem.setItemLinkUrl(sharingUrl);
                    }
                }

                //标题
                if(json.has("title")){
                    imageItem.setItemTitle(json.getString("title"));
                }

				// coverTile wins over summary, and summary over title; with only a title, the
				// description is empty and the type is "text".
				if(json.has("coverTile")) {
					JSONObject coverTile = json.getJSONObject("coverTile");
					if (coverTile.has("type")) {
						type = coverTile.getString("type");
					}
					if (coverTile.has("text")) {
						String text = coverTile.getString("text");
						imageItem.setItemDesc(text);
					}
					if (coverTile.has("path")) {
						imageItem.setItemPicUrl(coverTile.getString("path"));
					}
					if (coverTile.has("item")) {
						JSONObject item = coverTile.getJSONObject("item");
						if (item.has("id")) {
							imageItem.setItemId(item.getLong("id"));
						}
					}
					if (coverTile.has("picHeight")) {
						imageItem.setPicHeight(coverTile.getInt("picHeight"));
					}
					if (coverTile.has("picWidth")) {
						imageItem.setPicWidth(coverTile.getInt("picWidth"));
					}
				}else if (json.has("summary")) {
					String summary = json.getString("summary");
					imageItem.setItemDesc(summary);
					type = "text";
				} else if (json.has("title")) {
					imageItem.setItemDesc("");
					type = "text";
				}
				if(isPubFeedTypeSupport(type)){
					items.add(imageItem);
					mMessage.setPubItems(items);
					mMessage.setMsgId(id);
					// Integer division by 1000 truncates, e.g. 1500000000123 becomes 1500000000.
					mMessage.setTime(time/1000);
					mMessage.setSubType(14);
				} else {
					mMessage.setMsgId(id);
					mMessage.setTime(time/1000);
					mMessage.setSubType(14);
					try {
						// No item list is set on this path; the raw JSON travels as the blob
						// instead.
						mMessage.setBlob(json.toString().getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						WxLog.e("WxException", e.getMessage(), e);
					}
				}
			}
			return 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return -1;
		}
	}
	
	private boolean isPubFeedTypeSupport(String type){
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// A null type is reported as unsupported.
		if( type != null){
			for(String support : pubFeedSupportType){
				if(support.equals(type)){
					return true;
				}
			}
		}
		return false;
	}
}
