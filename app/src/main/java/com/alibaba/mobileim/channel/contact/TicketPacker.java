/*
 * Parses a coupon reply into a TicketInfo. unpackData reads the "data" object and its two optional
 * arrays: "buyer_applied" for coupons the buyer already holds and "seller_offered" for coupons the
 * seller offers. Each element becomes a TicketVO added to the same TicketInfo through addTicket,
 * which getTicketInfo returns afterward. packData returns null, so only reading is supported.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TicketPacker implements JsonPacker {
	private static final String TAG = "TicketPacker";

	private TicketInfo ticketInfo;

	static {
		ReportUtil.addClassCallTime(-96924267);
		ReportUtil.addClassCallTime(1248776662);
	}

	public TicketInfo getTicketInfo() {
		return ticketInfo;
	}

	@Override
	public int unpackData(String result) {
		// Null or empty input returns -1 before ticketInfo is replaced, so an earlier result stays
		// readable.
		if(TextUtils.isEmpty(result)){
			return -1;
		}
		if(IMChannel.DEBUG){
			WxLog.i(TAG, "ticket api result:" + result);
		}
		// Created before parsing, so after a later JSON failure getTicketInfo returns a partly
		// filled object alongside the -1.
		ticketInfo = new TicketInfo();
		try {
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("data");
			//己领取成功优惠券
			if(json.has("buyer_applied")){
				JSONArray jArray = json.getJSONArray("buyer_applied");
				if(jArray != null && jArray.length() > 0){
					// The count is the array length, so three entries give drawedNum 3.
					ticketInfo.drawedNum = jArray.length();
					for(int i = 0; i < jArray.length(); i++){
						JSONObject jsonObject = jArray.getJSONObject(i);
						if(jsonObject == null){
							continue;
						}
						// seller_nick, id, discount, condition, start and end are required. A
						// missing one throws, and the whole call returns -1.
						TicketVO vo = new TicketVO();
						//卖家昵称
						vo.sellerNick = jsonObject.getString("seller_nick");
						//买家的昵称
						if(jsonObject.has("buyer_nick")) {
							vo.buyerNick = jsonObject.getString("buyer_nick");
						}
						//优惠券Id
						vo.id = jsonObject.getLong("id");
						//折扣
						vo.discount = jsonObject.getLong("discount");
						//优惠消费门槛
						vo.condition = jsonObject.getLong("condition");
						//开始时间
						vo.start = jsonObject.getLong("start");
						//结束时间
						vo.end = jsonObject.getLong("end");
						ticketInfo.addTicket(vo);
					}
				}
			}
			//卖家可提供优惠券
			if(json.has("seller_offered")){
				JSONArray jArray = json.getJSONArray("seller_offered");
				if(jArray != null && jArray.length() > 0){
					ticketInfo.ticketNum = jArray.length();
					for(int i = 0; i < jArray.length(); i++){
						JSONObject jsonObject = jArray.getJSONObject(i);
						if(jsonObject == null){
							continue;
						}
						TicketVO vo = new TicketVO();
						//卖家昵称
						vo.sellerNick = jsonObject.getString("seller_nick");
						//优惠券Id
						vo.id = jsonObject.getLong("id");
						//折扣
						vo.discount = jsonObject.getLong("discount");
						//开始时间
						vo.start = jsonObject.getLong("start");
						//优惠消费门槛
						vo.condition = jsonObject.getLong("condition");
						//结束时间
						vo.end = jsonObject.getLong("end");
						// Unlike the applied list, offered coupons may carry "limit" and
						// "activity_id", which are read only when present; "buyer_nick" is not
						// read here.
						if (jsonObject.has("limit")) {
							vo.limit = jsonObject.getInt("limit");
						}
                        if (jsonObject.has("activity_id")) {
                            vo.activityId = jsonObject.getLong("activity_id");
                        }
						ticketInfo.addTicket(vo);
					}
				}
			}
			return 0;
		} catch (JSONException e) {
			WxLog.w(TAG, "unpackData", e);
			return -1;
		}
	}

	@Override
	public String packData() {
		return null;
	}

}
