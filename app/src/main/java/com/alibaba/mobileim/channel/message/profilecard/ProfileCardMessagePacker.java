/*
 * Serialises a profile card message to JSON and back through the IProfileCardPackerMessage
 * accessors. packData writes id, icon, signature, card type, shop id, name and sub type. It
 * returns "" on a null message or a JSON error. unpackData requires the id and substitutes "" for
 * absent text fields. It returns 0 on success or -1 on any JSONException.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCardMessagePacker implements JsonPacker {

    private static final String CARD_TYPE = "cardType";
    private static final String TYPE = "type";
    private static final String ID = "id";
    private static final String ICON = "icon";
    private static final String SIGNATURE = "signature";
    private static final String NAME = "name";
    private static final String SHOP_ID = "shopId";
    protected IProfileCardPackerMessage mMessage;

    static {
        ReportUtil.addClassCallTime(-157191418);
        ReportUtil.addClassCallTime(1248776662);
    }

    public ProfileCardMessagePacker(IProfileCardPackerMessage message) {
        mMessage = message;
    }

    @Override
    public String packData() {
        if (null == mMessage) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put(ID, mMessage.getProfileCardUserId());
            json.put(ICON, mMessage.getProfileCardAvatarUrl());
            json.put(SIGNATURE, mMessage.getProfileCardSignature());
            json.put(CARD_TYPE, mMessage.getProfileType());
            json.put(SHOP_ID, mMessage.getShopId());
            // A null name is stored as "" so the name key is always present; other null values
            // drop their key, since put with null removes it.
            if (mMessage.getProfileCardShowName() == null) {
                json.put(NAME, "");
            } else {
                json.put(NAME, mMessage.getProfileCardShowName());
            }
            // Written from the sub type; unpackData does not read "type" back.
            json.put(TYPE, mMessage.getSubType());

            return json.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
            return "";
        }

    }

    @Override
    public int unpackData(String msg) {
        try {
            if (msg == null) {
                // Throwing here routes a null payload through the same catch, giving -1.
                throw new JSONException("msg is null");
            }
            JSONObject json = new JSONObject(msg);
            // getString throws when "id" is absent, so a payload without it fails with -1.
            mMessage.setProfileCardUserId(json.getString(ID));
            if (json.has(ICON)) {
                mMessage.setProfileCardAvatarUrl(json.getString(ICON));
            } else {
                mMessage.setProfileCardAvatarUrl("");
            }
            if (json.has(SIGNATURE)) {
                mMessage.setProfileCardSignature(json.getString(SIGNATURE));
            } else {
                mMessage.setProfileCardSignature("");
            }
            if (json.has(NAME)) {
                mMessage.setProfileCardShowName(json.getString(NAME));
            } else {
                mMessage.setProfileCardShowName("");
            }
            // Without cardType the profile type is left as it was. A non-numeric value throws here
            // after id, icon, signature and name were already set, so a failed unpack can leave
            // the message partly changed.
            if (json.has(CARD_TYPE)) {
                mMessage.setProfileType(json.getInt(CARD_TYPE));
            }
            if (json.has(SHOP_ID)) {
                mMessage.setShopId(json.getString(SHOP_ID));
            } else {
                mMessage.setShopId("");
            }

            return 0;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
            return -1;
        }
    }



}
