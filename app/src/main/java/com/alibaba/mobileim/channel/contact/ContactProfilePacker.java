/*
 * Turns a JSON profile reply into a ProfileContact. unpackData first checks the envelope, where
 * "code" must be 200. It then requires "user_nick" under "data", creates a new ProfileContact,
 * copies each optional key that is present into it, and hands the object and the "data" JSON to
 * setJsonValue from ContactBasePacker. getProfileContact returns the object from the most recent
 * call that got past the envelope and "user_nick" checks, so it should be read only after
 * unpackData returns 0. packData returns null, so this packer only reads replies.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打包联系人信息
 *
 */
class ContactProfilePacker extends ContactBasePacker implements JsonPacker{
	private static final String TAG = "ContactProfilePacker";
	/**
	 * Replaced with a fresh object on every call that passes the "user_nick" check. A call that
	 * stops earlier leaves the value from a previous call, or null if there was none.
	 */
	private ProfileContact mContact;

	static {
		ReportUtil.addClassCallTime(1653288754);
		ReportUtil.addClassCallTime(1248776662);
	}
	
	protected ContactProfilePacker(){
	}
	
	@Override
	public String packData() {
		return null;
	}

	public ProfileContact getProfileContact(){
		return mContact;
	}
	
	@Override
	public int unpackData(String result) {
		if(result != null){
			JSONObject json;
			try{
				if(IMChannel.DEBUG){
					WxLog.i(TAG, "ContactInfoPacker result:" + result);
				}
				json = new JSONObject(result);
				int rt = json.getInt("code");
				// For example {"code":404} returns 404 and leaves mContact unchanged.
				if(rt != 200){
					return rt;
				}
				json = json.getJSONObject("data");
			}catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
				return -1;
			}
			try{
				// The result is discarded, but getString throws when "user_nick" is missing, which
				// skips building mContact and returns -1.
				AccountUtils.tbIdToHupanId(json.getString("user_nick"));
				mContact = new ProfileContact();
				// All optional keys share one try block. The first key whose value has the wrong
				// type, such as a non-numeric "identity", logs the exception and skips every key
				// after it. The method still reaches setJsonValue and returns 0 with a partly
				// filled contact.
				try {
					if (json.has("bg_image")) {
						mContact.setBgImg(json.getString("bg_image"));
					}
					if (json.has("identity")) {
						mContact.setUserIdentity(json.getInt("identity"));
					}
					if (json.has("ali_clerk_flag")) {
						// The flag arrives as text and must be a decimal in the byte range -128 to
						// 127. Otherwise Byte.parseByte throws NumberFormatException, which is not
						// a JSONException and so is caught by neither catch block here.
						mContact.setIsAliEmployee(Byte.parseByte(json.getString("ali_clerk_flag")));
					}
					if (json.has("shop_name")) {
						// Html.fromHtml turns markup and entities into plain text, so "A&amp;B" is
						// stored as "A&B".
						String shopName = Html.fromHtml(json.getString("shop_name")).toString();
						mContact.setShopName(shopName);
					}
					if (json.has("vip_level")) {
						int vipLevel = json.getInt("vip_level");
						mContact.setVipLevel(vipLevel);
					} else {
						// -1 marks a missing level; without this branch the field would keep
						// ProfileContact's default of 0.
						mContact.setVipLevel(-1);
					}
					if (json.has("shop_url")) {
						String shopUrl = json.getString("shop_url");
						mContact.setShopUrl(shopUrl);
					}
					
					if (json.has("buyer_rank")) {
						long buyerRank = json.getLong("buyer_rank");
						mContact.setBuyerRank(buyerRank);
					}
					if (json.has("buyer_rank_image")) {
						String buyerImg = json.getString("buyer_rank_image");
						mContact.setBuyerImg(buyerImg);
					}
					if (json.has("seller_rank")) {
						long sellerRank = json.getLong("seller_rank");
						mContact.setSellerRank(sellerRank);
					}
					if (json.has("seller_good_percent")) {
						String sellerPraiseRate = json.getString("seller_good_percent");
						mContact.setSellerPraiseRate(sellerPraiseRate);
					}
					if (json.has("seller_rank_image")) {
						String sellerRankImage = json.getString("seller_rank_image");
						mContact.setSellerRankImage(sellerRankImage);
					}
					
					if (json.has("merch_score")) {// 宝贝描述具体分数
						String descriptionScore = json.getString("merch_score");
						mContact.setDescriptionScore(descriptionScore);
					}
					if (json.has("merch_flag")) {// 宝贝描述和同行相比的标识
						int descriptionFlag = json.getInt("merch_flag");
						mContact.setDescriptionFlag(descriptionFlag);
					}
					if (json.has("merch_gap")) {// 宝贝描述和同行相比的百分比
						String descriptionRate = json.getString("merch_gap");
						mContact.setDescriptionRate(descriptionRate);
					}
					if (json.has("service_score")) {
						String serviceScore = json.getString("service_score");
						mContact.setServiceScore(serviceScore);
					}
					if (json.has("service_flag")) {
						int serviceFlag = json.getInt("service_flag");
						mContact.setServiceFlag(serviceFlag);
					}
					if (json.has("service_gap")) {
						String serviceRate = json.getString("service_gap");
						mContact.setServiceRate(serviceRate);
					}
					if (json.has("consign_score")) {
						String deliveryScore = json.getString("consign_score");
						mContact.setDeliveryScore(deliveryScore);
					}
					if (json.has("consign_flag")) {
						int deliveryFlag = json.getInt("consign_flag");
						mContact.setDeliveryFlag(deliveryFlag);
					}
					if (json.has("consign_gap")) {
						String deliveryRate = json.getString("consign_gap");
						mContact.setDeliveryRate(deliveryRate);
					}
					
					if (json.has("pub_nick")) {
						String pubAccountName = json.getString("pub_nick");
						mContact.setPubAccountName(pubAccountName);
					}
					if (json.has("pub_desc")) {
						String pubAccountContent = json.getString("pub_desc");
						mContact.setPubAccountContent(pubAccountContent);
					}
					if (json.has("pub_id")) {
						long pubAccountId = json.getLong("pub_id");
						mContact.setPubAccountId(pubAccountId);
					}
					if (json.has("pub_follow_flag")) {
						int followFlag = json.getInt("pub_follow_flag");
						mContact.setPubAccountFollowFlag(followFlag);
					} else {
						// When the key is absent the flag is set to 2 rather than left at the
						// field default of 0.
						mContact.setPubAccountFollowFlag(2);
					}
					//更多信息里的字段
					if (json.has("shop_create_time")) {
						long shopCreateTime = json.getLong("shop_create_time");
						mContact.setShopCreateTime(shopCreateTime);
					}
					if (json.has("shop_buyer_relation")) {
						Integer shopBuyerRelation = json.getInt("shop_buyer_relation");
						mContact.setShopBuyerRelation(shopBuyerRelation);
					}
					if (json.has("shop_buyer_discount")) {
						Integer shopBuyerDiscount = json.getInt("shop_buyer_discount");
						mContact.setShopBuyerDiscount(shopBuyerDiscount);
					}
					if (json.has("shop_buyer_point")) {
						String shopBuyerPoint = json.getString("shop_buyer_point");
						mContact.setShopBuyerPoint(shopBuyerPoint);
					}
					if (json.has("shop_buyer_free_postage")) {
						Boolean freePostage = json.getBoolean("shop_buyer_free_postage");
						mContact.setShopBuyerFreePostage(freePostage);
					}

				} catch (JSONException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
				
				// Runs after the field block whether or not it threw, so the ContactBasePacker
				// step always gets the "data" object and the contact built so far.
				setJsonValue(mContact, json);
				
				return 0;
			}catch(JSONException e1){
				WxLog.w(TAG, "unpackData", e1);
				// A missing "user_nick" also ends here with -1, leaving mContact null for
				// getProfileContact.
				return -1;
			}
		}
		return -1;
	}
	
}
